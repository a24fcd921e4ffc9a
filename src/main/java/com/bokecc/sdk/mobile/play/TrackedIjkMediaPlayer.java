/*
 * Wraps the media player so that a video id is turned into a playable address and playback is
 * measured. prepareAsync starts a background loader that fetches signed play info, builds
 * per-quality URL maps, picks a quality and URL, and then sets the data source and prepares. Each
 * caller listener is stored and replaced by a forwarder that first updates shared state (started,
 * completed, duration, bufferPercent, buffering and seek times) and sends stage-coded log
 * requests. A single Timer runs a 10-second heartbeat and a 900 ms delayed seek report. Call
 * setPlayParams before prepareAsync, stop or resetPlayState before refetching, and release last.
 */
package com.bokecc.sdk.mobile.play;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import com.bokecc.sdk.mobile.error.ErrorCode;
import com.bokecc.sdk.mobile.error.PlayException;
import com.bokecc.sdk.mobile.net.ApiClient;
import com.bokecc.sdk.mobile.net.ConnectionFactory;

/**
 * 使用{@link tv.danmaku.ijk.media.player.IjkMediaPlayer}进行封装。进行了获取播放地址，播放不同清晰度等操作。
 */
public class TrackedIjkMediaPlayer extends IjkMediaPlayer {

    /** 播放不同类型的媒体 视频、音频、音视频复合 */
    MediaType mediaType;
    /** 视频清晰度及对应播放地址 */
    private TreeMap<Integer, QualityInfo> videoQualities;
    /** 音频清晰度及对应播放地址 */
    private TreeMap<Integer, QualityInfo> audioQualities;
    /** 播放信息 */
    private PlayInfo playInfo;
    /** 播放地址 */
    private String playUrl;
    /** 切换清晰度前的播放地址 */
    private String originalPlayUrl;
    /** 设置默认清晰度 */
    private Integer defaultQuality;
    /** 设置视频清晰度 */
    private Integer preferredQuality;
    /** 点播视频ID */
    private String videoId;
    /** 点播用户ID */
    private String userId;
    /** 播放密码认证KEY */
    private String authKey;
    /** 播放器Context */
    private Context context;
    /** 视频播放地址过滤 */
    UrlFilter urlFilter;
    /** 视频打点信息监听 */
    VideoMarkHandler videoMarkListener;
    /** 答题卡信息监听 */
    QuestionHandler questionListener;
    /** 是否使用安全播放地址 */
    boolean useSecure = true;
    /** 播放类型监听 */
    MediaTypeListener mediaTypeListener;
    /** 播放事件监听 事件代理转发 */
    PlayEventDispatcher eventDispatcher;
    /** 自定义id */
    String customId = "";
    /** 是否播放音频 */
    boolean isAudioPlayback = false;

    /** 调用方设置的播放器监听 */
    private IMediaPlayer.OnPreparedListener preparedListener;
    /**
     * Caller listeners. The base player only ever holds the forwarders, which call these after
     * their own bookkeeping; releaseResources clears them.
     */
    private IMediaPlayer.OnCompletionListener completionListener;
    private IMediaPlayer.OnBufferingUpdateListener bufferingListener;
    private IMediaPlayer.OnSeekCompleteListener seekCompleteListener;
    private IMediaPlayer.OnInfoListener infoListener;
    private IMediaPlayer.OnErrorListener errorListener;

    /** 本地服务端口 */
    private int localPort;
    /** 经本地服务播放的地址 */
    private String localPlayUrl;
    /** 获取播放地址拉取类 */
    private PlayInfoLoader playInfoLoader;
    /** 获取播放地址线程 */
    private Thread playInfoThread;
    /** 表暂停恢复标识 */
    private boolean resumeFromPause = false;
    /** Timer */
    private Timer timer = new Timer();
    /** 拖动任务 */
    private TimerTask dragTask;
    /** 视频总时长 */
    private long duration;
    /** 缓冲百分比 */
    private int bufferPercent;
    /** app起播时间戳 */
    private long prepareStartTime;
    /** 服务器返回时间戳与本地时间的差值 */
    private long serverTimeOffset;
    /** 视频内容长度 */
    private int contentLength;
    /** 是否为分段播放地址 */
    private boolean segmentMode = false;
    /** session ID */
    private String sessionId;
    /** uniqueViewId */
    private String uniqueViewId;

    /** 缓冲次数 */
    private int bufferingCount = 0;
    /** 卡顿次数 */
    private int stallCount = 0;
    /** 缓冲开始时的拖拽目标位置 */
    private long bufferStartPosition;
    /** 判断是否是更换清晰度引起的缓冲 */
    private boolean isSwitchingQuality = false;
    /** 判断是否是播放本地地址 */
    private boolean isLocalPlayback = false;
    /** 播放错误 */
    private boolean errorOccurred;
    /** 是否已上报播放错误 */
    private boolean errorReported = false;

    public static final Integer DEFAULT_BUFFER_THRESHOLD = 10;
    public static final Integer HIGH_BUFFER_THRESHOLD = 20;

    /** Timer task for reporting heartbeat requests. */
    private TimerTask heartbeatTask;

    /**
     * Boxed Long, so null means no buffering start has been seen yet. The drag timer and the
     * BUFFERING_END branch both test for null before using it.
     */
    private Long bufferStartTime; // 记录缓冲开始的时间
    private Long bufferEndTime; // 记录缓冲结束的时间
    private long seekStartTime; // 记录拖拽开始的时间
    private long seekStartPosition; // 记录拖拽开始的位置
    private long seekTargetPosition; // 拖拽目标位置
    private long lastSeekCompleteTime; // 上次跳转完成的时间
    /**
     * The gap between these two timestamps becomes pi_time in the stage 10 report, and
     * infoResponseTime minus prepareStartTime becomes ready_time.
     */
    private long infoRequestStartTime; // 播放信息请求时间戳
    private long infoResponseTime; // 播放信息请求结束时间戳
    /**
     * Set in onPrepared; minus prepareStartTime it gives ready_time in the stage 31 report.
     */
    private long preparedTime;
    /**
     * Checked first by every report method; while true, no log request is built.
     */
    private boolean reportingDisabled = false;
    /**
     * Last speed handed to setSpeed. The speed-change report compares the new value against it, so
     * it must be updated after each change.
     */
    float playbackSpeed = 1f;

    // 播放完整标记，避免重复上报
    private boolean completed = false;

    // express play
    private final String expressBaseUrl = "https://express.play.videocloud.example";
    /**
     * Cleared at the start of every requestPlayInfo and set only when the response asks for
     * express play; run() then skips quality selection.
     */
    private boolean isExpressPlay = false;
    private String expressUrl;

    private final int maxRetryCount = 2;
    private final int maxBufferRetries = 6;
    /** 是否已调用prepareAsync */
    private boolean isPreparing = false;

    /** 构造播放器 */
    public TrackedIjkMediaPlayer() {
        // The base constructor must run before initListeners, because the listener setters below
        // call into the base player.
        super();
        initListeners();
    }

