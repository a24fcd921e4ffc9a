/*
 * Plays lesson audio in a foreground service built around one static IjkMediaPlayer that the rest
 * of the app reads through the public static fields. EventBus subscribers and a broadcast receiver
 * for notification buttons and connectivity changes drive it. playStart picks either a finished
 * download, copied and encrypted into a cache file when needed, or a network URL played after a
 * play-token request. setDataSourceAndPrepare wires the listeners and prepares asynchronously, and
 * onPrepared starts playback under audio focus, the one-second progress timer and play-log upload.
 * onCompletion clears the saved position and may advance through PlaylistManager.
 */
package com.valvotro.ewt360.fm.services;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.valvotro.android.videoscada.ScadaManager;
import com.valvotro.android.videoscada.core.DanmakuStreamListener;
import com.valvotro.android.videoscada.core.ScadaSession;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.download.DownloadManager;
import com.valvotro.commom.download.DownloadState;
import com.valvotro.commom.download.FMDownloadInfo;
import com.valvotro.commom.thread.ThreadPool;
import com.valvotro.commom.tslog.LocVideoTsLog;
import com.valvotro.commom.tslog.TsLog;
import com.valvotro.commom.tslog.TsLogManager;
import com.valvotro.commom.tslog.VideoTslog;
import com.valvotro.commom.utils.FileUtils2;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.SecureFileCache;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.commom.utils.network.NetworkBehavior;
import com.valvotro.ewt360.fm.R;
import com.valvotro.ewt360.fm.model.FMPlayDetailBean;
import com.valvotro.ewt360.fm.model.FmPlayBean;
import com.valvotro.ewt360.fm.util.FmPreferences;
import com.valvotro.ewt360.fm.util.PlaylistManager;
import com.valvotro.ewt360.fm.view.activity.FMPlayActivity;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.ex.DbException;
import org.xutils.x;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The service registers itself for every player callback in preparedHandler, so all of them run
 * against this one instance and its static state.
 */
public class FMApolloService extends Service implements DanmakuStreamListener, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener {

    /**
     * Shared by every caller and null between a stopPlayer or onDestroy and the next getPlayer, so
     * each use outside the service checks for null first.
     */
    public static IjkMediaPlayer mediaPlayer;
    /**
     * Set true only in onPrepared while playing is true; seekTo rejects requests until then, and
     * stopPlayer, onCompletion and a lesson switch reset it.
     */
    public static boolean prepared;
    /**
     * Lesson id of the loaded source; playStart compares it with the incoming bean to choose
     * between reusing the player and switching lessons, and it suffixes the saved-position key.
     */
    public static int currentId;
    /**
     * Records that playback is wanted rather than the player's state; onPrepared starts the player
     * only while it is true, and the notification icon follows it.
     */
    public static boolean playing;
    /**
     * Evaluated once at class load with the user id of that moment, then combined with currentId,
     * so each lesson gets its own saved-position key.
     */
    public static String timeKey = "FMTIME" + AccountPrefs.getUserId(x.app());

    /**
     * Holds the one-second PlaybackTimerTask; startProgressTimer assigns a new Timer and
     * cancelTimer cancels and nulls it.
     */
    private static Timer progressTimer;
    private static NotificationManager notificationManager;
    /**
     * Assigned in onCreate and cleared in onDestroy; prepareLocalFile reads it to check whether a
     * player currently exists.
     */
    public static FMApolloService instance = null;
    /**
     * Milliseconds to seek to after the next prepare; zero means no seek, and onPrepared resets it
     * to zero after use.
     */
    public static long resumePosition = 0;

    private FmPlayBean planBean;
    private String url;
    private String title;
    private String anchor;
    /**
     * Counts repeated playStart calls for the same lesson; the online flag is pushed only while it
     * is still zero, and a lesson switch resets it.
     */
    public int replayCount = 0;
    private Intent playIntent;
    private Intent exitIntent;
    ExecutorService executor = Executors.newSingleThreadExecutor();

    private RemoteViews remoteViews;
    private IntentFilter intentFilter;
    private PlaybackReceiver receiver;
    private PhoneCallListener phoneCallListener;

