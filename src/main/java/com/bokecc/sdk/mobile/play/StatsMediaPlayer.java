/*
 * Wraps the platform MediaPlayer so that playback by video id goes through a play-info request,
 * and lifecycle events are sent as stats logs. prepare or prepareAsync takes one of three paths: a
 * loopback proxy when proxyUrl is set, plain local playback when no video id is set, or a
 * background PlayInfoTask. That task fetches server time and play info, fills the video and audio
 * quality maps, picks a URL and calls prepareDataSource. Each setOn...Listener stores the caller's
 * listener and installs an inner wrapper, so events are reported only once the matching setter has
 * been called. Each wrapper updates shared fields (bufferPercent, videoDuration, buffering and
 * seek timestamps), sends its report, then forwards the event. One Timer runs both the heartbeat
 * and the delayed seek report, and release cancels that Timer.
 */
package com.bokecc.sdk.mobile.play;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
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

import com.bokecc.sdk.mobile.error.ErrorCode;
import com.bokecc.sdk.mobile.error.PlayException;
import com.bokecc.sdk.mobile.net.ApiClient;
import com.bokecc.sdk.mobile.net.ConnectionFactory;

/**
 * A MediaPlayer with event reporting built in. Supports transparent playback of
 * remote vod videos.
 */
public class StatsMediaPlayer extends MediaPlayer {
	public static final Integer LOW_BUFFER_LEVEL = 10;
	public static final Integer HIGH_BUFFER_LEVEL = 20;
	
	/**
	 * Package-private. When non-empty, prepareDataSource may add it to the data source path, and
	 * reportPlayStart sends it as custom_id.
	 */
	String customId;
	
	private Context context;
	
	/**
	 * Shared by the heartbeat and drag tasks. After release cancels it, java.util.Timer rejects
	 * new schedules with IllegalStateException.
	 */
	private Timer reportTimer = new Timer();
	
	/**
	 * Callbacks supplied by the caller. The inner wrapper classes update stats first and then
	 * forward to these, null-checking each one.
	 */
	private OnPreparedListener userPreparedListener;
	private OnCompletionListener userCompletionListener;
	private OnBufferingUpdateListener userBufferingListener;
	private OnSeekCompleteListener userSeekCompleteListener;
	private OnInfoListener userInfoListener;
	private OnErrorListener userErrorListener;
	
	/**
	 * Set in onPrepared and cleared by clearSession. reportPlayError uses it to choose status 2
	 * with real positions, or status 1 with zeros.
	 */
	private boolean isPrepared;
	/**
	 * Set by pause so that the next start sends exactly one resume report, then clears it.
	 */
	private boolean wasPaused;
	/**
	 * Buffering info before the first rendered frame is ignored while this is false. prepareAsync
	 * resets it.
	 */
	private boolean renderStarted;
	/**
	 * Switches the load_end_point and size formulas in the reports to their live variants.
	 */
	private boolean isLive;
	
	
	/**
	 * bufferingCount counts every buffering start after render. stallCount counts only those more
	 * than 1000 ms after the last seek; the 1st and 3rd stall each trigger reportError.
	 */
	private int bufferingCount;
	private int stallCount;
	
	/**
	 * Boxed so that null means no buffering has been seen yet; prepareAsync resets the start time
	 * to null.
	 */
	private Long bufferStartTime;
	private Long bufferEndTime;
	
	private long lastSeekTime;
	
	/**
	 * Latest percent from onBufferingUpdate, 0 to 100. It is used to scale videoDuration and
	 * contentLength in the reports.
	 */
	private int bufferPercent;
	private int videoDuration;
	/**
	 * Written by the HEAD request thread in fetchContentLength. HttpURLConnection reports -1 when
	 * the length is unknown.
	 */
	private int contentLength;
	/**
	 * Server clock minus local clock, measured in requestPlayInfo and added to every report
	 * timestamp.
	 */
	private long serverTimeOffset;
	
	private TimerTask dragTask;
	private TimerTask heartbeatTask;
	
	private String videoId;
	private String userId;
	private String playUrl;
	private String previousUrl;
	private String expressUrl;
	
	private boolean isExpressPlay;
	/**
	 * startProxyPlayback does nothing when this is -1.
	 */
	private int proxyPort;
	private boolean reportDisabled;
	/**
	 * Passed as the localUrl argument of postPlayInfo.
	 */
	private String requestKey;
	/**
	 * Forwarded to fetchServerTime, signUrl and QualityInfo for every request this class signs.
	 */
	boolean secureRequest;
	/**
	 * When non-null, prepare takes the proxy path. startProxyPlayback replaces it with the
	 * loopback URL that wraps the original, and clearSession nulls it.
	 */
	private String proxyUrl;
	/**
	 * Tells prepareDataSource whether to call super.prepareAsync or super.prepare.
	 */
	private boolean isAsyncPrepare;
	private Thread playInfoThread;
	private PlayInfoTask playInfoTask;
	private PlayInfo playInfo;
	/**
	 * Matched against the keys of the chosen quality's URL map in startPlayback. The lowest URL
	 * key is used when it is null or absent.
	 */
	private Integer preferredQuality;
	private Integer startQuality;
	/**
	 * Keyed by quality number, so firstKey is the lowest quality. They are null until play info is
	 * fetched, and once set, a later prepare reuses them without a network request.
	 */
	private TreeMap<Integer, QualityInfo> videoQualities;
	private TreeMap<Integer, QualityInfo> audioQualities;
	
	/**
	 * Set by startPlayback when the audio map is chosen. While true, almost every report returns
	 * early.
	 */
	boolean isAudioPlaying;
	private long requestTime;
	private long responseTime;
	private long startTime;
	private long preparedTime;
	
	/**
	 * Set only on the async path just before super.prepareAsync. reportPlayStart sends
	 * video_ready_time only when it is positive.
	 */
	long dataSourceTime;
	
	/**
	 * Copied from seekTargetPosition when buffering starts, and used as load_start_point in the
	 * seek and finish reports.
	 */
	private long bufferStartPosition;
	/**
	 * While true, preparation skips the play start report, completion skips the finish reports,
	 * errors are not reported, and startPlayback records previousUrl and sends a redirect report.
	 * onPrepared resets it.
	 */
	private boolean qualitySwitching;
	private boolean playbackCompleted;
	private boolean hasError;
	private boolean isLocalPlay;
	/**
	 * Once set, reportPlayError sends nothing more for this player.
	 */
	private boolean errorReported;
	
	private ErrorListener errorListener;
	
