/*
 * Plays FM audio in a background service around one static IjkMediaPlayer, driven by EventBus
 * events (play, update, pause, seek, exit) and by notification or connectivity broadcasts. A play
 * request resets or creates the player and picks a source: a local file through prepareEntity, or
 * a remote URL through playRemote after a play-token request. setDataSource then wires the
 * listeners and calls prepareAsync. onPrepared starts audio only if playWanted is still set,
 * applies any pending seek, and starts the one-second progress timer and the watch log. The
 * progress timer saves the position to preferences and posts it to the UI. Completion, stop and
 * destroy clear the shared static state, the log and the cached file.
 */
package com.valvotro.ewt360.services;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.valvotro.ewt360.R;
import com.valvotro.ewt360.entity.FMDetailsEntity;
import com.valvotro.ewt360.entity.FmPlayEntity;
import com.valvotro.ewt360.thread.TaskExecutor;
import com.valvotro.ewt360.user.UserSession;
import com.valvotro.ewt360.utils.UrlRecorder;
import com.valvotro.ewt360.utils.FileUtils;
import com.valvotro.ewt360.utils.PrefUtils;
import com.valvotro.ewt360.utils.NetworkUtil;
import com.valvotro.ewt360.tslog.LocVideoTsLog;
import com.valvotro.ewt360.tslog.TsLog;
import com.valvotro.ewt360.tslog.TsLogManager;
import com.valvotro.ewt360.tslog.VideoTslog;
import com.valvotro.ewt360.ui.activity.NewFMPlayActivity;
import com.valvotro.ewt360.ui.fragment.FmBaseFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.x;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * @Description 音频播放后台service
 */