    private TsLogManager tsLogManager;
    private TsLog tsLog;
    private Notification notification;
    private DownloadManager downloadManager;
    /**
     * True when the source is a local file; the mobile-data checks in playStart and the receiver
     * skip local playback.
     */
    private boolean currentIsLocal = false;
    private FMDownloadInfo downloadInfo;
    /**
     * Output of prepareLocalFile, copied into the bean by playStart on success.
     */
    FMPlayDetailBean localPlayDetail;


    /**
     * setDataSourceAndPrepare calls handleMessage directly instead of sending the message, so this
     * body runs synchronously on that caller's thread and the Message content is ignored.
     */
    private Handler preparedHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            mediaPlayer.setOnPreparedListener(FMApolloService.this);
            mediaPlayer.setOnInfoListener(FMApolloService.this);
            mediaPlayer.setOnCompletionListener(FMApolloService.this);
            mediaPlayer.setOnSeekCompleteListener(FMApolloService.this);
            mediaPlayer.setOnBufferingUpdateListener(FMApolloService.this);
            mediaPlayer.setOnErrorListener(FMApolloService.this);
            // Returns at once; playback begins later in onPrepared, or onError is called if
            // preparation fails.
            mediaPlayer.prepareAsync();
        }
    };
    /**
     * Permanent and transient focus loss both pause through playPause; regaining focus never
     * resumes playback on its own.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                if (isPlayingNow()) {
                    playPause(0);
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                if (isPlayingNow()) {
                    playPause(0);
                }
            }
        }
    };
    private AudioManager audioManager;
    private WifiManager.WifiLock wifiLock;
    private PowerManager.WakeLock wakeLock;
    private List<FMDownloadInfo> downloadInfos = new ArrayList<>();
    private boolean foundLocal = false;
    private boolean cachedLessonFound = false;
    ScadaSession scadaSession;


    /**
     * Creates the player lazily with a partial wake mode; the context is used only on that first
     * creation.
     */
    public IjkMediaPlayer getPlayer(Context context) {
        if (mediaPlayer == null) {
            mediaPlayer = new IjkMediaPlayer();
            mediaPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
        }
        return mediaPlayer;
    }

    /**
     * A cancelled Timer cannot schedule again, so the field is nulled and startProgressTimer must
     * create a new one.
     */
    private static void cancelTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        downloadManager = DownloadManager.getInstance();
        progressTimer = new Timer();
        /**初始化播放状态*/
        playing = false;
        /**初始化日志管理器*/
        tsLogManager = TsLogManager.getInstance();
        scadaSession = ScadaManager.getInstance().createSession();
        scadaSession.setConfig(ScadaManager.defaultConfig);
        prepared = false;

        // Registering here lets the tagged subscriber methods (play, update, pause, seek, exit)
        // receive posts from screens.
        EventBus.getDefault().register(this);

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // The receiver acts only on play, exit, start and the connectivity action; any other
        // received action matches no branch.
        intentFilter = new IntentFilter();
        intentFilter.addAction("org.fm.play");
        intentFilter.addAction("org.fm.start");
        intentFilter.addAction("org.fm.pause");
        intentFilter.addAction("org.fm.exit");
        intentFilter.addAction("org.fm.plan_current");

        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver = new PlaybackReceiver();
        registerReceiver(receiver, intentFilter);

        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        phoneCallListener = new PhoneCallListener();
        // Unregistered in onDestroy by listening again with LISTEN_NONE.
        manager.listen(phoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The wake lock and the Wi-Fi lock below are held for the whole service lifetime and
        // released only in releaseLocks.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK|PowerManager.ON_AFTER_RELEASE, "WakeLock");
        if (wakeLock != null) {
            wakeLock.acquire();
        }

        WifiManager wifiService = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiLock = wifiService.createWifiLock(WifiManager.WIFI_MODE_FULL, "uAmp_lock");
        if (wifiLock != null) {
            wifiLock.acquire();
        }

        instance = FMApolloService.this;
    }

    /**
     * The wake lock is nulled after release so a second call skips it; the Wi-Fi lock is guarded
     * by isHeld instead.
     */
    public void releaseLocks() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
    }

    /**
     * 停止播放 清除mediaPlayer相关资源
     */
    public void stopPlayer() {
        // Passing true makes a local play log save itself before state is cleared; a network log
        // only stops its upload loop.
        stopTslogUpload(true);
        playing = false;
        prepared = false;
        try {
            if (mediaPlayer != null) {
                // The timer is cancelled before release so the one-second task stops reading the
                // player; the cache cleanup runs only when a player existed.
                cancelTimer();
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                //清除缓视频
                cleanupCachedFile();
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    /**
     * 初始化播放器
     */
    public void resetAndNotify(Context context) {
        // Removes the notification, releases the player, then posts org.fm.music.init so screens
        // reset their playback views.
        stopForeground(true);
        stopPlayer();
        EventBus.getDefault().post("", "org.fm.music.init");
    }

    /**
     * 完全停止播放器
     */
    public void stopPlaybackForeground() {
        stopForeground(true);
        stopPlayer();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Acts only when the current lesson is streaming and the update names the same lesson as
     * local, swapping the stream for the downloaded file in place.
     */
    @Subscriber(tag = "org.fm.update")
    public void playPrepare(FMPlayDetailBean playBean) {
        if (!currentIsLocal && FMApolloService.currentId == playBean.id && currentIsLocal != playBean.isloc) {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    // Captures the position only if playing; onPrepared seeks back to it once the
                    // local source is ready.
                    resumePosition = mediaPlayer.getCurrentPosition();
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
            }
            currentIsLocal = true;
            playFromBean(playBean);
        }
    }


    /**
     * Reuses one music.m4a file under the app cache directory for local playback; a stale copy is
     * deleted only while no player exists. Returns false if the file cannot be ensured, otherwise
     * stores the download path and the cache path in localPlayDetail.
     */
    private boolean prepareLocalFile(String locPath) {
        final String dir = FileUtils2.createDirectory(FileUtils2.getAppCacheDir(FMApolloService.this) + File.separator + "ewt360" + File.separator + "fm").getPath();
        File tempFile = FileUtils2.ensureFile(dir + File.separator + "music" + ".m4a");
        if (tempFile != null && tempFile.exists() && instance != null && instance.isPlayerNull()) {
            tempFile.delete();
        }
        tempFile = FileUtils2.ensureFileExists(tempFile);
        if (tempFile == null) {
            return false;
        } else {
            localPlayDetail = new FMPlayDetailBean();
            localPlayDetail.locfilepath = locPath;
            localPlayDetail.mp3url = tempFile.getPath();
            return true;
        }
    }

    /**
     * 开始播放（播放前准备）
     *
     * @param playBean
     */
    @Subscriber(tag = "org.fm.play")
    public void playStart(FMPlayDetailBean playBean) {
        if (playBean != null) {
            downloadInfos = downloadManager.getFinishedList();
            // The download lookup runs only offline; online, a bean plays locally only if it
            // already arrives with isloc set.
            if (!NetworkBehavior.getState().isConnected()) {
                //网络不可用
                for (int i = 0; i < downloadInfos.size(); i++) {
                    if (playBean.id == Integer.valueOf(downloadInfos.get(i).getLessonId())) {
                        //本地存在缓存
                        playBean.isloc = true;
                        foundLocal = true;
                    }
                }
            }
            if (foundLocal) {
                downloadInfo = DownloadManager.getInstance().findByLessonId(String.valueOf(playBean.id));
                if (downloadInfo != null) {
                    String saveVideoPath = downloadInfo.getFileSavePath();
                    // An unfinished download is ignored, and a finished record whose file has
                    // vanished is deleted from the download database.
                    if (downloadInfo.getState() != DownloadState.FINISHED) {
                        //没有下载成功
                        downloadInfo = null;
                    } else {
                        if (!FileUtils2.fileExists(saveVideoPath)) {
                            //不存在下载文件
                            try {
                                downloadManager.deleteDownload(downloadInfo);
                            } catch (DbException e) {
                                Logger.e(e);
                            }
                            downloadInfo = null;
                        } else {
                            //local exist
                            if (!prepareLocalFile(saveVideoPath)) {
                                downloadInfo = null;
                            } else {
                                playBean.locfilepath = localPlayDetail.locfilepath;
                                playBean.mp3url = localPlayDetail.mp3url;
                                playBean.isloc = true;
                            }
                        }
                    }
                }
            }
            /**设置播放状态为就绪*/
            playing = true;
            /**保存当前播放信息*/
            FmPreferences.setFmId(this, playBean.id);
            FmPreferences.setPrePage(this, playBean.prepage);
            FmPreferences.setRid(this, playBean.rid);
            // Same lesson again: if the source kind matches, reload only when the player is not
            // already playing; if it differs, switch source directly without the mobile-data
            // check.
            if (currentId == playBean.id) {
                if (currentIsLocal == playBean.isloc) {
                    if (mediaPlayer == null) {
                        mediaPlayer = getPlayer(this);
                    }
                    if (!mediaPlayer.isPlaying()) {
                        // GNET_CAN_WATCH defaults to false, so on mobile data the dialog event is
                        // posted until the user allows it.
                        if (CommonHelper.getNetworkType(this) == CommonHelper.NetworkType.MOBILE && !(boolean) SpUtils.getShare(this, "GNET_CAN_WATCH", false)) {
                            EventBus.getDefault().post(playBean, "org.fm.music.netdialog");
                        } else {
                            if (!prepared) {
                                if (mediaPlayer != null) {
                                    if (mediaPlayer.isPlaying()) {
                                        mediaPlayer.stop();
                                    }
                                    mediaPlayer.reset();
                                } else {
                                    mediaPlayer = getPlayer(this);
                                }
                                if (playBean.isloc) {
                                    playFromBean(playBean);
                                } else {
                                    fetchPlayTokenThenPlay(playBean.mp3url);
                                }
                            } else {
                                if (playBean.isloc) {
                                    playFromBean(playBean);
                                } else {
                                    fetchPlayTokenThenPlay(playBean.mp3url);
                                }
                                // Only this prepared branch starts the timer and requests focus
                                // here; the other branches wait for onPrepared to do it.
                                startProgressTimer();
                                requestFocusAndPlay();
                            }
                        }
                    }
                } else {
                    currentIsLocal = playBean.isloc;
                    if (mediaPlayer == null) {
                        mediaPlayer = getPlayer(this);
                    }
                    if (playBean.isloc) {
                        //读取本地音频文件
                        playFromBean(playBean);
                    } else {
                        fetchPlayTokenThenPlay(playBean.mp3url);
                    }
                }
                // The online flag is sent only on the first repeat; replayCount keeps growing on
                // later calls for the same lesson.
                if (replayCount < 1) {
                    scadaSession.setOnline(!currentIsLocal);
                }
                replayCount++;
            } else {
                // Switching lessons stops the previous log without saving a local log, then
                // records title and anchor, which the notification shows.
                stopTslogUpload(false);
                currentId = playBean.id;
                prepared = false;
                title = playBean.title;
                anchor = playBean.anchor;
                cancelTimer();
                try {
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                        }
                        mediaPlayer.reset();
                    } else {
                        mediaPlayer = getPlayer(this);
                    }
                } catch (Exception e) {
                    Logger.e(e);
                }
                if (playBean.isloc) {
                    currentIsLocal = true;
                    //读取本地音频文件
                    playFromBean(playBean);
                } else {
                    currentIsLocal = false;
                    /**网络播放*/
                    if (CommonHelper.getNetworkType(this) == CommonHelper.NetworkType.MOBILE && !(boolean) SpUtils.getShare(this, "GNET_CAN_WATCH", false)) {
                        EventBus.getDefault().post(playBean, "org.fm.music.netdialog");
                    } else {
                        fetchPlayTokenThenPlay(playBean.mp3url);
                    }
                }
                // A new lesson restarts the repeat count and always reports its online state.
                replayCount = 0;
                scadaSession.setOnline(!currentIsLocal);
            }
            // Both flags are cleared so the next call and the next completion check start fresh.
            cachedLessonFound = false;
            foundLocal = false;
        }

    }

    /**
     * 播放媒体
     */
    private void requestFocusAndPlay() {
        // Playback starts only if focus is granted; when it is refused the player stays stopped
        // and playing keeps its earlier value.
        audioManager = (AudioManager) getApplication().getSystemService(AUDIO_SERVICE);
        if (audioManager != null && audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            mediaPlayer.start();
            playing = true;
        }
    }

    /**
     * With isencrypt 0 the download is copied to the mp3url cache path and encrypted there before
     * playing; otherwise locfilepath is played as it is. On an IO failure path stays null and
     * setDataSourceAndPrepare does nothing.
     */
    private void playFromBean(FMPlayDetailBean playBean){
        //读取本地音频文件
        String path = null;
        if (playBean.isencrypt == 0) {
            try {
                FileUtils2.copyFile(new File(playBean.locfilepath), playBean.mp3url);
                SecureFileCache.encryptFile(this, playBean.mp3url);
                path = playBean.mp3url;
            } catch (FileNotFoundException e) {
                Logger.e(e);
            } catch (IOException e) {
                Logger.e(e);
            }
        } else {
            path = playBean.locfilepath;
        }
        setLocalSource(path);
    }

    /**
     * 播放暂停
     */
    @Subscriber(tag = "org.fm.pause")
    public void playPause(int op) {
        playing = false;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        onPaused();
    }

    /**
     * 音频跳转
     *
     * @param progress seekBar进度条
     */
    @Subscriber(tag = "org.fm.seek")
    public void seekTo(int progress) {
        if (prepared) {
            long totalDuration = mediaPlayer.getDuration();
            long seek = totalDuration * progress / 1000;
            //拖到最末端时往前退10毫秒
            if (progress == 1000) {
                seek = seek - 10;
            }
            mediaPlayer.seekTo(seek);
            EventBus.getDefault().post(1, "org.fm.music.seekfb");
        } else {
            EventBus.getDefault().post(-1, "org.fm.music.seekfb");
        }
    }

    /**
     * 关闭播放
     */
    @Subscriber(tag = "org.fm.exit")
    public void playClose(String op) {
        // Runs the whole teardown directly on the live service object instead of stopping the
        // service.
        onDestroy();
    }

    /**
     * 暂停后执行（更新状态）
     */
    public void onPaused() {
        // Screens get the pause event, the notification switches to the play icon, and the
        // ScadaManager session is paused.
        EventBus.getDefault().post("", "org.fm.service.puase");
        updateNotification(0, 0);
        //设置为等待状态
        ScadaManager.getInstance().pause();
    }

    /**
     * 播放前置以及播放监听回调后续播放处理 开始上传播放日志
     */
    public void startTslogUpload() {
        planBean = new FmPlayBean();
        planBean.id = currentId;
        startProgressTimer();
        stopTslogUpload(false);
        if (tsLogManager != null && tsLog != null) {
            // A VideoTslog comes from a successful token request and uploads the position on each
            // tick while playing; otherwise a LocVideoTsLog records play time locally. The tick
            // interval is the log's duration field.
            if (tsLog instanceof VideoTslog) {
                final VideoTslog videoLog = (VideoTslog) tsLog;
                tsLogManager.startLoopUpLoadLog(new TsLogManager.UpLoadCallBack() {
                    @Override
                    public void videoUpload() {
                        videoLog.addDuration();
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            videoLog.uploadTslog(mediaPlayer.getCurrentPosition() + "");
                        }
                    }
                }, (int) videoLog.duration);
            } else {
                final LocVideoTsLog locLog = (LocVideoTsLog) tsLog;
                tsLogManager.startSaveTslog(new TsLogManager.SaveLocTslog() {
                    @Override
                    public void saveLoclog() {
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            locLog.addLocTsLog();
                        }
                    }
                }, (int) locLog.duration);
            }
        }
    }

    /**
     * 停止上传播放日志
     */
    private void stopTslogUpload(boolean savePlayLog) {
        // The savePlayLog flag matters only for a local log, which is saved before its loop stops.
        if (tsLogManager != null && tsLog != null) {
            if (tsLog instanceof VideoTslog) {
                tsLogManager.stopLoopUploadLog();
            } else {
                LocVideoTsLog locLog = (LocVideoTsLog) tsLog;
                locLog.saveLocTslog(savePlayLog);
                tsLogManager.stopSaveLocLog();
            }
        }
    }

    /**
     * 离线播放
     *
     * @param locPath
     */
    private void setLocalSource(String locPath) {
        // The local log is keyed by lesson id and the start time in epoch seconds.
        tsLog = tsLogManager.getLocVideoTslog(this, String.valueOf(currentId), System.currentTimeMillis() / 1000 + "");
        setDataSourceAndPrepare(locPath);
    }

    private void setDataSourceAndPrepare(final String path) {
        // An empty path or a missing player skips loading entirely; a thrown exception is only
        // logged and leaves prepared false.
        if (!TextUtils.isEmpty(path) && mediaPlayer != null) {
            url = path;
            try {
                mediaPlayer.setDataSource(url);
                Message message = Message.obtain();
                preparedHandler.handleMessage(message);
            } catch (IllegalArgumentException e) {
                Logger.e(e);
            } catch (SecurityException e) {
                Logger.e(e);
            } catch (IllegalStateException e) {
                Logger.e(e);
            } catch (IOException e) {
                Logger.e(e);
            }
        }
    }

    /**
     * 获取播放凭证开始播放
     *
     * @param url
     */
    private void fetchPlayTokenThenPlay(final String url) {
        // When the token request fails the stream still plays, but under a local log instead of
        // the upload log.
        tsLog = tsLogManager.getVideoTsLog(this, String.valueOf(currentId));
        tsLog.getPlaytoken(AccountPrefs.getToken(this), "", AccountPrefs.getUserId(this), "2", new TsLog.GetPlayTokenCallBack() {
            @Override
            public void succseCallBack() {
                setDataSourceAndPrepare(url);
            }

            @Override
            public void failCallBack() {
                tsLog = tsLogManager.getLocVideoTslog(FMApolloService.this, String.valueOf(currentId), System.currentTimeMillis() / 1000 + "");
                setDataSourceAndPrepare(url);
            }
        });
    }

    @Override
    public void onDestroy() {
        stopTslogUpload(true);
        tsLog = null;
        cancelTimer();
        cleanupCachedFile();
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        notificationManager.cancel(1018);
        if (mediaPlayer != null) {
            // Reset precedes release, and the static fields are cleared so other code sees no
            // player or instance.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
        }
        instance = null;
        notificationManager = null;
        releaseLocks();
        // receiver is set to null once unregistered, so a second teardown (playClose) does not
        // unregister it twice.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        EventBus.getDefault().unregister(this);
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneCallListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    /**
     * Stops the ScadaManager right away, but the cache file is deleted later on the thread pool,
     * after this method returns.
     */
    private void cleanupCachedFile() {
        ScadaManager.getInstance().stop();
        ThreadPool.getInstance().submit(new Runnable() {

            @Override
            public void run() {
                try {
                    String dir = FileUtils2.createDirectory(FileUtils2.getAppCacheDir(FMApolloService.this) + File.separator + "ewt360" + File.separator + "fm").getPath();
                    File tempFile = FileUtils2.ensureFile(dir + File.separator + "music" + ".m4a");
                    if (tempFile != null && tempFile.exists()) {
                        tempFile.delete();
                    }
                } catch (Exception e) {
                    Logger.e(e);
                }
            }
        });
    }

    /**
     * Runs on the timer thread every second while playing and stores the position in milliseconds
     * under timeKey + currentId, so lesson 42 uses timeKey + "42". It then posts planBean with
     * position and duration for the progress display.
     */
    private void savePlayProgress() {
        if (planBean == null) {
            planBean = new FmPlayBean();
        }
        planBean.id = currentId;
        planBean.currentDuration = mediaPlayer.getCurrentPosition();
        planBean.duration = mediaPlayer.getDuration();
        SpUtils.putShare(this, timeKey + currentId, mediaPlayer.getCurrentPosition());
        EventBus.getDefault().post(planBean, "org.fm.music.plan");
    }

    private void startProgressTimer() {
        // Ticks immediately and then every 1000 ms; planBean must already be non-null because its
        // durations are read right away.
        progressTimer = new Timer();
        progressTimer.schedule(new PlaybackTimerTask(), 0, 1000);
        updateNotification(planBean.currentDuration, planBean.duration);
    }

    /**
     * Runs on the Timer's own thread and does nothing while the player is paused or absent.
     */
    class PlaybackTimerTask extends TimerTask {

        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                savePlayProgress();
                EventBus.getDefault().post("", "ACTION_MUSIC_SERVICE_PLAY");
            }
        }

    }

    ////////////////notification///////////////
    private void updateNotification(long currentDuration, long duration) {
        if (remoteViews == null) {
            remoteViews = new RemoteViews(getPackageName(), R.layout.fm_notification);
        }
        remoteViews.setTextViewText(R.id.tongzhi_geshou, title);
        remoteViews.setTextViewText(R.id.tongzhi_time, "主播: " + anchor);
        if (playing) {
            remoteViews.setImageViewResource(R.id.tongzhi_play, R.mipmap.play_stop_bth_1);
        } else {
            remoteViews.setImageViewResource(R.id.tongzhi_play, R.mipmap.play_start_bth_1);
        }

        if (playIntent == null) {
            playIntent = new Intent();
            playIntent.setAction("org.fm.play");
            // Both broadcasts share request code 1 but carry different actions, so the platform
            // keeps them as separate PendingIntents.
            PendingIntent pintent = PendingIntent.getBroadcast(this, 1, playIntent, 0);
            remoteViews.setOnClickPendingIntent(R.id.tongzhi_play, pintent);

            exitIntent = new Intent();
            exitIntent.setAction("org.fm.exit");
            PendingIntent delpintent = PendingIntent.getBroadcast(this, 1, exitIntent, 0);
            remoteViews.setOnClickPendingIntent(R.id.del, delpintent);
        }

        if (notification == null) {
            notification = new NotificationCompat.Builder(this).setContent(remoteViews).build();
        }
        notification.icon = com.valvotro.lib.R.drawable.push_logo;
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.tickerText = "心理fm已开启";
        notification.contentView = remoteViews;
        Intent intent = new Intent();
        intent.setAction("org.fm.start");
        PendingIntent pint = PendingIntent.getBroadcast(this, 1, intent, 0);
        notification.contentIntent = pint;
        NotificationManager notificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        startForeground(1018, notification);
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        EventBus.getDefault().post("", "org.fm.service.puase");
        return false;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {

    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {

        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                EventBus.getDefault().post("", "org.fm.music.bufferload");
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                EventBus.getDefault().post("", "org.fm.music.bufferloaded");
                break;
        }
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        if (playing) {
            prepared = true;
            requestFocusAndPlay();
            // The seek comes after start, so playback resumes from the position captured in
            // playPrepare.
            if (resumePosition != 0) {
                mediaPlayer.seekTo(resumePosition);
                resumePosition = 0;
            }
            startTslogUpload();
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("lesson_id", currentId);
        hashMap.put("course_id", "");
        scadaSession.setParams(hashMap);
        ScadaManager.getInstance().bindSession(FMApolloService.this, scadaSession);
        ScadaManager.getInstance().start();
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
        if (playing) {
            requestFocusAndPlay();
        } else {
            EventBus.getDefault().post("" + iMediaPlayer.getCurrentPosition(), "org.fm.service.puase");
        }
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        SpUtils.removeShare(x.app(), timeKey + currentId);
        stopTslogUpload(true);
        tsLog = null;
        prepared = false;
        if (!isPlayActivityTop()) {
            //如果缓存列表没有可播放课程，播放完完全关闭FM主页面
            if (!NetworkBehavior.getState().isConnected()) {
                checkCachedLesson();
                if (cachedLessonFound) {
                    playStart(PlaylistManager.next());
                } else {
                    stopPlaybackForeground();
                }
            } else {
                playStart(PlaylistManager.next());
            }
        }
        EventBus.getDefault().post("", "org.fm.music.init");
        EventBus.getDefault().post("", "org.fm.service.puase");
        cleanupCachedFile();
        cancelTimer();
        stopForeground(true);
    }

    /**
     * 在播放完毕时检查是否有可播放的缓存课程
     */
    private void checkCachedLesson() {
        downloadInfos = downloadManager.getFinishedList();
        if (!NetworkBehavior.getState().isConnected()) {
            //网络不可用
            for (int i = 0; i < downloadInfos.size(); i++) {
                if (PlaylistManager.getPlaylist() != null) {
                    for (int j = 0; j < PlaylistManager.getPlaylist().size(); j++) {
                        if (PlaylistManager.getPlaylist().get(j).id == Integer.valueOf(downloadInfos.get(i).getLessonId())) {
                            //本地存在缓存
                            cachedLessonFound = true;
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * callActive records whether ringing interrupted playback, so only that case resumes when the
     * call ends; answering or dialing out alone never pauses.
     */
    private final class PhoneCallListener extends PhoneStateListener {
        private boolean callActive = false;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        ScadaManager.getInstance().pause();
                        callActive = true;
                    } else {
                        callActive = false;
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    if (mediaPlayer != null && callActive) {
                        requestFocusAndPlay();
                        ScadaManager.getInstance().start();
                    }
                    break;
            }

        }

    }

    /**
     * Returns false when no player exists.
     */
    public Boolean isPlayingNow() {
        return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
    }

    public Boolean isPlayerNull() {
        return mediaPlayer == null ? true : false;
    }

    /**
     * Compares the class name of the front task's top activity with the play screen's full class
     * name.
     */
    private boolean isPlayActivityTop() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String currentClassName = cn.getClassName();
        if ("com.valvotro.ewt360.fm.view.activity.FMPlayActivity".equals(currentClassName))
            return true;
        else
            return false;
    }


    @Override
    public long getCurrentPosition() {
        // Both getters return 0 while no player exists.
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    /**
     * Every broadcast is ignored while the player is null, such as after stopPlayer or an exit.
     */
    private class PlaybackReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (mediaPlayer != null) {
                if ("org.fm.play".equals(intent.getAction())) {
                    // On mobile data without permission, a streaming lesson only shows a toast;
                    // otherwise the button toggles between pause and a focus-gated resume.
                    if (CommonHelper.getNetworkType(FMApolloService.this) == CommonHelper.NetworkType.MOBILE && !(boolean) SpUtils.getShare(FMApolloService.this, "GNET_CAN_WATCH", false) && !currentIsLocal) {
                        Toast.makeText(FMApolloService.this.getApplication(), "当前为移动网络", Toast.LENGTH_SHORT).show();
                    } else {
                        if (playing) {
                            playing = false;
                            playPause(0);
                            updateNotification(0, 0);
                        } else {
                            requestFocusAndPlay();
                            updateNotification(0, 0);
                            EventBus.getDefault().post("", "ACTION_MUSIC_SERVICE_PLAY");
                        }
                    }
                } else if ("org.fm.exit".equals(intent.getAction())) {
                    // Stops playback but leaves the service running; the closeService payload lets
                    // listeners tell this exit apart from a plain reset.
                    stopForeground(true);
                    stopPlayer();
                    EventBus.getDefault().post("closeService", "org.fm.music.init");
                    EventBus.getDefault().post("", "org.fm.service.puase");
                } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    // When the network turns to mobile data without permission during streaming,
                    // the dialog event is posted with the current id and playback pauses.
                    if (CommonHelper.getNetworkType(FMApolloService.this) == CommonHelper.NetworkType.MOBILE && !(boolean) SpUtils.getShare(FMApolloService.this, "GNET_CAN_WATCH", false) && !currentIsLocal) {
                        FMPlayDetailBean bean = new FMPlayDetailBean();
                        bean.id = currentId;
                        EventBus.getDefault().post(bean, "org.fm.music.netdialog");
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                            onPaused();
                        }
                    }
                } else if ("org.fm.start".equals(intent.getAction())) {
                    //跳转到播放页面
                    boolean isPlayEqualCurrent;
                    // The play screen is opened unless it is already on top showing the current
                    // lesson; in that case nothing happens.
                    if (isPlayActivityTop()) {
                        if (currentId == FMPlayActivity.getCurrentFmId()) {
                            isPlayEqualCurrent = false;
                        } else {
                            isPlayEqualCurrent = true;
                        }
                    } else {
                        isPlayEqualCurrent = true;
                    }
                    if (isPlayEqualCurrent) {
                        EventBus.getDefault().post("", "ACTION_MUSIC_SERVICE_PLAY");
                        FMPlayActivity.start(FMApolloService.this, "", FmPreferences.getPrePage(context), FmPreferences.getRid(context), false, true);
                    }
                }
            }
        }
    }

}