	private long seekStartTime;
	
	private long seekFromPosition;
	private long seekTargetPosition;
	private String sessionId;
	private String uvid;
	/**
	 * Package-private. When it is null, PlayInfoTask omits the mediatype parameter and sets it to
	 * VIDEO.
	 */
	MediaType mediaType;

	/**
	 * Cuts the URL at the first '?', for example "a/b.mp4?k=1" becomes "a/b.mp4". The url must not
	 * be null.
	 */
	private String stripQueryString(String url) {
		if (url.contains("?")) {
			return url.substring(0, url.indexOf("?"));
		}
		return url;
	}
	
	/**
	 * Sends a named action (pause, replay, finish, drag kinds). It is skipped when reporting is
	 * disabled, for audio, or for local files, which is the guard most report methods share.
	 */
	private void reportAction(String action) {
		if (reportDisabled || isAudioPlaying || isLocalPlay) {
			return;
		}
		Map<String, String> args = new LinkedHashMap<String, String>();
		args.put("uid", userId);
		args.put("", videoId);
		args.put("action", action);
		args.put("data", getTimestamp());
		args.put("random", getRandomNumber());
		args.put("terminal_type", "10");
		ApiClient.sendLog("https://m-click.bokecc.com/flash/playaction?" + 
				ApiClient.buildQuery(args));
	}
	
	/**
	 * Sent on the first rendered frame with the time since prepareAsync and the bytes buffered.
	 * Live streams and a zero buffered size send nothing.
	 */
	private void reportFirstBufferFull() {
		if (reportDisabled || isAudioPlaying || isLocalPlay || isLive) {
			return;
		}
		Map<String, String> args = new LinkedHashMap<String, String>();
		args.put("uid", userId);
		args.put("", videoId);
		args.put("time", "" + (System.currentTimeMillis() - startTime));
		if (getBufferedSize() == 0) {
			return;
		}
		args.put("bufferedsize", "" + getBufferedSize());
		args.put("duration", "" + videoDuration);
		args.put("group", "1000");
		args.put("domain", "https://union.bokecc.com");
		args.put("data", getTimestamp());
		args.put("random", getRandomNumber());
		args.put("terminal_type", "10");
		ApiClient.sendLog("https://m-click.bokecc.com/flash/firstbufferfull?" + 
				ApiClient.buildQuery(args));
	}
	
	/**
	 * Estimated buffered bytes, multiplied in long so that length times percent cannot overflow
	 * int. For example, 2,000,000 bytes at 35% gives 700,000. An unknown length of -1 gives 0
	 * below 100%.
	 */
	private long getBufferedSize() {
		return contentLength * ((long) bufferPercent) / 100;
	}
	
	/**
	 * Action 0 is sent on prepare, 1 and 3 on the first and third stall, and 2 on a player error,
	 * which also adds the error code and the device model.
	 */
	private void reportError(int action, Integer errorCode) {
		if (reportDisabled || isAudioPlaying || isLocalPlay || playUrl == null) {
			return;
		}
		Map<String, String> args = new LinkedHashMap<String, String>();
		args.put("", getSessionId());
		args.put("VIP", "2");
		args.put("action", "" + action);
		args.put("", stripQueryString(playUrl));
		if (isLive) {
			args.put("bufferPercent", 
					"" + getLiveBufferPercent(action));
		} else {
			args.put("bufferPercent", 
					"" + getBufferPercent(action));
		}
		args.put("userID", userId);
		args.put("videoID", videoId);
		args.put("status", "2");
		args.put("data", getTimestamp());
		args.put("random", getRandomNumber());
		args.put("terminal_type", "10");
		if (action == 2) {
			args.put("errorCode", String.valueOf(errorCode));
			args.put("phoneInfo", Build.MODEL);
		}
		ApiClient.sendLog("https://m-click.bokecc.com/playlog.php?" + 
				ApiClient.buildQuery(args));
	}

	/**
	 * Live streams report 1 for action 0 and 0 for every other action.
	 */
	private int getLiveBufferPercent(int action) {
		int bufferPercent = 0;
		switch (action) {
			case 0:
				bufferPercent = 1;
				break;
			case 1:
			case 2:
			default:
				break;
		}
		return bufferPercent;
	}
	
	/**
	 * Only action 0 gets a value, computed in float: 60,000 ms at 50% gives 60000 × 50 / 100 /
	 * 5000 = 6.0. Every other action gives 0.
	 */
	private float getBufferPercent(int action) {
		float bufferPercent = 0;
		switch (action) {
			case 0:
				bufferPercent = ((float) videoDuration) * this.bufferPercent /
						100 / 5000;
				break;
			case 1:
			case 2:
			default:
				break;
		}
		return bufferPercent;
	}

	/**
	 * Stage 10 reports the outcome of the play-info request. pi_time is the request round trip,
	 * and ready_time is measured from startTime, which only prepareAsync sets.
	 */
	private void reportPlayLog(int resultCode, String upid) {
		if (reportDisabled || isAudioPlaying || isLocalPlay) {
			return;
		}
		Map<String, String> args = new LinkedHashMap<String, String>();
		args.put("stage", "10");
		args.put("upid", upid);
		args.put("userid", userId);
		args.put("videoid", videoId);
		if (resultCode == 0) {
			args.put("status", "1");
		} else {
			args.put("status", "0");
			args.put("reason", "" + mapErrorCode(resultCode));
		}
		args.put("pl_time", "1");
		args.put("pi_time", "" + (responseTime - requestTime));
		args.put("uvid", getUvid());
		args.put("ready_time", "" + (responseTime - startTime));
		args.put("time", getTimestamp());
		args.put("random", getRandomNumber());
		args.put("terminal_type", "10");
		ApiClient.sendLog("https://m-flare.bokecc.com/flash/playlog?" + 
				ApiClient.buildQuery(args));
	}
	
	/**
	 * Folds server result codes into report reasons. For example, result 11 is sent as reason 114,
	 * and any unlisted code is sent as 120.
	 */
	private int mapErrorCode(int errorCode) {
		switch (errorCode) {
			case 2:
			case 10:
				return 113;
			case 6:
			case 11:
				return 114;
			case 7:
				return 115;
			default:
				return 120;
		}
	}
	