public class ApolloService extends Service implements IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener {
    /**
     * Static and shared with other classes; null until createPlayer runs and again after
     * stopPlayer or onDestroy release it.
     */
    public static IjkMediaPlayer mediaPlayer = null;
    /**
     * Id of the item the player is set up for, with "" meaning none; playStart compares the
     * incoming ID with it to choose between resuming and loading a new item.
     */
    public static String currentId;
    /**
     * User intent to play. onPrepared and onSeekComplete start audio only while it is true, so a
     * pause during preparation keeps the player silent.
     */
    public static boolean playWanted = false;
    /**
     * Set only in onPrepared, and only while playWanted is true. seekTo refuses while it is false,
     * and playStart uses it to choose between resuming and preparing again.
     */
    public static boolean prepared = false;
    /**
     * Computed once at class load from the user id; it is joined with currentId to store a
     * per-item position in preferences.
     */
    public static String playTimeKeyPrefix = "FMTIME" + UserSession.getUserId(x.app());
    public static ApolloService instance = null;
    private TsLogManager tsLogManager;
    private static Timer progressTimer;
    private static NotificationManager notificationManager;
    private ActionReceiver receiver;
    private CallStateListener callStateListener;
    private AudioManager audioManager;
    private IntentFilter intentFilter;
    private TsLog tsLog;
    private FmPlayEntity playEntity;
    private RemoteViews remoteViews;
    private Notification notification;
    private Intent playIntent, exitIntent;
    private PowerManager.WakeLock wakeLock;
    /**
     * Paired with entity.isLoc: it is true while a local file is the source and false for remote.
     * playStart compares the two to tell whether the source kind changed, and the mobile-network
     * checks in ActionReceiver are skipped while it is true.
     */
    private boolean loading = false;
    private String currentUrl;
    private String title, anchor;
    /**
     * setDataSource calls handleMessage directly, so this runs synchronously on the caller's
     * thread. All listeners are attached before prepareAsync so the prepared callback cannot be
     * missed.
     */
    private Handler prepareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mediaPlayer.setOnPreparedListener(ApolloService.this);
            mediaPlayer.setOnInfoListener(ApolloService.this);
            mediaPlayer.setOnCompletionListener(ApolloService.this);
            mediaPlayer.setOnSeekCompleteListener(ApolloService.this);
            mediaPlayer.setOnBufferingUpdateListener(ApolloService.this);
            mediaPlayer.setOnErrorListener(ApolloService.this);
            mediaPlayer.prepareAsync();
        }
    };
    /**
     * Position in ms captured by playPrepare before stopping; onPrepared seeks to it once and
     * resets it, and 0 means start from the beginning.
     */
    public static long seekPosition = 0;
    /**
     * Permanent and transient focus loss both pause through playPause, which clears playWanted;
     * regaining focus is not handled, so playback does not resume on its own.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                //焦点丢失
                if (isPlaying()) {
                    playPause("暂停");
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                //焦点短暂性丢失,如响铃
                if (isPlaying()) {
                    playPause("暂停");
                }
            }
        }
    };

    /**
     * Builds the RemoteViews, intents and notification on the first call and reuses them
     * afterwards. Each call refreshes the title, the anchor and the play/stop icon from
     * playWanted, then re-posts as foreground with id 1018, the same id onDestroy cancels.
     */
    private void updateNotification(long currentDuration, long duration) {
        if (remoteViews == null) {
            remoteViews = new RemoteViews(getPackageName(), R.layout.fm_notification);
        }
        remoteViews.setTextViewText(R.id.tongzhi_geshou, title);
        remoteViews.setTextViewText(R.id.tongzhi_time, "主播: " + anchor);
        if (playWanted) {
            remoteViews.setImageViewResource(R.id.tongzhi_play, R.mipmap.play_stop_bth_1);
        } else {
            remoteViews.setImageViewResource(R.id.tongzhi_play, R.mipmap.play_start_bth_1);
        }
        // Created only on the first call, because playIntent is non-null afterwards; both buttons
        // broadcast to the ActionReceiver registered in onCreate.
        if (playIntent == null) {
            playIntent = new Intent();
            playIntent.setAction("org.fm.play");
            PendingIntent playPendingIntent = PendingIntent.getBroadcast(this, 1, playIntent, 0);
            remoteViews.setOnClickPendingIntent(R.id.tongzhi_play, playPendingIntent);
            exitIntent = new Intent();
            exitIntent.setAction("org.fm.exit");
            PendingIntent closeIntent = PendingIntent.getBroadcast(this, 1, exitIntent, 0);
            remoteViews.setOnClickPendingIntent(R.id.del, closeIntent);
        }
        if (notification == null) {
            notification = new NotificationCompat.Builder(this).setContent(remoteViews).build();
        }
        notification.icon = R.drawable.push_logo;
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.tickerText = "心理fm已开启";
        notification.contentView = remoteViews;
        // Tapping the notification body sends "org.fm.start", which ActionReceiver turns into
        // opening NewFMPlayActivity.
        Intent intentStart = new Intent();
        intentStart.setAction("org.fm.start");
        notification.contentIntent = PendingIntent.getBroadcast(this, 1, intentStart, 0);
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        startForeground(1018, notification);
    }

    /**
     * Compares the class name of the top activity of the most recent task; get(0) requires that at
     * least one task is returned.
     */
    private boolean isFmPlayActivityTop() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        String name = am.getRunningTasks(1).get(0).topActivity.getClassName();
        return "com.valvotro.ewt360.ui.activity.NewFMPlayActivity".equals(name);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
    }

    /**
     * At the end of a track the stored position is removed so the next play starts at zero.
     * currentId is cleared so any later playStart loads fresh, the UI is told to reset and pause,
     * and the foreground notification is removed.
     */
    @Override
    public void onCompletion(IMediaPlayer mp) {
        PrefUtils.remove(x.app(), playTimeKeyPrefix + currentId);
        releaseTsLog();
        prepared = false;
        currentId = "";
        EventBus.getDefault().post("", "org.fm.music.init");
        EventBus.getDefault().post("", "org.fm.service.puase");
        deleteCachedAudio();
        cancelProgressTimer();
        stopForeground(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        progressTimer = new Timer();
        playWanted = false;
        tsLogManager = TsLogManager.getInstance();
        prepared = false;
        EventBus.getDefault().register(this);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // currentId is static and can outlive an earlier instance, so only null is replaced; ""
        // keeps the equals calls in playStart and playPrepare from failing.
        if (currentId == null) {
            currentId = "";
        }
        intentFilter = new IntentFilter();
        intentFilter.addAction("org.fm.play");
        intentFilter.addAction("org.fm.start");
        intentFilter.addAction("org.fm.pause");
        intentFilter.addAction("org.fm.exit");
        intentFilter.addAction("org.fm.plan_current");
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver = new ActionReceiver();
        registerReceiver(receiver, intentFilter);
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        callStateListener = new CallStateListener();
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "WakeLock");
        if (wakeLock != null) {
            wakeLock.acquire();
        }
        instance = this;
    }

    /**
     * Also reached directly from playClose, so each release is guarded or nulled to tolerate a
     * second pass.
     */
    @Override
    public void onDestroy() {
        releaseTsLog();
        cancelProgressTimer();
        deleteCachedAudio();
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        notificationManager.cancel(1018);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        instance = null;
        notificationManager = null;
        releaseWakeLock();
        // receiver is set to null once unregistered, so a second teardown (playClose) does not
        // unregister it twice.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        EventBus.getDefault().unregister(this);
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }


    /**
     * Any player error is reported to the UI as a pause; returning false leaves the error
     * unhandled here.
     */
    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        EventBus.getDefault().post("", "org.fm.service.puase");
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // Only buffering start and end are forwarded as UI events; other info codes are ignored.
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

    /**
     * Order matters: start, then apply the pending seek, then start the progress timer and
     * logging. If playWanted is false, prepared stays false and a later playStart prepares again.
     */
    @Override
    public void onPrepared(IMediaPlayer mp) {
        if (playWanted) {
            prepared = true;
            startPlaying();
            if (seekPosition != 0) {
                mediaPlayer.seekTo(seekPosition);
                seekPosition = 0;
            }
            startTsLogging();
        }
    }

    /**
     * After a seek, playback resumes if it is wanted; otherwise the current position is posted
     * with the pause tag so the UI shows where it stopped.
     */
    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        if (playWanted) {
            startPlaying();
        } else {
            EventBus.getDefault().post(mp.getCurrentPosition() + "", "org.fm.service.puase");
        }
    }

    @Subscriber(tag = "org.fm.exit")
    public void playClose(String current) {
        onDestroy();
    }

    /**
     * Uses mediaPlayer without a null check, so callers need an existing player; the audio-focus
     * listener checks isPlaying first.
     */
    @Subscriber(tag = "org.fm.pause")
    public void playPause(String current) {
        playWanted = false;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        pausePlayback();
    }

    /**
     * Continues only when nothing local is loading, the entity is the current item, and isLoc
     * differs from loading. Example: loading false, same ID, isLoc true switches the current
     * remote item to its local file. The position is kept if playing, and the player is reset and
     * reloaded.
     */
    @Subscriber(tag = "org.fm.update")
    public void playPrepare(FMDetailsEntity entity) {
        if (loading || !currentId.equals(entity.ID) || loading == entity.isLoc)
            return;
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                seekPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
        }
        loading = true;
        prepareEntity(entity);
    }

    @Subscriber(tag = "org.fm.play")
    public void playStart(FMDetailsEntity entity) {
        playWanted = true;
        // Stores the last requested item id under the key from FmBaseFragment.
        PrefUtils.put(this, FmBaseFragment.getFmKey(), entity.ID);
        // Same item: if the source kind is unchanged, either resume or re-prepare; otherwise load
        // the other kind of source.
        if (currentId.equals(entity.ID)) {
            if (loading == entity.isLoc) {
                if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                    // On mobile data with the GNET_CAN_WATCH preference false (its default), the
                    // UI is asked to show a dialog instead of playback starting.
                    if (NetworkUtil.getNetworkState(this) == NetworkUtil.NetworkState.MOBILE && (!(Boolean) PrefUtils.get(this, "GNET_CAN_WATCH", false))) {
                        EventBus.getDefault().post("", "org.fm.music.netdialog");
                    } else if (!prepared) {
                        if (mediaPlayer != null) {
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.stop();
                            }
                            mediaPlayer.reset();
                        } else {
                            mediaPlayer = createPlayer(this);
                        }
                        if (entity.isLoc) {
                            prepareEntity(entity);
                        } else {
                            playRemote(entity.Mp3Url);
                        }
                    } else {
                        // Already prepared and only paused: restart the timer and the audio
                        // without reloading.
                        startProgressTimer();
                        startPlaying();
                    }
                }
            } else {
                // The source kind changed; loading now tracks the new kind before the source is
                // loaded.
                loading = entity.isLoc;
                if (entity.isLoc) {
                    prepareEntity(entity);
                } else {
                    playRemote(entity.Mp3Url);
                }
            }
        } else {
            // New item: close the previous log, take title and anchor for the notification, clear
            // prepared and reset or create the player. Exceptions from stop or reset are only
            // printed, and loading continues.
            releaseTsLog();
            currentId = entity.ID;
            prepared = false;
            title = entity.Title;
            anchor = entity.Anchor;
            cancelProgressTimer();
            try {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.reset();
                } else {
                    mediaPlayer = createPlayer(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Local files skip the mobile-network check; remote URLs must pass it before
            // playRemote runs.
            if (entity.isLoc) {
                loading = true;
                prepareEntity(entity);
            } else {
                loading = false;
                if (NetworkUtil.getNetworkState(this) == NetworkUtil.NetworkState.MOBILE && !(Boolean) PrefUtils.get(this, "GNET_CAN_WATCH", false)) {
                    EventBus.getDefault().post("", "org.fm.music.netdialog");
                } else {
                    playRemote(entity.Mp3Url);
                }
            }
        }
    }

    /**
     * With isEncrypt 0 the file at locFilePath is copied to the path in Mp3Url, recorded through
     * UrlRecorder and played from there. Any other value plays locFilePath directly. If the copy
     * throws, the local url stays null and is still passed to startPlayback.
     */
    private void prepareEntity(FMDetailsEntity data) {
        String currentUrl = null;
        if (data.isEncrypt == 0) {
            try {
                FileUtils.copyFile(new File(data.locFilePath), data.Mp3Url);
                UrlRecorder.record(this, data.Mp3Url);
                currentUrl = data.Mp3Url;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            currentUrl = data.locFilePath;
        }
        startPlayback(currentUrl);
    }

    /**
     * Opens a local watch log keyed by currentId and the current time in whole seconds, e.g.
     * 12345678 ms gives "12345".
     */
    private void startPlayback(final String url) {
        tsLog = tsLogManager.getLocVideoTslog(this, currentId, (System.currentTimeMillis() / 1000) + "");
        setDataSource(url);
    }

    /**
     * Stores the url in the field, sets the source and then prepares through prepareHandler. Any
     * exception is only printed, so prepared stays false and no playback starts.
     */
    private void setDataSource(String url) {
        currentUrl = url;
        try {
            mediaPlayer.setDataSource(currentUrl);
            prepareHandler.handleMessage(new Message());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Preparation waits for the play-token callback. On failure it falls back to a local log as
     * startPlayback does, and in both cases it then sets the same url.
     */
    private void playRemote(final String url) {
        tsLog = tsLogManager.getVideoTsLog(this, currentId);
        tsLog.getPlaytoken(UserSession.getToken(this), "", UserSession.getUserId(this), "2", new TsLog.GetPlayTokenCallBack() {
            @Override
            public void failCallBack() {
                tsLog = tsLogManager.getLocVideoTslog(ApolloService.this, currentId, (System.currentTimeMillis() / 1000) + "");
                setDataSource(url);
            }

            @Override
            public void succseCallBack() {
                setDataSource(url);
            }
        });
    }

    /**
     * Audio starts only when focus is granted; otherwise the player stays paused and playWanted is
     * left as it was.
     */
    private void startPlaying() {
        audioManager = (AudioManager) getApplication().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null && audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            mediaPlayer.start();
            playWanted = true;
        }
    }

    /**
     * Remote logs stop their periodic upload. Any other log is cast to LocVideoTsLog, saved, and
     * its local saving stopped. tsLog is always cleared, so a second call does nothing.
     */
    private void releaseTsLog() {
        if (tsLogManager != null && tsLog != null) {
            if (tsLog instanceof VideoTslog) {
                tsLogManager.stopLoopUploadLog();
            } else {
                ((LocVideoTsLog) tsLog).saveLocTslog();
                tsLogManager.stopSaveLocLog();
            }
        }
        tsLog = null;
    }

    /**
     * Deletes the cached ewt360/fm/music.m4a under the root path on a background executor,
     * swallowing any error; it runs on completion, stop and destroy.
     */
    private void deleteCachedAudio() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = FileUtils.getFile(FileUtils.makeDirs(FileUtils.getRootPath(ApolloService.this) + "/ewt360/fm") + "/music.m4a");
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Runs on the Timer thread once a second. It reuses playEntity, stores the position under the
     * key prefix plus currentId, and posts the entity so the UI can draw progress.
     */
    private void saveProgress() {
        if (playEntity == null) {
            playEntity = new FmPlayEntity();
        }
        playEntity.id = currentId;
        playEntity.currentDuration = mediaPlayer.getCurrentPosition();
        playEntity.duration = mediaPlayer.getDuration();
        PrefUtils.put(this, playTimeKeyPrefix + currentId, mediaPlayer.getCurrentPosition());
        EventBus.getDefault().post(playEntity, "org.fm.music.plan");
    }

    /**
     * Saves only while the player exists and is playing, so ticks while paused or stopped do
     * nothing.
     */
    class ProgressTask extends TimerTask {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                saveProgress();
            }
        }
    }

    /**
     * Fires immediately and then every 1000 ms. It reads playEntity, so that must be set first;
     * startTsLogging creates it before calling here.
     */
    private void startProgressTimer() {
        progressTimer = new Timer();
        progressTimer.schedule(new ProgressTask(), 0, 1000);
        updateNotification(playEntity.currentDuration, playEntity.duration);
    }

    /**
     * Static because progressTimer is static; nulling it makes repeated calls harmless.
     */
    private static void cancelProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    /**
     * Pauses on ringing only if audio was playing and remembers that; on idle it resumes only in
     * that case. Off-hook matches no case, so the pause holds through the call.
     */
    private final class CallStateListener extends PhoneStateListener {
        private boolean pausedByCall = false;

        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        pausedByCall = true;
                    } else {
                        pausedByCall = false;
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    if (mediaPlayer != null && pausedByCall) {
                        startPlaying();
                    }
                    break;
            }
        }
    }

    /**
     * Nulled after release so the second teardown pass through onDestroy does not release it
     * again.
     */
    public void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * The same stop sequence as the notification exit action, without the extra pause event.
     */
    public void shutdown(Context context) {
        stopForeground(true);
        stopPlayer();
        EventBus.getDefault().post("", "org.fm.music.init");
    }

    /**
     * Returns the existing player if there is one; partial wake mode keeps the CPU running while
     * audio plays.
     */
    public IjkMediaPlayer createPlayer(Context context) {
        if (mediaPlayer == null) {
            mediaPlayer = new IjkMediaPlayer();
            mediaPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
        }
        return mediaPlayer;
    }

    /**
     * The player is released, currentId cleared and the cache deleted only when a player exists;
     * any exception is swallowed.
     */
    public void stopPlayer() {
        releaseTsLog();
        playWanted = false;
        try {
            if (mediaPlayer != null) {
                currentId = "";
                cancelProgressTimer();
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                deleteCachedAudio();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Tells the UI playback paused and refreshes the notification icon from playWanted.
     */
    public void pausePlayback() {
        EventBus.getDefault().post("", "org.fm.service.puase");
        updateNotification(0, 0);
    }

    /**
     * The progress timer starts even when there is no log. Remote logs then run a periodic upload
     * that adds duration and sends the position while playing; local logs add an entry while
     * playing. Each passes its log's duration field as the int argument.
     */
    public void startTsLogging() {
        playEntity = new FmPlayEntity();
        playEntity.id = currentId;
        startProgressTimer();
        if (tsLogManager == null || tsLog == null) {
            return;
        }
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
                    }
                    , (int) videoLog.duration);
        } else {
            final LocVideoTsLog locVideoTsLog = (LocVideoTsLog) tsLog;
            tsLogManager.startSaveTslog(new TsLogManager.SaveLocTslog() {
                @Override
                public void saveLoclog() {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        locVideoTsLog.addLocTsLog();
                    }
                }
            }, (int) locVideoTsLog.duration);
        }
    }

    /**
     * Reports false when no player exists instead of failing.
     */
    public Boolean isPlaying() {
        return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
    }

    public Boolean isPlayerReleased() {
        return mediaPlayer == null;
    }

    /**
     * current is in thousandths of the duration: 200000 ms at 250 seeks to 50000. At 1000 the
     * target is moved back 10 ms, just short of the end. The long cast keeps length*current from
     * overflowing int once the duration passes 2147483 ms. The UI gets 1 on a seek and -1 when not
     * prepared.
     */
    @Subscriber(tag = "org.fm.seek")
    public void seekTo(int current) {
        if (prepared) {
            int length = (int) mediaPlayer.getDuration();
            long position = (long) length * current / 1000;
            if (current == 1000) {
                position -= 10;
            }
            mediaPlayer.seekTo(position);
            EventBus.getDefault().post(1, "org.fm.music.seekfb");
        } else {
            EventBus.getDefault().post(-1, "org.fm.music.seekfb");
        }
    }

    private class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast is ignored while no player exists.
            if (mediaPlayer != null) {
                if ("org.fm.play".equals(intent.getAction())) {
                    // The notification play button shows a toast on mobile data without permission
                    // unless a local file is loading; otherwise it toggles between pause and play.
                    if (NetworkUtil.getNetworkState(ApolloService.this) == NetworkUtil.NetworkState.MOBILE && !(Boolean) PrefUtils.get(ApolloService.this, "GNET_CAN_WATCH", false) && !loading) {
                        Toast.makeText(getApplication(), "当前为移动网络", Toast.LENGTH_SHORT).show();
                    } else if (playWanted) {
                        playWanted = false;
                        playPause("");
                        updateNotification(0, 0);
                    } else {
                        startPlaying();
                        updateNotification(0, 0);
                    }
                } else if ("org.fm.exit".equals(intent.getAction())) {
                    stopForeground(true);
                    stopPlayer();
                    EventBus.getDefault().post("", "org.fm.music.init");
                    EventBus.getDefault().post("", "org.fm.service.puase");
                } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    // A switch to mobile data without permission, with no local file loading, asks
                    // the UI for the dialog and pauses any current playback.
                    if (NetworkUtil.getNetworkState(ApolloService.this) == NetworkUtil.NetworkState.MOBILE && !(Boolean) PrefUtils.get(ApolloService.this, "GNET_CAN_WATCH", false) && !loading) {
                        EventBus.getDefault().post("", "org.fm.music.netdialog");
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                            pausePlayback();
                        }
                    }
                } else if ("org.fm.start".equals(intent.getAction())) {
                    // Opens the player screen unless it is already on top and showing the same
                    // item id.
                    boolean shouldNavigate = !isFmPlayActivityTop();
                    if (!shouldNavigate) {
                        shouldNavigate = !currentId.equals(NewFMPlayActivity.getFmId());
                    }
                    if (shouldNavigate) {
                        Intent intent1 = new Intent(context, NewFMPlayActivity.class);
                        intent1.putExtra("fromNotification", true);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent1);
                    }
                }
            }
        }
    }
}