    /**
     * Installs no-op caller listeners so that a forwarder is registered with the base player for
     * every event. Without this, tracking would depend on the caller setting each listener. A
     * caller's later setter call replaces only the stored listener.
     */
    private void initListeners() {
        setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
            }
        });
        setOnInfoListener(new OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                return false;
            }
        });
        setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
            }
        });
        setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                return false;
            }
        });
        setOnSeekCompleteListener(new OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer mp) {

            }
        });
        setOnBufferingUpdateListener(new OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {

            }
        });
    }

    /**
     * Keeps everything before the first '?', so "a/b.mp4?x=1" becomes "a/b.mp4". A URL with no '?'
     * is returned as it is.
     */
    private String stripQuery(String url) {
        return url.contains("?") ? url.substring(0, url.indexOf("?")) : url;
    }

    /** 播放暂停、拖拽、重播、完成等动作上报日志 */
    private void reportUserAction(String action) {
        // Audio playback, local playback and disabled reporting all suppress this log.
        if (reportingDisabled || isAudioPlayback || isLocalPlayback) {
            return;
        }
        // LinkedHashMap keeps insertion order, so the query string lists parameters in the order
        // they are put here.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("uid", userId);
        params.put("", videoId);
        params.put("action", action);
        // Local clock shifted by the offset learned from the server, so all reports share the
        // server's time base.
        params.put("data", getServerTime());
        params.put("random", randomNumber());
        params.put("terminal_type", "10");
        ApiClient.sendLog("https://m-click.videocloud.example/flash/playaction?" + ApiClient.buildQuery(params));
    }

    /** 首次填满缓存上报日志 */
    private void reportFirstBufferFull() {
        if (reportingDisabled || isAudioPlayback || isLocalPlayback || segmentMode) {
            return;
        }
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("uid", userId);
        params.put("", videoId);
        // Milliseconds since prepareAsync was called.
        params.put("time", "" + (System.currentTimeMillis() - prepareStartTime));
        // Nothing is sent when the buffered size is zero. That happens while contentLength is
        // still unknown or no buffering update has arrived yet.
        if (getBufferedSize() != 0) {
            params.put("bufferedsize", "" + getBufferedSize());
            params.put("duration", "" + duration);
        } else {
            return;
        }
        params.put("group", "1000");
        params.put("domain", "https://union.videocloud.example");
        params.put("data", getServerTime());
        params.put("random", randomNumber());
        params.put("terminal_type", "10");
        ApiClient.sendLog("https://m-click.videocloud.example/flash/firstbufferfull?" + ApiClient.buildQuery(params));
    }

    /** 计算当前缓存片段大小 */
    private long getBufferedSize() {
        // Casting to long before multiplying avoids int overflow. For example, 50,000,000 bytes at
        // 40 percent gives 20,000,000.
        return (long) contentLength * bufferPercent / 100L;
    }

    /** 上报播放错误时的状态码 */
    private void reportError(int action, Integer error) {
        // action codes used in this class: 0 on prepared, 1 on the first stall, 3 on the third
        // stall, 2 on a player error. With no playUrl there is nothing to report against.
        if (reportingDisabled || isAudioPlayback || isLocalPlayback || playUrl == null) {
            return;
        }
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("", getSessionId());
        params.put("VIP", "2");
        params.put("action", "" + action);
        params.put("", stripQuery(playUrl));
        // Segment-mode URLs report a coarse state from mapBufferState; other URLs report a value
        // derived from duration.
        if (segmentMode) {
            params.put("bufferPercent", "" + mapBufferState(action));
        } else {
            params.put("bufferPercent", "" + calculateBufferPercent(action));
        }
        params.put("userID", userId);
        params.put("videoID", videoId);
        params.put("status", "2");
        params.put("data", getServerTime());
        params.put("random", randomNumber());
        params.put("terminal_type", "10");
        // Only error reports (action 2) carry the error code and the device model.
        if (action == 2) {
            params.put("errorCode", String.valueOf(error));
            params.put("phoneInfo", Build.MODEL);
        }
        ApiClient.sendLog("https://m-click.videocloud.example/playlog.php?" + ApiClient.buildQuery(params));
    }

    /** 分段播放时的缓冲状态 */
    private int mapBufferState(int action) {
        // Returns 1 for action 0 and 0 for every other action.
        int bufferPercent = 0;
        switch (action) {
            case 0:
                bufferPercent = 1;
                break;
            default:
                break;
        }
        return bufferPercent;
    }

    /** 开始播放时上报 */
    private float calculateBufferPercent(int action) {
        float bufferPercentage = 0;
        switch (action) {
            case 0:
                // Float arithmetic throughout. For duration 100000 ms and bufferPercent 50, this
                // gives 100000 * 50 / 100 / 5000 = 10.0. Any action other than 0 gives 0.
                bufferPercentage = (float) duration * this.bufferPercent / 100 / 5000;
                break;
            default:
                break;
        }
        return bufferPercentage;
    }

    /** 上报播放准备阶段的状态 */
    private void reportPlayLog(int reason, String upid) {
        if (reportingDisabled || isAudioPlayback || isLocalPlayback) {
            return;
        }
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("stage", "10");
        params.put("upid", upid);
        params.put("userid", userId);
        params.put("videoid", videoId);
        // A reason of 0 means success (status 1); any other code is sent as status 0 with a mapped
        // reason.
        if (reason == 0) {
            params.put("status", "1");
        } else {
            params.put("status", "0");
            params.put("reason", "" + mapErrorReason(reason));
        }
        params.put("pl_time", "1");
        // The request-to-response time of the play-info call, measured in requestPlayInfo.
        params.put("pi_time", "" + (infoResponseTime - infoRequestStartTime));
        params.put("uvid", getUniqueViewId());
        params.put("ready_time", "" + (infoResponseTime - prepareStartTime));
        params.put("time", getServerTime());
        params.put("random", randomNumber());
        params.put("terminal_type", "10");
        ApiClient.sendLog("https://m-flare.videocloud.example/flash/playlog?" + ApiClient.buildQuery(params));
    }

    /** 将状态码转换为上报的错误原因 */
    private int mapErrorReason(int what) {
        // The initial value is always overwritten by the switch. 6 and 11 map to 114, 7 to 115, 2
        // and 10 to 113, and anything else to 120.
        int reason = 113;
        switch (what) {
            case 6:
                reason = 114;
                break;
            case 7:
                reason = 115;
                break;
            case 11:
                reason = 114;
                break;
            case 2:
            case 10:
                reason = 113;
                break;
            default:
                reason = 120;
                break;
        }
        return reason;
    }

    /** 上报准备就绪日志 */
    private void reportPlayReady() {
        if (reportingDisabled || isAudioPlayback || isLocalPlayback) {
            return;
        }
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("stage", "31");
        // upid is sent empty until play info has been parsed.
        if (playInfo == null) {
            params.put("upid", "");
        } else {
            params.put("upid", playInfo.getUpid());
        }
        params.put("userid", userId);
        params.put("videoid", videoId);
        params.put("play_url", stripQuery(playUrl));
        // If the position cannot be read, the whole stage 31 report is dropped rather than sent
        // without it.
        try {
            params.put("play_position", "" + getCurrentPosition());
        } catch (Exception e) {
            Log.e("sdk", "31" + e.getMessage());
            return;
        }
        // Segment mode assumes a fixed 10000 load window. Otherwise the end is duration times
        // bufferPercent / 100; for example, 120000 ms at 25 percent gives 30000.
        if (segmentMode) {
            params.put("load_start_point", "0");
            params.put("load_end_point", "" + 10000);
        } else {
            params.put("load_start_point", "0");
            params.put("load_end_point", "" + (duration * bufferPercent / 100));
        }
        params.put("pre_adduration", "0");
        params.put("group_test_count", "1");
        params.put("total_test_time", "1");
        params.put("video_duration", "" + duration);
        if (segmentMode) {
            params.put("video_size", "-1");
        } else {
            params.put("video_size", "" + contentLength);
        }
        params.put("page_url", "https://union.videocloud.example");
        params.put("uvid", getUniqueViewId());
        params.put("ready_time", "" + (preparedTime - prepareStartTime));
        params.put("time", getServerTime());
        params.put("random", randomNumber());
        params.put("terminal_type", "10");

        // prepareRequestTime is set when the data source is handed to the player. Once it is set,
        // the report also carries the time from that point to now.
        if (prepareRequestTime > 0) {
            params.put("video_ready_time", String.valueOf(System.currentTimeMillis() - prepareRequestTime));
            params.put("player_type", "1");
        }
        params.put("custom_id", customId);

        ApiClient.sendLog("https://m-flare.videocloud.example/flash/playlog?" + ApiClient.buildQuery(params, true));
    }

    /** 上报缓冲日志 */
    private void reportPlayStalled() {
        // Stage 32 is sent from the BUFFERING_START handler, and only for buffering more than a
        // second after the last seek completed.
        if (reportingDisabled || isAudioPlayback || isLocalPlayback) {
            return;
        }
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("stage", "32");
        if (playInfo == null) {
            params.put("upid", "");
        } else {
            params.put("upid", playInfo.getUpid());
        }
        params.put("userid", userId);
        params.put("videoid", videoId);
        params.put("play_url", stripQuery(playUrl));
        // The position is read once and reused for play_position and the load points, so all of
        // them agree.
        long playPosition;
        try {
            playPosition = getCurrentPosition();
        } catch (Exception e) {
            Log.e("sdk", "32" + e.getMessage());
            return;
        }
        params.put("play_position", "" + playPosition);
        // 加载起点,加载终点
        params.put("load_start_point", "" + playPosition);
        if (segmentMode) {
            params.put("load_end_point", "" + playPosition);
        } else {
            params.put("load_end_point", "" + (duration * bufferPercent / 100));
        }
        params.put("buffer_left", "0");
        params.put("time", getServerTime());
        params.put("random", randomNumber());
        params.put("terminal_type", "10");
        ApiClient.sendLog("https://m-flare.videocloud.example/flash/playlog?" + ApiClient.buildQuery(params));
    }

    /** 缓冲完毕时上报 */
    private void reportBufferEnd() {
        if (reportingDisabled || isAudioPlayback || isLocalPlayback) {
            return;
        }
        // Returns when duration is zero. The non-segment branch below divides by duration, so this
        // check guards that division.
        if (duration == 0) {
            return;
        }
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("stage", "33");
        if (playInfo == null) {
            params.put("upid", "");
        } else {
            params.put("upid", playInfo.getUpid());
        }
        params.put("userid", userId);
        params.put("videoid", videoId);
        params.put("play_url", "" + stripQuery(playUrl));
        long playPosition;
        try {
            playPosition = getCurrentPosition();
        } catch (Exception e) {
            Log.e("sdk", "33" + e.getMessage());
            return;
        }
        params.put("play_position", "" + playPosition);
        if (segmentMode) {
            params.put("load_start_point", "" + playPosition);
            // Clamped to the duration. With bufferStartPosition 95000 and duration 100000, 105000
            // becomes 100000.
            long endPoint = bufferStartPosition + 10000;
            params.put("load_end_point", "" + (endPoint > duration ? duration : endPoint));
            params.put("buffered_size", "-1");
        } else {
            params.put("load_start_point", "" + playPosition);
            params.put("load_end_point", "" + (duration * bufferPercent / 100));
            // Average bytes per 5 seconds. For example, 10,000,000 bytes over 200,000 ms gives
            // 250,000.
            params.put("buffered_size", "" + ((long) contentLength * 5000 / duration));
        }
        // Both times are set by the time this runs. The only caller runs right after bufferEndTime
        // is assigned, inside a check that bufferStartTime is non-null.
        params.put("buffered_time", "" + (bufferEndTime - bufferStartTime));
        params.put("time", getServerTime());
        params.put("random", randomNumber());
        params.put("terminal_type", "10");
        ApiClient.sendLog("https://m-flare.videocloud.example/flash/playlog?" + ApiClient.buildQuery(params));
    }

    /** 播放阶段发生错误 上报日志 */
    private void reportPlayError(int errCode) {
        if (reportingDisabled || isAudioPlayback || isLocalPlayback || playUrl == null) {
            return;
        }
        // The flag is set before the position is read, so at most one stage 34 report is made,
        // even if the position read fails.
        if (errorReported) {
            return;
        }
        errorReported = true;
        long playPosition;
        try {
            playPosition = getCurrentPosition();
        } catch (Exception e) {
            Log.e("sdk", "34" + e.getMessage());
            return;
        }
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("stage", "34");
        if (playInfo == null) {
            params.put("upid", "");
        } else {
            params.put("upid", "" + playInfo.getUpid());
        }
        params.put("userid", userId);
        params.put("videoid", videoId);
        // started is true between onPrepared and resetPlayState. Before that, positions and load
        // points are sent as 0 with status 1.
        if (started) { //视频已达可播放状态
            params.put("play_url", "" + stripQuery(playUrl));
            params.put("play_position", "" + playPosition);
            if (segmentMode) {
                // 加载起点, 加载终点
                params.put("load_start_point", "" + playPosition);
                params.put("load_end_point", "" + playPosition);
            } else {
                params.put("load_start_point", "" + playPosition);
                params.put("load_end_point", "" + (duration * bufferPercent / 100));
            }
            params.put("status", "2");
        } else { // 播放未开始
            params.put("play_url", "" + stripQuery(playUrl));
            params.put("play_position", "0");
            params.put("load_start_point", "0");
            params.put("load_end_point", "0");
            params.put("status", "1");
        }
        params.put("time", getServerTime());
        params.put("random", randomNumber());
        params.put("terminal_type", "10");
        // 错误码
        params.put("err_code", String.valueOf(errCode));
        ApiClient.sendLog("https://m-flare.videocloud.example/flash/playlog?" + ApiClient.buildQuery(params));
    }

    /** 上报暂停与恢复播放 */
    private void reportPauseResume(int type) {
        // type is 0 for pause and 1 for resume, as sent by pause() and start().
        if (reportingDisabled || isAudioPlayback || isLocalPlayback) {
            return;
        }
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("stage", "35");
        if (playInfo == null) {
            params.put("upid", "");
        } else {
            params.put("upid", playInfo.getUpid());
        }
        params.put("userid", userId);
        params.put("videoid", videoId);
        params.put("type", "" + type);
        params.put("time", getServerTime());
        params.put("random", randomNumber());
        params.put("terminal_type", "10");
        ApiClient.sendLog("https://m-flare.videocloud.example/flash/playlog?" + ApiClient.buildQuery(params));
    }

    /** 上报拖拽跳转位置 */
    private void reportSeekPosition() {
        // Uses the positions captured in seekTo and the buffer start position from the latest
        // BUFFERING_START. It runs on the Timer thread 900 ms after a seek completes.
        if (reportingDisabled || isAudioPlayback || isLocalPlayback) {
            return;
        }
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("stage", "36");
        if (playInfo == null) {
            params.put("upid", "");
        } else {
            params.put("upid", playInfo.getUpid());
        }
        params.put("userid", userId);
        params.put("videoid", videoId);
        params.put("start_position", "" + seekStartPosition);
        params.put("end_position", "" + seekTargetPosition);
        params.put("load_start_point", "" + bufferStartPosition);
        if (segmentMode) {
            long endPoint = bufferStartPosition + 10000;
            params.put("load_end_point", "" + (endPoint > duration ? duration : endPoint));
        } else {
            params.put("load_end_point", "" + (duration * bufferPercent / 100));
        }
        params.put("time", getServerTime());
        params.put("random", randomNumber());
        params.put("terminal_type", "10");
        ApiClient.sendLog("https://m-flare.videocloud.example/flash/playlog?" + ApiClient.buildQuery(params));
    }

    /** 上报更换码率上报 */
    private void reportUrlSwitch() {
        // originalPlayUrl is captured in selectQuality just before playUrl is replaced during a
        // quality switch.
        if (reportingDisabled || isAudioPlayback || isLocalPlayback) {
            return;
        }
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("stage", "37");
        if (playInfo == null) {
            params.put("upid", "");
        } else {
            params.put("upid", playInfo.getUpid());
        }
        params.put("userid", userId);
        params.put("videoid", videoId);
        params.put("source_url", stripQuery(originalPlayUrl));
        params.put("destination_url", stripQuery(playUrl));
        params.put("time", getServerTime());
        params.put("random", randomNumber());
        params.put("terminal_type", "10");
        ApiClient.sendLog("https://m-flare.videocloud.example/flash/playlog?" + ApiClient.buildQuery(params));
    }

    /** 记录播放速度改变 */
    @Override
    public void setSpeed(float speed) {
        // A change is reported only after the player is prepared and only when the speed differs.
        // playbackSpeed is updated afterwards, so the next call compares against this one.
        if (started && playbackSpeed != speed) {
            reportSpeedChange(playbackSpeed, speed);
        }
        super.setSpeed(speed);
        playbackSpeed = speed;
    }

    /** 上报播放速度改变 */
    private void reportSpeedChange(float sourceSpeed, float targetSpeed) {
        if (reportingDisabled || isAudioPlayback || isLocalPlayback) {
            return;
        }
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("stage", "38");
        if (playInfo == null) {
            params.put("upid", "");
        } else {
            params.put("upid", playInfo.getUpid());
        }
        params.put("userid", userId);
        params.put("videoid", videoId);
        params.put("play_url", stripQuery(playUrl));
        params.put("source_speed", String.valueOf(sourceSpeed));
        params.put("target_speed", String.valueOf(targetSpeed));
        params.put("time", getServerTime());
        params.put("random", randomNumber());
        params.put("terminal_type", "10");
        ApiClient.sendLog("https://m-flare.videocloud.example/flash/playlog?" + ApiClient.buildQuery(params));
    }

    /** 播放完成时上报 */
    private void reportPlayRetry() {
        // Called from the completion forwarder when playback finishes normally, with retry always
        // sent as 0.
        if (reportingDisabled || isAudioPlayback || isLocalPlayback) {
            return;
        }
        if (playUrl == null) {
            return;
        }
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("stage", "40");
        if (playInfo == null) {
            params.put("upid", "");
        } else {
            params.put("upid", playInfo.getUpid());
        }
        params.put("userid", userId);
        params.put("videoid", videoId);
        params.put("play_url", stripQuery(playUrl));
        try {
            params.put("play_position", "" + getCurrentPosition());
        } catch (Exception e) {
            Log.e("sdk", "40" + e.getMessage());
            return;
        }
        // 加载起点
        params.put("load_start_point", "" + bufferStartPosition);
        if (segmentMode) {
            // Reads the position a second time, outside the try above.
            long currentPosition = getCurrentPosition();
            long loadEnd;
            // Falls back to the buffer start when the position is 0, then clamps to the duration.
            // For example, position 30000 and duration 35000 gives min(40000, 35000) = 35000.
            if (currentPosition != 0) {
                loadEnd = currentPosition + 10000;
            } else {
                loadEnd = bufferStartPosition + 10000;
            }
            params.put("load_end_point", "" + (loadEnd > duration ? duration : loadEnd));
        } else {
            params.put("load_end_point", "" + (duration * bufferPercent / 100));
        }
        params.put("video_duration", "" + duration);
        params.put("retry", "0");

        params.put("time", getServerTime());
        params.put("random", randomNumber());
        params.put("terminal_type", "10");

        ApiClient.sendLog("https://m-flare.videocloud.example/flash/playlog?" + ApiClient.buildQuery(params));
    }

    /** 播放器是否已准备好 */
    private boolean started;
    /** 心跳间隔10s, 上报播放器进度 */
    private void reportHeartbeat() {
        // The whole body is in a try. An exception escaping a TimerTask would end the shared
        // Timer's thread and with it the drag task.
        if (reportingDisabled || isAudioPlayback) {
            return;
        }
        try {
            Map<String, String> params = new LinkedHashMap<String, String>();
            params.put("stage", "77");
            if (playInfo == null) {
                params.put("upid", "");
            } else {
                params.put("upid", playInfo.getUpid());
            }
            params.put("userid", userId);
            params.put("videoid", videoId);
            params.put("play_position", "" + getCurrentPosition());
            params.put("video_duration", "" + duration);
            params.put("time", getServerTime());
            params.put("random", randomNumber());
            params.put("terminal_type", "10");
            ApiClient.sendLog("https://m-flare.videocloud.example/flash/playlog?" + ApiClient.buildQuery(params));
        } catch (Exception e) {
            Log.e("sdk", "77" + e.getMessage());
        }
    }

    /** 开始记录播放进度 */
    private void startHeartbeat() {
        // Local playback never starts a heartbeat. Any earlier task is cancelled first so only one
        // runs. The first report is immediate, then every 10 seconds.
        if (isLocalPlayback) {
            return;
        }
        if (heartbeatTask != null) {
            heartbeatTask.cancel();
        }
        heartbeatTask = new TimerTask() {
            @Override
            public void run() {
                reportHeartbeat();
            }
        };
        timer.schedule(heartbeatTask, 0, 10 * 1000);
    }

    /** 取消记录播放进度 */
    private void stopHeartbeat() {
        // Mirrors startHeartbeat, which creates no task for local playback.
        if (heartbeatTask != null && !isLocalPlayback) {
            heartbeatTask.cancel();
        }
    }

    /** 时间戳加参数 */
    private String getServerTime() {
        // serverTimeOffset stays 0 until requestPlayInfo runs, so early reports use plain local
        // time.
        return "" + (System.currentTimeMillis() + serverTimeOffset);
    }

    /** 获取小于10的7次方的随机数 */
    private String randomNumber() {
        // Produces an integer from 0 to 9,999,999 as a string.
        return "" + (int) (Math.random() * Math.pow(10, 7));
    }

    /** 获取SessionID */
    private String getSessionId() {
        // Created once per player and then reused. The part after the underscore is a random value
        // up to 999999 written in base 36.
        if (sessionId == null) {
            sessionId = Long.toString(40333, 36) + "_"
                    + Long.toString(Math.round(Math.random() * 999999), 36);
        }
        return sessionId;
    }

    /** 获取uvid */
    private String getUniqueViewId() {
        if (uniqueViewId == null) {
            // Cached hash of the device id, so the same device reports the same uvid.
            uniqueViewId = sha1Hex("" + ApiClient.getDeviceId());
        }
        return uniqueViewId;
    }

    /** 转换成SHA-1十六进制大写字符串 */
    private String sha1Hex(String str) {
        // Each digest byte is masked to 0 to 255 and written as two hex digits, padded with a
        // leading zero. For example, 0x0A becomes "0a", and the result is uppercased. If SHA-1 is
        // unavailable, an empty string is returned.
        String encodeStr = "";
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(str.getBytes());
            byte[] digestBytes = md.digest();
            StringBuffer hexstr = new StringBuffer();
            String shaHex;
            for (int i = 0; i < digestBytes.length; i++) {
                shaHex = Integer.toHexString(digestBytes[i] & 0xFF);
                if (shaHex.length() < 2) {
                    hexstr.append(0);
                }
                hexstr.append(shaHex);
            }
            encodeStr = hexstr.toString().toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return encodeStr;
    }

    @Override
    public void start() {
        // A resume is reported only when the previous pause set the flag; the flag is then cleared
        // so repeated start calls report once.
        if (resumeFromPause) {
            reportPauseResume(1);
            resumeFromPause = false;
        }
        // Runs before super.start, so starting after completion restarts the heartbeat and logs a
        // replay.
        resumePlayback();
        super.start();
    }

    private void resumePlayback() {
        // Also called from the drag timer, so seeking after playback finished counts as a replay
        // too.
        if (completed) {
            completed = false;
            startHeartbeat();
            reportUserAction("replay");
        }
    }

    @Override
    public void pause() {
        // The flag is set first so that the next start reports a resume.
        resumeFromPause = true;
        reportUserAction("pause");
        reportPauseResume(0);
        super.pause();
    }

    @Override
    public void seekTo(long msec) {
        // Records where a seek started and where it is going, for the seek report. If the current
        // position cannot be read, the previous start position is kept and the seek still
        // proceeds.
        seekStartTime = System.currentTimeMillis();
        try {
            seekStartPosition = getCurrentPosition();
        } catch (Exception e) {
            // ignore
        }
        seekTargetPosition = msec;
        super.seekTo(msec);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        // Every listener setter follows this pattern: store the caller's listener and register a
        // fresh forwarder with the base player.
        preparedListener = listener;
        super.setOnPreparedListener(new PreparedForwarder());
    }
    private class PreparedForwarder implements OnPreparedListener {

        @Override
        public void onPrepared(IMediaPlayer mp) {
            // Resets per-playback flags and reads the duration that all later reports use. It
            // sends reportError(0) and skips the ready report when the preparation came from a
            // quality switch. The switch flag is cleared here, so only the preparation right after
            // selectQuality is treated as a switch.
            started = true;
            completed = false;
            errorOccurred = false;
            duration = getDuration();
            preparedTime = System.currentTimeMillis();
            reportError(0, (Integer) null);
            if(!isSwitchingQuality) {
                reportPlayReady();
            }
            isSwitchingQuality = false;
            startHeartbeat();
            if (preparedListener != null) {
                preparedListener.onPrepared(mp);
            }
        }
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
        super.setOnCompletionListener(new CompletionForwarder());
    }
    private class CompletionForwarder implements OnCompletionListener {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            // The heartbeat always stops on completion. The finish and stage 40 reports are sent
            // only when a caller listener exists, playback has not already completed and no error
            // occurred; completed then enables replay detection.
            stopHeartbeat();
            if (completionListener != null) {
                if (!completed && !errorOccurred) {
                    if(!isSwitchingQuality) {
                        reportUserAction("finish");
                        reportPlayRetry();
                    }
                    completed = true;
                }
                completionListener.onCompletion(TrackedIjkMediaPlayer.this);
            }
        }
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        bufferingListener = listener;
        super.setOnBufferingUpdateListener(new BufferingForwarder());
    }
    private class BufferingForwarder implements OnBufferingUpdateListener {

        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            // Stored so that the report methods can compute load_end_point and the buffered size
            // from it.
            bufferPercent = percent;
            if (bufferingListener != null) {
                bufferingListener.onBufferingUpdate(mp, percent);
            }
        }
    }

    /** 拖拽完成900毫秒后上报拖拽日志 */
    private void startDragTimer() {
        // A later seek completion within 900 ms cancels the pending task, so a burst of seeks
        // produces one report, for the last one.
        cancelDragTimer();
        dragTask = new TimerTask() {
            @Override
            public void run() {
                reportSeekPosition();
                resumePlayback();
                long now = System.currentTimeMillis();
                // Counts as buffered when no buffering was recorded or the last buffering start is
                // at least 1000 ms from now; otherwise it counts as unbuffered.
                if (bufferStartTime == null || Math.abs(now - bufferStartTime) >= 1000) {
                    reportUserAction("buffereddrag");
                } else {
                    reportUserAction("unbuffereddrag");
                }
            }
        };
        timer.schedule(dragTask,900);
    }

    /** 正在拖拽，取消上报 */
    private void cancelDragTimer() {
        if (dragTask != null) {
            dragTask.cancel();
        }
    }

    @SuppressWarnings("unused")
    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
        super.setOnSeekCompleteListener(new SeekCompleteForwarder());
    }
    /**
     * Zero until setDataSourceWithParams first runs; reportPlayReady adds video_ready_time only
     * once it is set.
     */
    long prepareRequestTime;
    private class SeekCompleteForwarder implements OnSeekCompleteListener {
        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            // Lets the buffering handler ignore buffering that begins within a second of a seek,
            // so seek loading is not counted as a stall.
            startDragTimer();
            lastSeekCompleteTime = System.currentTimeMillis();
            if (seekCompleteListener != null) {
                seekCompleteListener.onSeekComplete(mp);
            }
        }
    }

    @SuppressWarnings("unused")
    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
        super.setOnInfoListener(new InfoForwarder());
    }
    private class InfoForwarder implements OnInfoListener {
        private void handleInfo(IMediaPlayer mp, int what, int extra) {
            switch (what) {
                case MEDIA_INFO_BUFFERING_START: {
                    // Every buffering start is counted, but it is a stall only when it starts more
                    // than 1000 ms after the last seek completed. For example, a seek completing
                    // at 10,000 ms and buffering at 10,400 ms gives 400, so it is not a stall. The
                    // first and third stalls also send reportError with actions 1 and 3.
                    bufferingCount++;
                    bufferStartTime = System.currentTimeMillis();
                    // Takes the last seek target, not the current position, as the point loading
                    // resumes from.
                    bufferStartPosition = seekTargetPosition;
                    if (bufferStartTime - lastSeekCompleteTime > 1000) {
                        stallCount++;
                        reportPlayStalled();
                        if (stallCount == 1) {
                            reportError(1, (Integer) null);
                        }
                        if (stallCount == 3) {
                            reportError(3, (Integer) null);
                        }
                    }

                    break;
                }
                case MEDIA_INFO_BUFFERING_END: {
                    // Handled only after a buffering start was seen and at least 1000 ms after the
                    // previous end, so end events arriving close together update the time once.
                    if (bufferStartTime != null
                            && (bufferEndTime == null || System.currentTimeMillis() - bufferEndTime >= 1000)) {
                        bufferEndTime = System.currentTimeMillis();

                        // Uses the same seek test as the start branch, so stage 33 is sent only
                        // for stalls.
                        if (bufferStartTime - lastSeekCompleteTime > 1000) {
                            reportBufferEnd();
                        }
                    }
                    break;
                }
                case MEDIA_INFO_VIDEO_RENDERING_START: {
                    // The first rendered frame triggers the first-buffer-full report.
                    reportFirstBufferFull();
                    break;
                }
            }
        }
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            handleInfo(mp, what, extra);

            // Returns the caller's answer, or false when no caller listener is set.
            return infoListener != null
                    && infoListener.onInfo(mp, what, extra);
        }
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
        errorForwarder = new ErrorForwarder();
        super.setOnErrorListener(errorForwarder);
    }
    private ErrorForwarder errorForwarder;
    private class ErrorForwarder implements OnErrorListener {

        @Override
        public boolean onError(IMediaPlayer iPlayer, int what, int extra) {
            // 切换清晰度时不上报错误
            if(!isSwitchingQuality) {
                switch (what) {
                    // These codes are not reported but still set errorOccurred below, which
                    // suppresses the finish report on completion.
                    case -38:
                    case -15:
                    case -12:
                    case -11:
                    case -10:
                        break;
                    default:
                        // The extra value is sent as the error code in both the action 2 report
                        // and the stage 34 report.
                        reportError(2, extra);
                        reportPlayError(extra); // 播放阶段错误上报
                }
                errorOccurred = true;
            }
            return (errorListener != null && errorListener.onError(iPlayer,
                    what, extra));
        }
    }

    @Override
    public void prepareAsync() {
        // Records the start time used by the ready_time and first-buffer timings, and sets the
        // player option before any of the three paths below.
        isPreparing = true;
        prepareStartTime = System.currentTimeMillis();

        setOption(OPT_CATEGORY_PLAYER, "soundtouch", 1l);

        // With a local address already known, playback goes through the local port and the fetch
        // is skipped.
        if (localPlayUrl != null){
            startPlayback(false);
            return;
        }
        // 未设置videoId时本地播放
        if (videoId == null) {
            // Without a video id, the data source the caller set is prepared directly.
            // isLocalPlayback then silences most reports and the heartbeat.
            isLocalPlayback = true;
            Log.i("DWMediaPlayer", "local play.");
            super.prepareAsync();
            return;
        }
        // The normal path: play info is fetched off the calling thread, and that thread later sets
        // the data source and prepares.
        startPlayInfoThread();
    }

    /**
     * 设置播放参数。videoId, userId, authKey
     */
    public void setPlayParams(String videoId, String userId, String authKey,
                              Context context) {
        // Resetting stallCount makes the first-stall and third-stall error reports apply again to
        // the new video.
        this.videoId = videoId;
        this.userId = userId;
        this.authKey = authKey;
        this.context = context;
        stallCount = 0;
    }

    /**
     * 设置端口
     */
    public void setLocalPort(int localPort) {
        // -1 disables playback through the local port in startPlayback.
        this.localPort = localPort;
    }

    /**
     * 获取视频字节长度
     */
    private void fetchContentLength() {
        // Sends a HEAD request on its own thread, so contentLength is filled in some time after
        // preparation starts. On failure the previous value is kept, initially 0. With redirects
        // off, the response measured is the first one the server sends.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(playUrl);
                    HttpURLConnection connection = ConnectionFactory.openConnection(playUrl, url);

                    connection.setRequestMethod("HEAD");
                    connection.setInstanceFollowRedirects(false);
                    connection.connect();
                    contentLength = connection.getContentLength();
                    connection.disconnect();
                } catch (Exception ignored) {
                    // ignore error to get content length
                }
            }
        }).start();
    }

    /** 启动线程获取播放地址信息 */
    private void startPlayInfoThread() {
        // A new loader is created for each fetch, so stop cancels only the one currently running.
        playInfoLoader = new PlayInfoLoader();
        playInfoThread = new Thread(playInfoLoader);
        playInfoThread.start();
    }

    /** 通过本地服务端口播放 */
    private void startPlayback(boolean cancelled) {
        // The local server check runs on its own thread and does not delay setting the data
        // source. The original address is URL-encoded into the url parameter of the local request.
        if (localPort != -1) {
            checkLocalServer();
            localPlayUrl = "".concat(localPort + "/?").concat("url=").concat(ApiClient.urlEncode(localPlayUrl));
            setDataSourceWithParams(localPlayUrl, cancelled);
        }
    }

    private class PlayInfoLoader implements Runnable {
        /**
         * Set by stop. It is checked before any data source is set and before error dispatch, so a
         * stopped player receives neither.
         */
        private boolean cancelled;
        /** video marks */
        TreeMap<Integer, String> videoMarks = new TreeMap<Integer, String>();

        public void run()
        {
            try {
                // Null maps mean the first fetch or a fetch after resetPlayState. Otherwise the
                // maps are reused, for example for a quality switch, and only the media-type
                // listener is notified.
                if (videoQualities == null && audioQualities == null) {
                    // 初始化请求参数
                    Map<String, String> params = ApiClient.buildPlayParams(videoId, userId, context);
                    // Without a requested media type, no mediatype parameter is sent and VIDEO is
                    // assumed for the checks below.
                    if (mediaType != null) {
                        params.put("mediatype", String.valueOf(mediaType.getValue()));
                    } else {
                        mediaType = MediaType.VIDEO;
                    }
                    // 获取播放地址信息，准备播放
                    requestPlayInfo(params, authKey);
                    // 判断为急速播放加载状态
                    if (isExpressPlay) {
                        // 直接加载播放地址
                        setDataSourceWithParams(expressUrl, cancelled);
                        return;
                    }
                    // 未获取到播放地址等信息 抛出业务异常
                    switch (mediaType) {
                        case VIDEO:
                            if (videoQualities.isEmpty()) {//普通视频点播
                                throw new PlayException(ErrorCode.INVALID_REQUEST,
                                        "videoCopyDemo is null",
                                        "");
                            }
                            break;
                        case AUDIO:
                            if (audioQualities.isEmpty()) {//纯音频文件
                                throw new PlayException(ErrorCode.INVALID_REQUEST,
                                        "audioCopyDemo is null",
                                        "");
                            }
                            break;
                        case VIDEOAUDIO:
                            if (videoQualities.isEmpty() && audioQualities.isEmpty()) {
                                throw new PlayException(ErrorCode.INVALID_REQUEST,
                                        "copyDemo is null", "");
                            }
                            break;
                    }

                    // 获取点播视频状态错误
                    if (!playInfo.isStatusValid()) {
                        throw new PlayException(ErrorCode.INVALID_REQUEST, "playInfo status is error "
                                + playInfo.isStatusValid(), "");
                    }
                } else {
                    notifyMediaTypeChanged();
                }

                // 清晰度选择
                if (mediaType == MediaType.VIDEOAUDIO) {
                    if (isAudioPlayback) {
                        if (audioQualities.isEmpty())
                            selectQuality(context, playInfo.getDefaultQuality(), videoQualities);
                        else
                            selectQuality(context, playInfo.getDefaultQuality(), audioQualities);
                    } else {
                        if (videoQualities.isEmpty())
                            selectQuality(context, playInfo.getDefaultQuality(), audioQualities);
                        else
                            selectQuality(context, playInfo.getDefaultQuality(), videoQualities);
                    }
                } else {
                    // Otherwise, video is chosen only when audio playback was not requested and
                    // there is no audio list. For example, a VIDEO response that also lists audio
                    // qualities selects from the audio list.
                    if (!isAudioPlayback
                            && (audioQualities == null || audioQualities.isEmpty()))
                        selectQuality(context, playInfo.getDefaultQuality(), videoQualities);
                    else
                        selectQuality(context, playInfo.getDefaultQuality(), audioQualities);
                }
            } catch (Exception e) {
                // Errors after a stop are dropped. A PlayException keeps its own code; any other
                // exception is reported as a network error.
                if (cancelled || e == null) {
                    return;
                }
                Log.e("play info error", "" + e);
                if (e instanceof PlayException) {
                    PlayException ce = (PlayException) e;
                    dispatchError(ce.getErrorCode(), ce.getDetailMessage(), ce.getMessage());
                } else {
                    dispatchError(ErrorCode.NETWORK_ERROR, ApiClient.getErrorMessage(e), e.getLocalizedMessage());
                }
            }
        }

        public void cancel() {
            cancelled = true;
        }

        /**
         * The server time is fetched first, so the offset and signing timestamp are ready before
         * the signed play-info request. Quality maps are built in locals and published together at
         * the end. A JSON error is only logged, and whatever was parsed so far is still published.
         */
        private void requestPlayInfo(Map<String, String> params, String authKey)
                throws PlayException {
            // reset express play status
            isExpressPlay = false;

            PlayInfo info = new PlayInfo();
            TreeMap<Integer, QualityInfo> videoQualities = new TreeMap<Integer, QualityInfo>();
            TreeMap<Integer, QualityInfo> audioQualities = new TreeMap<Integer, QualityInfo>();
            try {
                long timestamp = ApiClient.fetchServerTime(useSecure);
                if (cancelled) {
                    return;
                }
                // For example, server time 1,000,500 and local time 1,000,000 give an offset of
                // 500, which is added to every reported timestamp.
                serverTimeOffset = timestamp - System.currentTimeMillis();

                infoRequestStartTime = System.currentTimeMillis();
                String result = ApiClient.requestSigned(ApiClient.formatUrl("https://p.videocloud.example/servlet/app/playinfo", useSecure),
                        params, authKey, timestamp);
                infoResponseTime = System.currentTimeMillis();
                if (result == null) {
                    throw new PlayException(ErrorCode.NETWORK_ERROR,
                            "playinfo result is null", "Http Connection Fail.");
                }
                JSONObject obj = new JSONObject(result);
                if (obj.isNull("response")) {
                    throw new PlayException(ErrorCode.PROCESS_FAIL, "Http Response Error. "
                            + result, "Http Response Error. " + result);
                }
                JSONObject response = obj.getJSONObject("response");
                // A result of 0 is treated as a rejected request.
                if (0 == response.getInt("result")) {
                    throw new PlayException(ErrorCode.INVALID_REQUEST, "Invalid Request. "
                            + result, "Invalid Request. " + result);
                }
                info = new PlayInfo(obj);
                // The stage 10 report is sent as soon as the response parses, before the express
                // or deleted checks.
                reportPlayLog(info.getStatusCode(), info.getUpid());
                // originalplay
                int originalPlay = response.getJSONObject("video").optInt("originalplay");
                // status
                int status = response.getJSONObject("video").optInt("status");
                // questions
                JSONArray array = response.getJSONObject("video").optJSONArray("questions");
                // if status = 2 and originalplay = 1, activate express play mode
                if (status == 2 && originalPlay == 1) {
                    // For express play, playUrl is stored only to label reports; the quality maps
                    // stay unset and run() plays expressUrl.
                    isExpressPlay = true;
                    // construct url
                    expressUrl = expressBaseUrl + "/" + userId + "/" + videoId + "";
                    playUrl = ApiClient.formatUrl(expressUrl, useSecure);
                    if (ApiClient.logLevel == ApiClient.LogLevel.DETAIL) {
                        Log.i("play url", expressUrl);
                    }
                    // store playinfo
                    playInfo = info;
                    return;
                }
                // status == 6
                if (status == 6) {
                    // A status of 6 stops loading with a deleted-video error.
                    throw new PlayException(ErrorCode.INVALID_REQUEST, "video is deleted", "");
                }
                JSONArray qualitiesArr = response.getJSONArray("qualities");
                for (int i = 0; i < qualitiesArr.length(); ++i) {
                    JSONObject qualityJson = qualitiesArr.getJSONObject(i);
                    QualityInfo qualityInfo = new QualityInfo(qualityJson, useSecure);
                    String type = qualityJson.optString("mediatype");
                    // Entries with mediatype "2" go to the audio map and all others to the video
                    // map, keyed by quality. A repeated quality replaces the earlier entry.
                    if (type!=null && "2".equals(type)) {
                        audioQualities.put(qualityJson.getInt("quality"), qualityInfo);
                    } else {
                        videoQualities.put(qualityJson.getInt("quality"), qualityInfo);
                    }
                }

                // Marks are parsed only when someone listens for them, and questions are passed on
                // only when present.
                if (videoMarkListener != null) {
                    parseVideoMarks(response);
                }
                if (questionListener != null && array != null)
                    questionListener.onQuestions(array);
            } catch (JSONException e) {
                Log.e("PlayInfo", e.getMessage());
            }
            // 设置默认的清晰度
            if (defaultQuality != null) {
                // A caller-set default quality overrides the server's default, including after a
                // JSON error.
                info.setDefaultQuality(defaultQuality);
            }
            // 保存播放信息及各清晰度
            playInfo = info;
            // Published only here, so the media-type notification and selectQuality see complete
            // maps.
            TrackedIjkMediaPlayer.this.videoQualities = videoQualities;
            TrackedIjkMediaPlayer.this.audioQualities = audioQualities;
            notifyMediaTypeChanged();
        }

        /**
         * 解析视频打点信息
         */
        private void parseVideoMarks(JSONObject obj) throws JSONException {
            // Marks are keyed by marktime, so duplicate times keep the last description. The
            // listener is called only when at least one mark exists.
            videoMarks.clear();
            JSONArray marksArr = obj.optJSONArray("videomarks");
            if (marksArr != null) {
                for (int i = 0; i < marksArr.length(); ++i) {
                    JSONObject item = marksArr.getJSONObject(i);
                    videoMarks.put(item.getInt("marktime"), item.getString("markdesc"));
                }

                if(videoMarks.size() > 0) {
                    videoMarkListener.onVideoMarks(videoMarks);
                }
            }
        }

        /** 通知播放类型改变 */
        private void notifyMediaTypeChanged() {
            if (mediaTypeListener != null) {
                // With both maps non-empty the type is VIDEOAUDIO. Otherwise it is the non-empty
                // one, or null when neither has entries.
                int videoSize = videoQualities.size();
                int audioSize = audioQualities.size();
                if (videoSize > 0 && audioSize > 0) {
                    mediaTypeListener.onMediaType(MediaType.VIDEOAUDIO);
                } else if (videoSize > 0) {
                    mediaTypeListener.onMediaType(MediaType.VIDEO);
                } else if (audioSize > 0) {
                    mediaTypeListener.onMediaType(MediaType.AUDIO);
                } else {
                    mediaTypeListener.onMediaType(null);
                }
            }
        }

        private void selectQuality(Context context, int playWay,
                TreeMap<Integer, QualityInfo> qualities) {
            if (cancelled) {
                return;
            }
            ConnectionFactory.reset();
            // Identity comparison with the field decides whether this is audio playback, which
            // also turns off most reporting.
            if (qualities == audioQualities) {
                isAudioPlayback = true;
            } else {
                isAudioPlayback = false;
            }
            int key;
            TreeMap<Integer, String> map;

            // playWay is the requested quality key. When it is missing, the lowest key is used;
            // for example, qualities {10, 20} with request 30 give 10. An empty map makes firstKey
            // throw, and run() reports that as a network error.
            if (qualities.containsKey(playWay)) {
                key = playWay;
                map = qualities.get(playWay).getPlayUrls();
            } else {// 清晰度不存在时取最低的
                key = qualities.firstKey();
                QualityInfo qInfo = qualities.firstEntry().getValue();

                if (qInfo == null || qInfo.getPlayUrls().isEmpty()) {
                    Log.e("DWMediaPlayer", "");
                    return;
                }

                map = qInfo.getPlayUrls();
            }

            // 记录当前清晰度
            playInfo.setQuality(key);

            // The current URL is saved before it is replaced, so the switch report can name both.
            if (isSwitchingQuality) {
                originalPlayUrl = playUrl;
            }

            // preferredQuality picks an entry within the chosen quality's URL map; otherwise the
            // entry with the lowest key is used. The chosen key is recorded as the URL index.
            if (preferredQuality != null && map.containsKey(preferredQuality)) {
                playUrl = map.get(preferredQuality) + "&version="
                        + ApiClient.urlEncode(ApiClient.version);
                playInfo.setUrlIndex(preferredQuality);
            } else {
                playUrl = map.firstEntry().getValue() + "&version="
                        + ApiClient.urlEncode(ApiClient.version);
                playInfo.setUrlIndex(map.firstEntry().getKey());
            }

            // The filter runs last, so it sees the formatted URL with the version parameter
            // already added.
            playUrl = ApiClient.formatUrl(playUrl, useSecure);

            if (urlFilter != null) {
                playUrl = urlFilter.filter(playUrl);
            }

            if (isSwitchingQuality) {
                reportUrlSwitch();
            }

            if (playUrl.indexOf("") != -1) {
                segmentMode = true;
            }
            if (ApiClient.logLevel == ApiClient.LogLevel.DETAIL) {
                Log.i("play url", playUrl);
            }
            // Addresses containing ".pcm" are played through the local port; all others go
            // straight to the player.
            if (playUrl.indexOf(".pcm") >= 0) {
                localPlayUrl = playUrl;
                startPlayback(cancelled);
            } else {
                setDataSourceWithParams(playUrl, cancelled);
            }
        }
    }

    /**
     * 发送异常。
     */
    private void dispatchError(ErrorCode errorCode, String logMessage,
                               String toastMessage) {
        // Errors are dropped silently when no dispatcher is set.
        if (eventDispatcher == null)
            return;
        eventDispatcher.onPlayError(new PlayException(errorCode, logMessage,
                toastMessage));
    }

    /**
     * 设置默认播放的清晰度。
     */
    public void setDefaultQuality(Integer defaultQuality) {
        this.defaultQuality = defaultQuality;
    }

    /**
     * 停止播放。
     */
    @Override
    public void stop() {
        // The loader is cancelled so its thread will not set a new data source after the stop. The
        // reset then clears the maps so the next prepareAsync fetches play info again.
        super.stop();
        if (playInfoLoader != null) {
            playInfoLoader.cancel();
        }
        resetPlayState();
    }

    /** 重置播放状态 */
    public void resetPlayState() {
        // Clearing the maps and the local address makes the next prepare start from a fresh
        // play-info request.
        started = false;
        stopHeartbeat();
        cancelDragTimer();
        localPlayUrl = null;
        videoQualities = null;
        audioQualities = null;
        isAudioPlayback = false;
    }

    /**
     * 将参数设置到Player中去.
     */
    private void setDataSourceWithParams(String url, boolean cancelled) {
        // Nothing happens once the loader has been cancelled by stop.
        if (cancelled) {
            return;
        }
        // The content length is fetched only for non-segment URLs; segment mode reports -1 or
        // fixed windows instead.
        if (!segmentMode) {
            fetchContentLength();
        }

        // A non-empty customId is added to the URL before it reaches the player.
        if (!TextUtils.isEmpty(customId)) {
            if (url.contains("")) {
                if (url.contains("version")) {
                    url += URLEncoder.encode("&custom_id=" + URLEncoder.encode(customId));
                }
            } else if (url.contains("?")) {
                url += "&custom_id=" + URLEncoder.encode(customId);
            } else {
                url += "?custom_id=" + URLEncoder.encode(customId);
            }
        }

        // super.prepareAsync is called rather than the override, which would restart the play-info
        // fetch. prepareRequestTime is recorded between the two calls.
        super.setDataSource(context, Uri.parse(url));
        prepareRequestTime = System.currentTimeMillis();
        super.prepareAsync();
    }

    @Override
    public void release() {
        // The wrapper state is cleared before the base player is released.
        releaseResources();
        super.release();
    }

    /** 释放资源 */
    private void releaseResources() {
        // Cancelling the Timer ends the heartbeat and any pending seek report. A cancelled Timer
        // cannot schedule again, so the player is not reused after release.
        context = null;
        bufferingListener = null;
        completionListener = null;
        errorListener = null;
        infoListener = null;
        preparedListener = null;
        seekCompleteListener = null;
        timer.cancel();
    }

    /** 检查端口 */
    private void checkLocalServer() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Probes the local server with a 5-second GET. On failure the caller's error
                // listener is called directly with -15, -1 on this background thread, bypassing
                // the error forwarder and its reports.
                String baseUrl = "http://127.0.0.1" + ":" + localPort;

                if (ApiClient.request(baseUrl, 5000, null, ApiClient.HttpMethod.GET) == null) {
                    if (errorListener != null)
                        errorListener.onError(TrackedIjkMediaPlayer.this, -15, -1);
                }

            }
        }).start();
    }
}