	/**
	 * Stage 31, sent from onPrepared. If getCurrentPosition throws, for example because the player
	 * is in an invalid state, the whole report is dropped.
	 */
	private void reportPlayStart() {
		if (reportDisabled || isAudioPlaying || isLocalPlay) {
			return;
		}
		Map<String, String> args = new LinkedHashMap<String, String>();
		args.put("stage", "31");
		if (this.playInfo == null) {
			args.put("upid", "");
		} else {
			args.put("upid", playInfo.getUpid());
		}
		args.put("userid", userId);
		args.put("videoid", videoId);
		args.put("play_url", stripQueryString(playUrl));

		try {
			args.put("play_position", "" + getCurrentPosition());
		} catch (Exception e) {
			Log.e("sdk", "31" + e.getMessage());
			return;
		}
		if (isLive) {
			args.put("load_start_point", "0");
			args.put("load_end_point", "10000");
		} else {
			args.put("load_start_point", "0");
			// Bytes are not known here, so the buffered span is given in ms: 120,000 ms at 25%
			// gives 30,000.
			args.put("load_end_point", "" + videoDuration * bufferPercent / 100);
		}
		args.put("pre_adduration", "0");
		args.put("group_test_count", "1");
		args.put("total_test_time", "1");
		args.put("video_duration", "" + videoDuration);
		if (isLive) {
			args.put("video_size", "-1");
		} else {
			args.put("video_size", "" + contentLength);
		}
		args.put("page_url", "https://union.bokecc.com");
		args.put("uvid", getUvid());
		args.put("ready_time", "" + (preparedTime - startTime));
		args.put("time", getTimestamp());
		args.put("random", getRandomNumber());
		args.put("terminal_type", "10");
		// dataSourceTime is only set on the async prepare path, so the sync path omits these two
		// fields.
		if (dataSourceTime>0) {
			args.put("video_ready_time", String.valueOf(System.currentTimeMillis()-dataSourceTime));
			args.put("player_type","0");
		}
		args.put("custom_id", customId);
		
		ApiClient.sendLog("https://m-flare.bokecc.com/flash/playlog?" + 
				ApiClient.buildQuery(args,true));
	}
	
	/**
	 * Stage 32, sent for a stall (buffering more than 1000 ms after a seek). Both the play
	 * position and load_start_point are the current position.
	 */
	private void reportBufferingStart() {
		if (reportDisabled || isAudioPlaying || isLocalPlay) {
			return;
		}
		long currentPosition = 0;
		try {
			currentPosition = getCurrentPosition();
		} catch (Exception e) {
			Log.e("sdk", "32" + e.getMessage());
			return;
		}
		
		Map<String, String> args = new LinkedHashMap<String, String>();
		args.put("stage", "32");
		if (this.playInfo == null) {
			args.put("upid", "");
		} else {
			args.put("upid", playInfo.getUpid());
		}
		args.put("userid", userId);
		args.put("videoid", videoId);
		args.put("play_url", stripQueryString(playUrl));
		args.put("play_position", "" + currentPosition);
		args.put("load_start_point", "" + currentPosition);
		if (isLive) {
			args.put("load_end_point", "" + currentPosition);
		} else {
			args.put("load_end_point", "" + videoDuration * bufferPercent / 100);
		}
		args.put("buffer_left", "0");
		args.put("time", getTimestamp());
		args.put("random", getRandomNumber());
		args.put("terminal_type", "10");
		
		ApiClient.sendLog("https://m-flare.bokecc.com/flash/playlog?" + 
				ApiClient.buildQuery(args));
	}
	
	/**
	 * Stage 33. The zero-duration guard matters because the non-live branch divides by
	 * videoDuration. The caller sets both buffering timestamps before this runs, so unboxing them
	 * here is valid.
	 */
	private void reportBufferingEnd() {
		if (reportDisabled || isAudioPlaying || isLocalPlay || videoDuration == 0) {
			return;
		}
		int currentPosition = 0;
		try {
			currentPosition = getCurrentPosition();
		} catch (Exception e) {
			Log.e("sdk", "33" + e.getMessage());
			return;
		}
		
		Map<String, String> args = new LinkedHashMap<String, String>();
		args.put("stage", "33");
		if (playInfo == null) {
			args.put("upid", "");
		} else {
			args.put("upid", playInfo.getUpid());
		}
		args.put("userid", userId);
		args.put("videoid", videoId);
		args.put("play_url", "" + stripQueryString(playUrl));
		args.put("play_position", "" + currentPosition);
		
		if (isLive) {
			args.put("load_start_point", "" + currentPosition);
			// Live end point is the buffering start plus 10,000 ms, capped at the duration: a
			// start of 55,000 with a 60,000 duration sends 60,000.
			long loadEndPoint = bufferStartPosition + 10000;
			args.put("load_end_point", "" + (loadEndPoint > videoDuration ? videoDuration : loadEndPoint));
			args.put("buffered_size", "-1");
		} else {
			args.put("load_start_point", "" + currentPosition);
			args.put("load_end_point", "" + videoDuration * bufferPercent / 100);
			args.put("buffered_size", "" + contentLength * 5000 / videoDuration);
		}
		args.put("buffered_time", "" + (bufferEndTime - bufferStartTime));
		args.put("time", getTimestamp());
		args.put("random", getRandomNumber());
		args.put("terminal_type", "10");
		
		ApiClient.sendLog("https://m-flare.bokecc.com/flash/playlog?" + 
				ApiClient.buildQuery(args));
	}
	
	/**
	 * Stage 34. errorReported is set before the position read, so even a failed read suppresses
	 * any later error report from this player.
	 */
	private void reportPlayError(int errCode) {
		if (reportDisabled || isAudioPlaying || isLocalPlay || playUrl == null
				|| errorReported) {
			return;
		}
		errorReported = true;
		
		int currentPosition = 0;
		try {
			currentPosition = getCurrentPosition();
		} catch (Exception e) {
			Log.e("sdk", "34" + e.getMessage());
			return;
		}

		Map<String, String> args = new LinkedHashMap<String, String>();
		args.put("stage", "34");
		if (this.playInfo == null) {
			args.put("upid", "");
		} else {
			args.put("upid", "" + playInfo.getUpid());
		}
		args.put("userid", userId);
		args.put("videoid", videoId);
		
		if (isPrepared) {
			args.put("play_url", "" + stripQueryString(playUrl));
			args.put("play_position", "" + currentPosition);
			if (isLive) {
				args.put("load_start_point", "" + currentPosition);
				args.put("load_end_point", "" + currentPosition);
			} else {
				args.put("load_start_point", "" + currentPosition);
				args.put("load_end_point", "" + videoDuration * bufferPercent / 100);
			}
			args.put("status", "2");
		} else {
			args.put("play_url", "" + stripQueryString(playUrl));
			args.put("play_position", "0");
			args.put("load_start_point", "0");
			args.put("load_end_point", "0");
			args.put("status", "1");
		}
		
		args.put("time", getTimestamp());
		args.put("random", getRandomNumber());
		args.put("terminal_type", "10");
		args.put("err_code", String.valueOf(errCode));
		
		ApiClient.sendLog("https://m-flare.bokecc.com/flash/playlog?" + 
				ApiClient.buildQuery(args));
	}
	
	/**
	 * Stage 35: type 0 is sent by pause, and type 1 by start after a pause.
	 */
	private void reportPauseResume(int type) {
		if (reportDisabled || isAudioPlaying || isLocalPlay) {
			return;
		}
		Map<String, String> args = new LinkedHashMap<String, String>();
		args.put("stage", "35");
		if (playInfo == null) {
			args.put("upid", "");
		} else {
			args.put("upid", playInfo.getUpid());
		}
		args.put("userid", userId);
		args.put("videoid", videoId);
		args.put("type", "" + type);
		args.put("time", getTimestamp());
		args.put("random", getRandomNumber());
		args.put("terminal_type", "10");
		
		ApiClient.sendLog("https://m-flare.bokecc.com/flash/playlog?" + 
				ApiClient.buildQuery(args));
	}
	
	/**
	 * Stage 36, run from the drag timer. It uses the from and target positions that seekTo
	 * recorded.
	 */
	private void reportSeek() {
		if (reportDisabled || isAudioPlaying || isLocalPlay) {
			return;
		}
		Map<String, String> args = new LinkedHashMap<String, String>();
		args.put("stage", "36");
		if (this.playInfo == null) {
			args.put("upid", "");
		} else {
			args.put("upid", playInfo.getUpid());
		}
		args.put("userid", userId);
		args.put("videoid", videoId);
		args.put("start_position", "" + seekFromPosition);
		args.put("end_position", "" + seekTargetPosition);
		
		args.put("load_start_point", "" + bufferStartPosition);
		if (isLive) {
			long loadEndPoint = bufferStartPosition + 10000;
			args.put("load_end_point", "" + (loadEndPoint > videoDuration ? videoDuration : loadEndPoint));
		} else {
			args.put("load_end_point", "" + videoDuration * bufferPercent / 100);
		}
		
		args.put("time", getTimestamp());
		args.put("random", getRandomNumber());
		args.put("terminal_type", "10");
		ApiClient.sendLog("https://m-flare.bokecc.com/flash/playlog?" + 
				ApiClient.buildQuery(args));
	}
	
	/**
	 * Stage 37, sent during a quality switch. It pairs the URL in use before startPlayback picked
	 * a new one with the new URL.
	 */
	private void reportUrlRedirect() {
		if (reportDisabled || isAudioPlaying || isLocalPlay) {
			return;
		}
		Map<String, String> args = new LinkedHashMap<String, String>();
		args.put("stage", "37");
		if (this.playInfo == null) {
			args.put("upid", "");
		} else {
			args.put("upid", playInfo.getUpid());
		}
		args.put("userid", userId);
		args.put("videoid", videoId);
		args.put("source_url", stripQueryString(previousUrl));
		args.put("destination_url", stripQueryString(playUrl));
		args.put("time", getTimestamp());
		args.put("random", getRandomNumber());
		args.put("terminal_type", "10");
		ApiClient.sendLog("https://m-flare.bokecc.com/flash/playlog?" + 
				ApiClient.buildQuery(args));
	}
	
	/**
	 * Stage 40, sent once on natural completion unless an error occurred or a quality switch is in
	 * progress.
	 */
	private void reportPlayFinish() {
		if (reportDisabled || isAudioPlaying || isLocalPlay
				|| playUrl == null) {
			return;
		}
		Map<String, String> args = new LinkedHashMap<String, String>();
		args.put("stage", "40");
		if (playInfo == null) {
			args.put("upid", "");
		} else {
			args.put("upid", playInfo.getUpid());
		}
		args.put("userid", userId);
		args.put("videoid", videoId);
		args.put("play_url", stripQueryString(playUrl));

		try {
			args.put("play_position", "" + getCurrentPosition());
		} catch (Exception e) {
			Log.e("sdk", "40" + e.getMessage());
			return;
		}
		
		args.put("load_start_point", "" + bufferStartPosition);
		if (isLive) {
			long currentPosition = getCurrentPosition();
			// For live streams the end point is the position plus 10,000 ms, or the buffer start
			// plus 10,000 ms if the position is 0, capped at the duration.
			long loadEndPoint = currentPosition != 0 ? currentPosition + 10000 : bufferStartPosition + 10000;
			args.put("load_end_point", "" + (loadEndPoint > videoDuration ? videoDuration : loadEndPoint));
		} else {
			args.put("load_end_point", "" + videoDuration * bufferPercent / 100);
		}
		
		args.put("video_duration", "" + videoDuration);
		args.put("retry", "0");
		args.put("time", getTimestamp());
		args.put("random", getRandomNumber());
		args.put("terminal_type", "10");
		
		ApiClient.sendLog("https://m-flare.bokecc.com/flash/playlog?" + 
				ApiClient.buildQuery(args));
	}
	
	/**
	 * Stage 77, run every 10 seconds on the timer thread. The whole body is inside try, because an
	 * exception escaping a TimerTask would end the Timer thread and stop every later task.
	 */
	private void reportHeartbeat() {
		if (reportDisabled || isAudioPlaying) {
			return;
		}
		try {
			Map<String, String> args = new LinkedHashMap<String, String>();
			args.put("stage", "77");
			if (playInfo == null) {
				args.put("upid", "");
			} else {
				args.put("upid", playInfo.getUpid());
			}
			args.put("userid", userId);
			args.put("videoid", videoId);
			args.put("play_position", "" + this.getCurrentPosition());
			args.put("video_duration", "" + videoDuration);
			args.put("time", getTimestamp());
			args.put("random", getRandomNumber());
			args.put("terminal_type", "10");
			ApiClient.sendLog("https://m-flare.bokecc.com/flash/playlog?" + 
					ApiClient.buildQuery(args));
		} catch (Exception e) {
			Log.e("sdk", "77" + e.getMessage());
		}
	}
	
	/**
	 * A cancelled TimerTask cannot be rescheduled, so a fresh task is built each time. The old one
	 * is cancelled so that only one heartbeat runs; it fires at once and then every 10,000 ms.
	 */
	private void startHeartbeat() {
		if (isLocalPlay) {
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
		reportTimer.schedule(heartbeatTask, 0, 10000);
	}
	
	private void stopHeartbeat() {
		if (isLocalPlay) {
			return;
		}
		if (heartbeatTask != null) {
			heartbeatTask.cancel();
		}
	}

	/**
	 * Local time shifted onto the server clock. With an offset of +2,000 ms, a local 1,000 becomes
	 * 3,000.
	 */
	private String getTimestamp() {
		return "" + (System.currentTimeMillis() + this.serverTimeOffset);
	}
	
	/**
	 * Random integer from 0 to 9,999,999, used as the random query field.
	 */
	private String getRandomNumber() {
		return "" + (int) (Math.random() * Math.pow(10, 7));
	}
	
	/**
	 * Created on first use and reused for the player's lifetime: a fixed base-36 prefix, an
	 * underscore, and a random base-36 part from 0 to 999,999.
	 */
	private String getSessionId() {
		if (this.sessionId == null) {
			this.sessionId = Long.toString(40333, 36) + '_'
					+ Long.toString(Math.round(Math.random() * 999999), 36);
		}
		return this.sessionId;
	}
	
	/**
	 * Upper-case SHA-1 hex of the device id, computed once and cached.
	 */
	private String getUvid() {
		if (this.uvid == null) {
			this.uvid = sha1Hex(ApiClient.getDeviceId() + "");
		}
		return this.uvid;
	}
	
	/**
	 * Each byte becomes two hex digits, with a leading zero below 0x10, so 0x0A becomes "0A".
	 * getBytes uses the platform default charset. If SHA-1 is unavailable, the initial value is
	 * returned.
	 */
	private String sha1Hex(String message) {
		String SHA1 = "";
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			digest.update(message.getBytes());
			byte[] messageDigest = digest.digest();
			StringBuffer hexString = new StringBuffer();
			// 字节数组转换为 十六进制 数
			for (int i = 0; i < messageDigest.length; i++) {
				String shaHex = Integer.toHexString(messageDigest[i] & 0xFF);
				if (shaHex.length() < 2) {
					hexString.append(0);
				}
				hexString.append(shaHex);
			}
			SHA1 = hexString.toString();
			SHA1 = SHA1.toUpperCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return SHA1;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void start() {
		// The resume report must come before clearing wasPaused. replayIfCompleted then restarts
		// the heartbeat if playback had finished.
		if (wasPaused) {
			reportPauseResume(1);
			wasPaused = false;
		}
		replayIfCompleted();
		super.start();
	}
	
	/**
	 * Also called from the drag task, so seeking after completion counts as a replay.
	 */
	private void replayIfCompleted() {
		if (playbackCompleted) {
			playbackCompleted = false;
			startHeartbeat();
			reportAction("replay");
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void pause() {
		wasPaused = true;
		reportAction("pause");
		reportPauseResume(0);
		super.pause();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void seekTo(int msec) {
		// Records the seek for the later stage 36 report. If the position read fails, the previous
		// seekFromPosition is kept.
		seekStartTime = System.currentTimeMillis();
		try {
			seekFromPosition = getCurrentPosition();
		} catch(Exception e) {}
		this.seekTargetPosition = msec;
		super.seekTo(msec);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setOnPreparedListener(OnPreparedListener listener) {
		// The wrapper does the prepare-time reporting and starts the heartbeat. If this setter is
		// never called, neither happens.
		this.userPreparedListener = listener;
		super.setOnPreparedListener(new PreparedListener());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setOnCompletionListener(OnCompletionListener listener) {
		this.userCompletionListener = listener;
		super.setOnCompletionListener(new CompletionListener());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
		this.userBufferingListener = listener;
		super.setOnBufferingUpdateListener(new BufferingListener());
	}
	
	/**
	 * Reports a seek 900 ms after it completes. A pending task is cancelled first, so rapid seeks
	 * produce one report for the last one.
	 */
	private void startDragTimer() {
		cancelDragTimer();
		dragTask = new TimerTask() {

			@Override
			public void run() {
				reportSeek();
				
				replayIfCompleted();
				
				// Buffering that started within 1000 ms of this task running marks the drag as
				// unbuffered.
				if (bufferStartTime != null && Math.abs((double) (System.currentTimeMillis() - bufferStartTime)) < 1000) {
					reportAction("unbuffereddrag");
				} else {
					reportAction("buffereddrag");
				}
			}
			
		};
		reportTimer.schedule(dragTask, 900);
	}
	
	private void cancelDragTimer() {
		if (dragTask != null) {
			dragTask.cancel();
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
		this.userSeekCompleteListener = listener;
		super.setOnSeekCompleteListener(new SeekCompleteListener());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setOnInfoListener(OnInfoListener listener) {
		this.userInfoListener = listener;
		super.setOnInfoListener(new InfoListener());
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setOnErrorListener(OnErrorListener listener) {
		this.userErrorListener = listener;
		// Kept in a field as well as installed on the platform player.
		errorListener = new ErrorListener();
		super.setOnErrorListener(errorListener);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void prepare() throws IOException {
		// Only the local path is synchronous. On the play-info path this returns at once, and the
		// worker thread later calls super.prepare through prepareDataSource.
		isAsyncPrepare = false;
		if (this.proxyUrl != null) {
			startProxyPlayback(false);
		} else if (videoId == null) {// 本地播放逻辑
			isLocalPlay = true;
			Log.i("DWMediaPlayer","local play.");
			super.prepare();
		} else {
			startPlayInfoThread();
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void prepareAsync() {
		// Resets the first-frame and buffering state and stamps startTime, so that stats for this
		// prepare start fresh.
		isAsyncPrepare = true;
		renderStarted = false;
		bufferStartTime = null;
		startTime = System.currentTimeMillis();
		if (this.proxyUrl != null) {
			try {
				startProxyPlayback(false);
			} catch (IOException e) {
				Log.e("DWMediaPlayer error", e.getMessage());
			}
		} else if (videoId == null) {// 本地播放逻辑
			isLocalPlay = true;
			Log.i("DWMediaPlayer","local play.");
			super.prepareAsync();
		} else {
			startPlayInfoThread();
		}
		
	}
	
	/**
	 * Runs a HEAD request on its own thread and does not follow redirects. If it fails, the
	 * previous contentLength is kept.
	 */
	private void fetchContentLength() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					URL url = new URL(playUrl);
					conn = ConnectionFactory.open(playUrl, url);
					conn.setRequestMethod("HEAD");
					conn.setInstanceFollowRedirects(false);
					conn.connect();
					contentLength = conn.getContentLength();
					conn.disconnect();
				} catch (Exception e) {
				}
			}
		}).start();
	}
	
	/**
	 * Builds a new task for each prepare; stop cancels only the most recent one.
	 */
	private void startPlayInfoThread() {
		playInfoTask = new PlayInfoTask();
		playInfoThread = new Thread(playInfoTask);
		playInfoThread.start();
	}
	
	private void startProxyPlayback(boolean cancelled) throws IOException {
		if (proxyPort != -1) {
			checkProxyAlive();
			this.proxyUrl = "http://127.0.0.1:"
					.concat(proxyPort + "/?")
					.concat("url=")
					.concat(ApiClient.urlEncode(proxyUrl));
			prepareDataSource(this.proxyUrl, cancelled);
		}
	}
	
	/**
	 * Package-private hooks. A null value switches off the matching event, filter or handler.
	 */
	PlayEventDispatcher eventListener;
	MediaTypeListener mediaTypeListener;
	UrlFilter urlProcessor;
	VideoMarkHandler videoMarkHandler;
	QuestionHandler questionHandler;
	
	/**
	 * Errors from play-info resolution reach callers only through eventListener, as a
	 * PlayException.
	 */
	private void notifyError(ErrorCode errorCode, String title, String message) {
		if (eventListener != null) {
			eventListener.dispatch(
					new PlayException(errorCode, title, message));
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void stop() {
		// Cancelling the task makes a play-info result that is still pending return quietly
		// instead of preparing or reporting.
		super.stop();
		if (playInfoTask != null) {
			playInfoTask.cancel();
		}
		clearSession();
	}
	
	/**
	 * Clears session related state: stops the heartbeat and drag timers and
	 * drops the proxy url and the quality lists.
	 */
	public void clearSession() {
		isPrepared = false;
		stopHeartbeat();
		cancelDragTimer();
		proxyUrl = null;
		videoQualities = null;
		audioQualities = null;
		isAudioPlaying = false;
	}
	
	/**
	 * Resolves a video id into a playable URL off the main thread, then prepares the player from
	 * that thread.
	 */
	private class PlayInfoTask implements Runnable {
		private boolean cancelled;
		TreeMap<Integer, String> videoMarks;

		PlayInfoTask() {
			videoMarks = new TreeMap<Integer, String>();
		}
		
		@Override
		public void run() {
			try {
				if (videoQualities == null && audioQualities == null) {
					Map<String, String> args =
							ApiClient.buildPlayInfoParams(videoId, userId, context);
					if (mediaType != null) {
						args.put("mediatype", String.valueOf(mediaType.getValue()));
					}else{
					    mediaType = MediaType.VIDEO;
					}
					requestPlayInfo(args, requestKey);
					// Express play already has its URL, so the quality checks and map selection
					// are skipped.
					if (isExpressPlay) {
						prepareDataSource(playUrl, cancelled);
						return;
					}
					
					switch (mediaType) {
						case VIDEO:
							if (videoQualities.isEmpty()) {
								throw new PlayException(ErrorCode.INVALID_REQUEST,
										"videoCopyDemo is null", "");
							}
							break;
						case AUDIO:
							if (audioQualities.isEmpty()) {
								throw new PlayException(ErrorCode.INVALID_REQUEST,
										"audioCopyDemo is null", "");
							}
							break;
						case VIDEOAUDIO:
							if (videoQualities.isEmpty() &&
									audioQualities.isEmpty()) {
								throw new PlayException(ErrorCode.INVALID_REQUEST,
										"copyDemo is null", "");
							}
							break;
					}
		
					if (!playInfo.isValid()) {
						throw new PlayException(ErrorCode.INVALID_REQUEST,
								"playInfo status is error "+playInfo.isValid(), "");
					}
					
				} else {
					notifyMediaType();
				}
				
				if (mediaType == MediaType.VIDEOAUDIO) {
					if (isAudioPlaying) {
						if (audioQualities.isEmpty()) {
							startPlayback(context, playInfo.getSelectedQuality(), videoQualities);
						} else {
							startPlayback(context, playInfo.getSelectedQuality(), audioQualities);
						}
					} else {
						if (videoQualities.isEmpty()) {
							startPlayback(context, playInfo.getSelectedQuality(), audioQualities);
						} else {
							startPlayback(context, playInfo.getSelectedQuality(), videoQualities);
						}
					}
				} else {
					if (!isAudioPlaying &&
					   	(audioQualities == null || audioQualities.isEmpty())) {
						startPlayback(context, playInfo.getSelectedQuality(), videoQualities);
					} else {
						startPlayback(context, playInfo.getSelectedQuality(), audioQualities);
					}
				}
			} catch (Exception e) {
				// After cancel, failures are swallowed. Otherwise a PlayException keeps its own
				// code, and any other exception is reported as NETWORK_ERROR.
				if (cancelled || e == null) {
					return;
				}
				Log.e("play info error", ""+e);
				if (e instanceof PlayException) {
					PlayException realException = (PlayException) e;
					notifyError(
							realException.getErrorCode(),
							realException.getDetail(),
							realException.getMessage());
				} else {
					notifyError(ErrorCode.NETWORK_ERROR,
							ApiClient.describe(e),
							e.getLocalizedMessage());
				}
			}
		}
		
		/**
		 * Marks the task as cancelled; pending results are then ignored.
		 */
		public void cancel() {
			cancelled = true;
		}
		
		/**
		 * Fetches server time first, so the offset and the signed request share a clock. Results
		 * are built in local maps and published only at the end. A JSONException is only logged:
		 * if it happens before any quality is parsed, both maps are empty and run's media-type
		 * check throws INVALID_REQUEST.
		 */
		private void requestPlayInfo(Map<String, String> params,
				String localUrl) throws PlayException {
			isExpressPlay = false;
			PlayInfo info = new PlayInfo();
			
			TreeMap<Integer, QualityInfo> videoQualities =
					new TreeMap<Integer, QualityInfo>();
			TreeMap<Integer, QualityInfo> audioQualities =
					new TreeMap<Integer, QualityInfo>();
			try {
				long serverTime = ApiClient.fetchServerTime(secureRequest);
				if (cancelled) return;
				serverTimeOffset = serverTime - System.currentTimeMillis();
				requestTime = System.currentTimeMillis();
				String url = ApiClient.signUrl(
						"https://p.bokecc.com/servlet/app/playinfo",
						secureRequest);
				
				String result = ApiClient.postPlayInfo(
						url, params, localUrl, serverTime);
				responseTime = System.currentTimeMillis();
				if (result == null) {
					throw new PlayException(ErrorCode.NETWORK_ERROR,
							"playinfo result is null",
							"Http Connection Fail.");
				}
				
				JSONObject json = new JSONObject(result);
				
				if (json.isNull("response")) {
					throw new PlayException(ErrorCode.PROCESS_FAIL,
							"Http Response Error. " + result,
							"Http Response Error. " + result);
				}
				
				JSONObject res = json.getJSONObject("response");
				if (0 == res.getInt("result")) {
					throw new PlayException(ErrorCode.INVALID_REQUEST,
							"Invalid Request. " + result,
							"Invalid Request. " + result);
				}
				
				info = new PlayInfo(json);
				// Sent before the status checks, so deleted or express videos still get a stage 10
				// log.
				reportPlayLog(info.getResultCode(), info.getUpid());
				

				int originalplay = res.getJSONObject("video").optInt("originalplay");
				int status = res.getJSONObject("video").optInt("status");
				JSONArray questions = res.getJSONObject("video").optJSONArray("questions");
				// Express playback returns before the maps are published, leaving the fields as
				// they were.
				if (status == 2 && originalplay == 1) {// 源文件快速播放
					isExpressPlay = true;
					expressUrl = "https://express.play.bokecc.com/" + userId + "/" + videoId + "";
					playUrl = ApiClient.signUrl(expressUrl, secureRequest);
					if(ApiClient.logLevel == ApiClient.LogLevel.DETAIL ){
						Log.i("play url", expressUrl);
					}
					playInfo = info;
					return;
				}
				
				if (status == 6) {
					throw new PlayException(ErrorCode.INVALID_REQUEST,
							"video is deleted", "");
				}
				JSONArray qualities = res.getJSONArray("qualities");
				for (int i = 0; i < qualities.length(); i++) {
					JSONObject qualityJson = qualities.getJSONObject(i);
					QualityInfo qualityInfo = new QualityInfo(qualityJson, secureRequest);
					String mediatype = qualityJson.optString("mediatype");
					
					// Quality entries with mediatype "2" go to the audio map and all others to the
					// video map. A repeated quality number replaces the earlier entry.
					if (mediatype != null && "2".equals(mediatype)) {
						audioQualities.put(
									qualityJson.getInt("quality"), qualityInfo);
					} else {
						videoQualities.put(
								qualityJson.getInt("quality"), qualityInfo);
					}
				}
				
				if (videoMarkHandler != null) {
					parseVideoMarks(res);
				}
				if (questionHandler != null && questions != null) {
					questionHandler.handleQuestions(questions);
				}
			} catch (JSONException e) {
				Log.e("PlayInfo", e.getMessage());
			}
			if (startQuality != null) {
				info.setStartQuality(startQuality);
			}
			playInfo = info;
			StatsMediaPlayer.this.videoQualities = videoQualities;
			StatsMediaPlayer.this.audioQualities = audioQualities;
			
			notifyMediaType();
		}

		/**
		 * Marks are keyed by marktime, so a duplicate time keeps the last description. The handler
		 * is called only when at least one mark exists.
		 */
		private void parseVideoMarks(JSONObject response) throws JSONException {
			videoMarks.clear();
			JSONArray videomarks = response.optJSONArray("videomarks");
			if (videomarks != null) {
				for (int i = 0; i < videomarks.length(); i++) {
					JSONObject videomark = videomarks.getJSONObject(i);
					videoMarks.put(videomark.getInt("marktime"), videomark.getString("markdesc"));
				}
				if (videoMarks.size() > 0) {
					videoMarkHandler.handleVideoMarks(videoMarks);
				}
			}
		}

		/**
		 * Derived from the map sizes: 2 video and 0 audio gives VIDEO, and both empty gives null.
		 * Both maps must be non-null.
		 */
		private void notifyMediaType() {
			if (mediaTypeListener != null) {
				int video = videoQualities.size();
				int audio = audioQualities.size();
				if (video > 0 && audio > 0) {
					mediaTypeListener.onMediaTypeChanged(MediaType.VIDEOAUDIO);
				} else if (video > 0) {
					mediaTypeListener.onMediaTypeChanged(MediaType.VIDEO);
				} else if (audio > 0) {
					mediaTypeListener.onMediaTypeChanged(MediaType.AUDIO);
				} else {
					mediaTypeListener.onMediaTypeChanged(null);
				}
			}
		}
	
		/**
		 * Comparing by identity against the audio field decides isAudioPlaying. A missing quality
		 * falls back to the lowest key: qualities {10, 20} asked for 30 use 10. An empty map makes
		 * TreeMap.firstKey throw NoSuchElementException, which run reports as NETWORK_ERROR.
		 */
		private void startPlayback(Context context, int quality,
				TreeMap<Integer, QualityInfo>qualities) throws IOException {
			if (cancelled) return;
			ConnectionFactory.init();
			
			if (qualities == audioQualities) {
				isAudioPlaying = true;
			} else {
				isAudioPlaying = false;
			}
			TreeMap<Integer, String> urls;
			if (qualities.containsKey(quality)) {
				urls = qualities.get(quality).getUrls();
			} else {
				quality = qualities.firstKey();
				QualityInfo qualityInfo = qualities.firstEntry().getValue();
				if (qualityInfo == null || qualityInfo.getUrls().isEmpty()) {
					Log.e("DWMediaPlayer", "");
					return;
				}
				urls = qualityInfo.getUrls();
			}
			
			playInfo.setPlayQuality(quality);

			// previousUrl must be captured before playUrl is rebuilt, or the redirect report would
			// name the new URL twice.
			if (qualitySwitching) {
				previousUrl = playUrl;
			}
			
			if (preferredQuality != null &&
					urls.containsKey(preferredQuality)) {
				playUrl = urls.get(preferredQuality) + "&version="
						+ ApiClient.urlEncode(ApiClient.sdkVersion);
				playInfo.setSelectedQuality(preferredQuality);
			} else {
				playUrl = urls.firstEntry().getValue() + "&version="
						+ ApiClient.urlEncode(ApiClient.sdkVersion);
				playInfo.setSelectedQuality(urls.firstEntry().getKey());
			}
			
			playUrl = ApiClient.signUrl(playUrl, secureRequest);
			
			if (urlProcessor != null) {
				playUrl = urlProcessor.filter(playUrl);
			}
			
			if (qualitySwitching) {
				reportUrlRedirect();
			}
			if (playUrl.indexOf("") != -1) {
				isLive = true;
			}
			if(ApiClient.logLevel == ApiClient.LogLevel.DETAIL ){
				Log.i("play url", playUrl);
			}
			// URLs containing ".pcm" are played through the loopback proxy, and all others
			// directly.
			if (playUrl.indexOf(".pcm")<0) {
				prepareDataSource(playUrl, cancelled);
			}else{
				proxyUrl = playUrl;
				startProxyPlayback(cancelled);
			}
			
		}
	}
	
	/**
	 * Non-live sources start the content length request in parallel. The sync branch blocks the
	 * calling thread, which on the play-info path is the worker.
	 */
	private void prepareDataSource(String path, boolean cancelled)
			throws IOException {
		if (cancelled) return;
		if (!isLive) {
			fetchContentLength();
		}
		if(!TextUtils.isEmpty(customId)){
			if(path.contains("")){
				if(path.contains("version")){
					path = path + URLEncoder.encode("&custom_id="+(URLEncoder.encode(customId)));
				}
			}else{
				if(path.contains("?")){
					path = path + "&custom_id="+URLEncoder.encode(customId);
				}else{
					path = path + "?custom_id="+URLEncoder.encode(customId);
				}
			}
		}
		super.setDataSource(context, Uri.parse(path));
		if (isAsyncPrepare) {
			dataSourceTime = System.currentTimeMillis();
			super.prepareAsync();
		} else {
			super.prepare();
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void release() {
		// Listener references are dropped and the timer is cancelled before the native release, so
		// no stats task runs afterwards.
		clearListeners();
		super.release();
	}

	private void clearListeners() {
		context = null;
		userBufferingListener = null;
		userCompletionListener = null;
		userErrorListener = null;
		userInfoListener = null;
		userPreparedListener = null;
		userSeekCompleteListener = null;
		reportTimer.cancel();
	}
	
	/**
	 * Order matters: flags and videoDuration are set before the reports that read them, and
	 * qualitySwitching is reset only after the play start check.
	 */
	private class PreparedListener implements OnPreparedListener {
		@Override
		public void onPrepared(MediaPlayer mp) {
			isPrepared = true;
			playbackCompleted = false;
			hasError = false;
			videoDuration = getDuration();

			preparedTime = System.currentTimeMillis();
			reportError(0, null);
			if (!qualitySwitching) {
				reportPlayStart();
			}
			qualitySwitching = false;

			startHeartbeat();
			if (userPreparedListener != null) {
				userPreparedListener.onPrepared(mp);
			}
		}
	}
	
	/**
	 * All completion reporting is nested inside the user listener check, so nothing is reported
	 * when no completion listener is set. The finish report is sent once per playback and never
	 * after an error.
	 */
	private class CompletionListener implements OnCompletionListener {
		@Override
		public void onCompletion(MediaPlayer mp) {
			stopHeartbeat();
			if (userCompletionListener != null) {
				if (!playbackCompleted && !hasError) {
					
					if (!qualitySwitching) {
						reportAction("finish");
						reportPlayFinish();
					}
					
					playbackCompleted = true;
				}
				userCompletionListener.onCompletion(StatsMediaPlayer.this);
			}
		}
	}
	
	private class BufferingListener implements OnBufferingUpdateListener {
		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			bufferPercent = percent;
			if (userBufferingListener != null) {
				userBufferingListener.onBufferingUpdate(mp, percent);
			}
		}
	}
	
	/**
	 * lastSeekTime lets InfoListener treat buffering within 1000 ms of a seek as seek-induced
	 * rather than a stall.
	 */
	private class SeekCompleteListener implements OnSeekCompleteListener {
		@Override
		public void onSeekComplete(MediaPlayer mp) {
			startDragTimer();
			lastSeekTime = System.currentTimeMillis();
			if (userSeekCompleteListener != null) {
				userSeekCompleteListener.onSeekComplete(mp);
			}
		}
	}
	
	private class InfoListener implements OnInfoListener {
		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			switch (what) {
			case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
				renderStarted= true;
				reportFirstBufferFull();
				break;
			case MediaPlayer.MEDIA_INFO_BUFFERING_START:
				if (renderStarted) {// 播放已经开始
					bufferingCount++;
					bufferStartTime = System.currentTimeMillis();
					bufferStartPosition = seekTargetPosition;
					
					// Example: a seek at 10,000 ms followed by buffering at 10,400 ms is not a
					// stall, while buffering at 12,000 ms is.
					if (bufferStartTime - lastSeekTime > 1000) {
						stallCount++;
						reportBufferingStart();
						
						switch (stallCount) {
							case 1:
								reportError(1, null);
								break;
							case 3:
								reportError(3, null);
								break;
							default:
								break;
						}
					}
				}
				break;
			case MediaPlayer.MEDIA_INFO_BUFFERING_END:
				if (renderStarted && bufferStartTime != null) {
					// Buffering ends within 1000 ms of the previous end are ignored. bufferEndTime
					// is stamped before reporting, so buffered_time is measured to now.
					if (bufferEndTime == null || (System.currentTimeMillis() - bufferEndTime) >= 1000) {
						bufferEndTime = System.currentTimeMillis();
						if (bufferStartTime - lastSeekTime > 1000) {
							reportBufferingEnd();
						}
					}
				}
				
				break;
			}
			
			if (userInfoListener != null) {
				return userInfoListener.onInfo(mp, what, extra);
			}
			return false;
		}
	}
	
	/**
	 * Errors with the listed codes are not reported, but they still set hasError, which suppresses
	 * the finish report. During a quality switch nothing is reported or flagged.
	 */
	private class ErrorListener implements OnErrorListener {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			if (!qualitySwitching) {
				switch (what) {
				case -38:
				case -15:
				case -12:
				case -11:
				case -10:
					break;
				default:
					reportError(2, extra);
					reportPlayError(extra);
					break;
				}
				hasError = true;
			}

			if (userErrorListener == null) {
				return false;
			}
			return userErrorListener.onError(mp, what, extra);
		}
	}

	/**
	 * Makes a 5000 ms GET to the proxy port on a new thread. A null result calls the user's error
	 * listener directly with -15 and -1, bypassing ErrorListener, and from a background thread.
	 */
	private void checkProxyAlive() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = ApiClient.request("http://127.0.0.1:"
						+ proxyPort, 5000, null, ApiClient.HttpMethod.GET);
				if (result == null && userErrorListener != null) {
					userErrorListener.onError(StatsMediaPlayer.this, -15, -1);
				}
			}
		}).start();
	}

}
