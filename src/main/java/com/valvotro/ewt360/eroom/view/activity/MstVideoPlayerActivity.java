/*
 * Runs a full-screen player for one course lesson video. The video comes either from a finished
 * download, when the intent has IS_LOCAL, or from a network play list of head, main and foot URLs.
 * loadIntentData chooses the source. A local file plays through playLocalFile, onBeginPlayer and
 * playVideo. A network lesson first asks tsLog for a play token and then calls prepareAndPlay.
 * Once playback starts, playLoopTask reposts itself every second on mPlay's handler; each run
 * retries the start and posts progressTask, which updates the time, the seek bar and watchSeconds.
 * Player callbacks, a volume and connectivity receiver, and touch gestures all share the flags
 * pausedByUser, wasOffline, isSeeking and currentPosition. Moving to another lesson or part
 * rewrites the Intent extras and calls recreate(), so the new instance reads them back in
 * loadIntentData.
 */
package com.valvotro.ewt360.eroom.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ijk.widget.IjkVideoView;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BaseActivity;
import com.valvotro.commom.download.DownloadState;
import com.valvotro.commom.download.DownloadTask;
import com.valvotro.commom.download.model.CourseItemEntity;
import com.valvotro.commom.download.VideoDownloadManager;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.tslog.LocVideoTsLog;
import com.valvotro.commom.tslog.TsLog;
import com.valvotro.commom.tslog.TsLogManager;
import com.valvotro.commom.tslog.VideoTslog;
import com.valvotro.commom.ui.dialog.CustomDialog;
import com.valvotro.commom.ui.widget.LoadMoreListView;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.CommonHelper.NetworkType;
import com.valvotro.commom.utils.UrlConfig;
import com.valvotro.commom.utils.SecureFileCache;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.commom.utils.FileUtils2;
import com.valvotro.commom.utils.LessonRecorder;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.ewt360.core.fm.IFmManager;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.R2;
import com.valvotro.ewt360.eroom.model.CourseDetailEntity;
import com.valvotro.ewt360.eroom.model.SubjectItem;
import com.valvotro.ewt360.eroom.view.adapter.CoursePackageListAdapter;
import com.valvotro.ewt360.eroom.view.adapter.SubjectMenuAdapter;
import com.valvotro.moses.annotation.AliasName;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The activity is registered as the video view's prepared, buffering, completion and error
 * listener in playVideo. It becomes the info listener only after the first onPrepared.
 */
@AliasName("eroom_mst_video_player_page")
public class MstVideoPlayerActivity extends BaseActivity implements
        IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnSeekCompleteListener {

    /**
     * Adds or clears FLAG_KEEP_SCREEN_ON on the activity's window, and ignores a null activity.
     * playVideo and startPlayback turn it on, and stopPlayback turns it off.
     */
    public static void setScreenKeepOn(Activity activity, boolean on) {
        if (activity != null) {
            Window win = activity.getWindow();
            if (on) {
                win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                win.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    /**
     * Required by the listener interface, and does nothing.
     */
    @Override
    public void onSeekComplete(IMediaPlayer mp) {

    }

    /**
     * Resumes playback in the same steps as the resume branch of togglePlayPause. It does nothing
     * if the video is already playing, or if checkMobileNetwork shows the mobile-data dialog. The
     * refresh button calls it right after setting the video path again.
     */
    @SuppressLint("NewApi")
    private void startPlayback() {
        setScreenKeepOn(MstVideoPlayerActivity.this, true);
        if (!isVideoPlaying()) {
            if (!checkMobileNetwork()) {
                // Only positions past 1000 ms are restored, so a fresh start at or near zero is
                // not sent an extra seek.
                if (currentPosition > 1000) {
                    mVideoView.seekTo(currentPosition);
                }
                mLinearLayoutRefresh.setVisibility(View.INVISIBLE);
                mVideoView.start();
                startPlayLoop();
                // The old hide timer is removed before a new one is posted, so controls hide 5 s
                // after this start and not earlier.
                mPlay.removeCallbacks(hideControlsTask);
                mPlay.postDelayed(hideControlsTask, 5000);
                mPlay.setImageResource(R.mipmap.play_stop_bth);
                // Clearing pausedByUser lets later buffering-end and network-recovery handling
                // resume playback automatically.
                pausedByUser = false;
            }
        }
    }

    /**
     * Handles both broadcasts that onCreate registers it for: volume changes, which only update
     * the speaker icon, and connectivity changes, which pause, stop or resume streaming.
     */
    private class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                // The icon switches to the muted variant exactly when the music stream volume is
                // 0.
                if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                    mVoiceView.setImageResource(R.mipmap.play_voice_icon_2);
                } else {
                    mVoiceView.setImageResource(R.mipmap.play_voice_icon_1);
                }
            } else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // If the video is playing on mobile data and watching on mobile data has not been
                // allowed, checkMobileNetwork has just shown its dialog, so the video is paused
                // behind the loading view.
                if (isVideoPlaying() && checkMobileNetwork()) {
                    pauseForLoading();
                    return;
                }
                if (isInterrupted || !TextUtils.isEmpty(localPath)) {
                    /*
                     * 本地播放不会因为网络状态变化而中断
                     */
                    return;
                }
                // wasOffline makes the offline branch run once per outage and the recovery branch
                // run once when any network returns. Downloaded lessons (isLocal) never enter the
                // offline branch.
                if (!wasOffline && CommonHelper.getNetworkType(MstVideoPlayerActivity.this) == CommonHelper.NetworkType.OFFLINE
                        && !isLocal) {
                    onNetworkOffline();
                    wasOffline = true;
                } else if (wasOffline && CommonHelper.getNetworkType(MstVideoPlayerActivity.this) != CommonHelper.NetworkType.OFFLINE) {
                    pausedByUser = false;
                    wasOffline = false;
                    mLinearLayoutRefresh.setVisibility(View.INVISIBLE);
                    // Recovery seeks back to the last position the progress tick recorded, then
                    // resumeFromLoading starts again unless the user had paused.
                    mVideoView.seekTo(currentPosition);
                    resumeFromLoading();
                }
            }
        }
    }

    /**
     * Filled only the first time the lesson menu is opened, and reused after that.
     */
    ArrayList<SubjectItem> subjectItems;//课程列表
    SubjectMenuAdapter subjectAdapter;

    private AudioManager audioManager;
    private CustomDialog netWarnDialog;
    /**
     * Screen size in pixels, used to scale volume drags and to find the right quarter of the
     * screen for gestures.
     */
    private float screenWidth, screenHeight;
    private TsLogManager tsLogManager;
    /**
     * Holds either a VideoTslog, which uploads on a timer, or a LocVideoTsLog, which saves
     * locally. playVideo and onDestroy branch on its runtime type.
     */
    private TsLog tsLog;
    private CourseDetailEntity courseDetail;
    private CourseItemEntity courseItem;
    /**
     * The first lesson in courseDetail order whose sort number is greater than the current one. It
     * is null for the last lesson, and then nothing follows completion.
     */
    private CourseDetailEntity.LessonItem nextLesson;
    private Callback.Cancelable pendingCall;
    /**
     * Request handle for the one-time queryByName call; onDestroy cancels it if it is still
     * running.
     */
    private Callback.Cancelable reportCall;
    private String videoId;
    private VideoDownloadManager downloadManager;
    private String lessonId;//当前播放课程节ID
    /**
     * Next finished download after the current one, used only for local playback when the video
     * completes.
     */
    private String nextLessonId;//下一课时ID
    private String courseId;
    private NetworkReceiver networkReceiver;
    CourseDetailEntity.LessonItem lessonItem;
    /**
     * Intent extra key that carries the remaining part URLs into the recreated activity, so parts
     * already played are not played again.
     */
    private final String playListKey = "VideoPlayList";

    /**
     * Views are injected by ButterKnife.bind in onCreate, so no field below may be used before
     * that call.
     */
    @BindView(R.id.btn_download)
    View mDownloadView;
    @BindView(R.id.play_time)
    TextView mPlayTime;
    @BindView(R.id.btn_voice)
    ImageView mVoiceView;
    @BindView(R.id.mySeekBar)
    SeekBar mVoiceSeekBar;
    @BindView(R.id.top_layout)
    View mTopView;
    @BindView(R.id.play_btn)
    ImageView mPlay;
    @BindView(R.id.bottom_layout)
    View mBottomView;
    @BindView(R.id.seekbar)
    SeekBar mSeekBar;
    @BindView(R.id.overTextView)
    TextView mOverView;
    @BindView(R.id.mst_videoview)
    IjkVideoView mVideoView;
    @BindView(R.id.loading)
    View mLoadingView;
    @BindView(R.id.total_time)
    TextView mDurationTime;
    @BindView(R.id.subject_name)
    TextView mNameTextView;
    @BindView(R.id.imageView)
    View mImageView;
    @BindView(R.id.imageViewRefresh)
    View mimageViewRefresh;
    @BindView(R.id.llText)
    LinearLayout mLinearLayoutRefresh;
    @BindView(R.id.gesture_progress_layout)
    RelativeLayout mSeekInfo;
    @BindView(R.id.gesture_iv_progress)
    TextView mSeekDistance;
    @BindView(R.id.geture_tv_progress_time)
    TextView mSeekTimeText;
    @BindView(R2.id.lesson_list)
    LoadMoreListView mListView;

    /**
     * Posted 1 s after each showSeekInfo call to hide the gesture seek overlay.
     */
    Runnable hideSeekInfoTask = new Runnable() {
        @Override
        public void run() {
            mPlay.removeCallbacks(hideSeekInfoTask);
            mSeekInfo.setVisibility(View.GONE);
        }
    };

    /**
     * Set by onPause, by the account-timeout event, and by loading or offline pauses that find the
     * player already stopped. While true, buffering end and network recovery do not restart the
     * video.
     */
    private boolean pausedByUser = false;
    /**
     * While true, progressTask does not overwrite currentPosition from the player, so the bar and
     * time show the dragged target instead of the old position.
     */
    private boolean isSeeking = false;

    private String currentUrl;
    private boolean isLocal = false;
    /**
     * Non-empty only when a downloaded file is playing. It exempts playback from the mobile-data
     * dialog and from connectivity handling, and tells onDestroy which file to restore.
     */
    private String localPath = null;
    /**
     * Playback position in milliseconds, kept by progressTask, seek-bar drags and gestures.
     * onPrepared and network recovery seek back to it.
     */
    private int currentPosition = 0;
    private boolean wasOffline = false;

    private boolean isLoaded = false;
    private boolean isInterrupted = false;
    /**
     * True when a finished download with an existing file was found. It skips the play-token
     * request and lets the play button work offline.
     */
    private boolean isDownloaded = false;
    /**
     * Seeds from the RAINDERWATCHTIME preference, so seconds below a full minute carry over into
     * the next session.
     */
    private int watchSeconds = 0;
    private long lastReportPosition = 0;
    /**
     * Lets the queryByName request run only once per activity instance, on the first tick with a
     * positive position.
     */
    private boolean isFirstReport = true;
    /**
     * Blocks repeated download taps until the credit request returns or the warning dialog is
     * cancelled.
     */
    private boolean canDownload = true;
    /**
     * Set by playVideo. While it is true, each loop tick calls start() again until the player
     * reports playing. onError clears it.
     */
    private boolean pendingAutoStart = false;
    /**
     * Carries the fractional part of volume steps between drag events, so slow drags still add up
     * to whole steps.
     */
    private float volumeDelta = 0;
    private ArrayList<String> videoUrls = new ArrayList<>();
    private Runnable hideVoiceTask = new Runnable() {
        @Override
        public void run() {
            mVoiceSeekBar.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Runs on the UI thread when playLoopTask posts it each second, and when the seek bar is
     * dragged. It returns early until the player knows a duration.
     */
    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mVideoView == null || mVideoView.getDuration() == 0)
                return;
            if (!isSeeking && isVideoPlaying()) {
                currentPosition = mVideoView.getCurrentPosition();
            }
            if (currentPosition > 0) {
                mPlayTime.setText(formatTime(currentPosition));
                // Percent for the seek bar. For example, 90000 ms into a 600000 ms video gives 15.
                long percent = currentPosition * 100 / mVideoView.getDuration();
                mSeekBar.setProgress((int) percent);
                if (isFirstReport) {
                    // On success, the subject at CoursePackageListAdapter.selectedPosition in that
                    // shared static list gets commentStatus 0 unless it is already 1. Any
                    // exception, such as a bad index, is only logged.
                    reportCall = MstApplication.getInstance().getVideoAction().queryByName(lessonId, new ApiCallback(MstVideoPlayerActivity.this, "data") {
                        @Override
                        public void onResult(boolean isSuccess, int errorCode, String errorMsg, String... data) {
                            if (isSuccess && CoursePackageListAdapter.subjects != null) {
                                try {
                                    SubjectItem item = CoursePackageListAdapter.subjects.get(CoursePackageListAdapter.selectedPosition);
                                    if (item.commentStatus != 1) {
                                        item.commentStatus = 0;
                                    }
                                } catch (Exception e) {
                                    Logger.e(e);
                                }
                            }
                        }
                    });
                    isFirstReport = false;
                }

                // Counts one watched second per playing tick whose position moved less than 2000 ms since
                // the previous tick. A forward jump of 2 s or more, from a seek, is not counted.
                // Example: 30000 then 31000 counts; 31000 then 60000 does not.
                if (isVideoPlaying() && currentPosition - lastReportPosition < 2000) {
                    watchSeconds++;
                }
                // Updated on every tick, paused ones included, so the next comparison is against
                // the latest position.
                lastReportPosition = currentPosition;
            } else {
                // With no position yet, the display resets to zero instead of keeping a stale
                // value.
                mPlayTime.setText("00:00");
                mSeekBar.setProgress(0);
            }
        }
    };

    //定时器开始播放
    private Runnable playLoopTask = new Runnable() {
        // Forms a chain that reposts itself every second until stopPlayLoop removes it. Each run
        // retries the pending start, switches to the pause icon once the video is playing, then
        // refreshes progress.
        @Override
        public void run() {
            if (pendingAutoStart && !isVideoPlaying()) {
                mVideoView.start();
            }
            if (isVideoPlaying()) {
                pendingAutoStart = false;
                mPlay.setImageResource(R.mipmap.play_stop_bth);
            }
            // The repost comes before the progress work, so the chain keeps going whatever
            // progressTask does.
            mPlay.postDelayed(this, 1000);
            mPlay.post(progressTask);
        }
    };

    //隐藏控件
    private Runnable hideControlsTask = new Runnable() {
        // toggleControls hides the bars only if they are shown, nothing is loading and the video
        // is playing. If the bars are already hidden when this fires, it shows them instead.
        @Override
        public void run() {
            toggleControls();
        }
    };

    //进度条的拉动
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        // Turns the bar percent back into milliseconds. For example, progress 25 on a 600000 ms
        // video seeks to 150000. The position is then read back from the player.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (seekBar == mSeekBar) {
                isSeeking = false;
                int duration = mVideoView.getDuration();
                int position = seekBar.getProgress() * duration / 100;
                mVideoView.seekTo(position);
                currentPosition = mVideoView.getCurrentPosition();
            }
            // The hide timer is reposted after either bar is released, since onStartTrackingTouch
            // removed it.
            mPlay.postDelayed(hideControlsTask, 5000);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (seekBar == mSeekBar) {
                isSeeking = true;
            }
            mPlay.removeCallbacks(hideControlsTask);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                if (seekBar == mSeekBar) {
                    // While dragging, currentPosition follows the finger, and posting progressTask
                    // updates the time text at once. The actual seek waits for release.
                    currentPosition = mVideoView.getDuration() * progress / 100;
                    mPlay.post(progressTask);
                } else if (seekBar == mVoiceSeekBar) {
                    // Maps percent to a stream volume with integer division. For example, progress
                    // 50 with a maximum of 15 gives 7.
                    int streamVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * progress / 100;
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, 0);
                }
            }
        }
    };

    /**
     * Reset to true after every ACTION_UP. It turns false when the finger ended more than
     * touchSlop from where it went down.
     */
    private boolean isTap = true;
    /**
     * -1 in lastRawX and lastRawY marks that no gesture is in progress. ACTION_DOWN sets them and
     * ACTION_UP resets them.
     */
    private float downX, downY, startRawY = -1, lastRawY = -1, lastRawX = -1;
    /**
     * One dp in pixels. For example, 3 px on a screen with density 3.
     */
    private int touchSlop;
    /**
     * Chosen on the first qualifying move and kept until the next ACTION_DOWN, so one drag cannot
     * switch between volume and seeking.
     */
    private int gestureMode = 0; // 手势类型， 0：未定义，1：调节，3：拖动
    private int downXPixel;
    private int downYPixel;

    /**
     * Sets things up in order: binds the views, goes full screen, stops the radio, rolls watch
     * time over at a new day, and sets up the lesson list, the receiver, the volume bar, the
     * spinner and the refresh button. loadIntentData runs last, so every view and listener exists
     * before playback begins.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.eroom_activity_mst_video_player);
        ButterKnife.bind(this);

        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //关闭电台
        IFmManager fmManager = (IFmManager) Router.getInstance().build("/fm/fm_manager").navigation();
        fmManager.stopFmPlay();
        tsLogManager = TsLogManager.getInstance();
        // Leftover watched seconds from earlier sessions, so the total can reach a full minute
        // across visits.
        watchSeconds = (int) SpUtils.getShare(this, "RAINDERWATCHTIME", 0);
        // 获取上次记录的日期
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yy/MM/dd", Locale.getDefault());
        // Holds the last run's date as yy/MM/dd. On the first run it is empty, so today's date is
        // stored.
        String date = (String) SpUtils.getShare(this, "GRADE_CURRENT_TIME", "");
        if (date.equalsIgnoreCase("")) {
            date = sDateFormat.format(new Date());
            SpUtils.putShare(this, "GRADE_CURRENT_TIME", date);

        }
        // 获取今天时间
        String currentDate = sDateFormat.format(new Date());
        // On a new day, the leftover seconds move into HISTORYTIME, capped at 6000. For example,
        // 7200 leftover seconds adds 6000 to the history. The day counter then starts from zero.
        if (!date.equalsIgnoreCase(currentDate)) {
            // 更换保存时间
            // 上次运行这个已经第二天了放到统一的历史时间中去
            SpUtils.putShare(this, "GRADE_CURRENT_TIME", currentDate);
            int historyWatchTime = (int) SpUtils.getShare(this, "HISTORYTIME", 0);
            if (watchSeconds > 6000) {
                watchSeconds = 6000;
            }
            SpUtils.putShare(this, "HISTORYTIME", historyWatchTime + watchSeconds);
            SpUtils.putShare(this, "RAINDERWATCHTIME", 0);
            //统计后清零
            watchSeconds = 0;
        }

        // The lesson menu stays hidden until the menu button fills and shows it.
        mListView.setVisibility(View.GONE);
        subjectItems = new ArrayList<>();
        subjectAdapter = new SubjectMenuAdapter(subjectItems);
        mListView.setAdapter(subjectAdapter);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        screenWidth = DisplayUtils.getScreenWidth(this);
        screenHeight = DisplayUtils.getScreenHeight(this);
        touchSlop = DisplayUtils.dipToPx(this, 1);
        mSeekBar.setOnSeekBarChangeListener(seekListener);
        mVoiceSeekBar.setOnSeekBarChangeListener(seekListener);

        // The null check keeps the receiver from being registered twice. onDestroy unregisters it
        // and sets it back to null.
        if (networkReceiver == null) {
            networkReceiver = new NetworkReceiver();
            IntentFilter intentFilter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, intentFilter);
        }

        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Converts the stream volume to a percent for the bar. For example, 7 of 15 gives 46.
        int index = current * 100 / max;
        mVoiceSeekBar.setProgress(index);
        if (current == 0) {
            mVoiceView.setImageResource(R.mipmap.play_voice_icon_2);
        }

        // Rotates the loading image around its centre once per second, forever and at constant
        // speed.
        RotateAnimation mDismissAnim = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        mDismissAnim.setRepeatCount(Animation.INFINITE);
        mDismissAnim.setDuration(1000);
        mDismissAnim.setInterpolator(new LinearInterpolator());
        mImageView.startAnimation(mDismissAnim);

        setupControls();
        setupPlayer();

        // When online, clears the offline flags and either reloads currentUrl (if the player never
        // prepared) or seeks and resumes. When offline, it only shows a toast.
        mimageViewRefresh.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        NetworkType type = CommonHelper.getNetworkType(MstVideoPlayerActivity.this);
                        if (type != NetworkType.OFFLINE) {
                            //开始播放
                            pausedByUser = false;
                            wasOffline = false;
                            // A duration of 0 means the player never prepared, so the path is set
                            // again instead of seeking.
                            if (mVideoView.getDuration() == 0) {
                                /**
                                 * 开始播放器
                                 */
                                mLoadingView.setVisibility(View.VISIBLE);
                                try {
                                    if (!TextUtils.isEmpty(currentUrl)) {
                                        mVideoView.setVideoPath(currentUrl);
                                    }
                                    startPlayback();
                                } catch (IllegalArgumentException | IllegalStateException e) {
                                    Logger.e(e);
                                }
                            } else {
                                mVideoView.seekTo(currentPosition);
                                resumeFromLoading();
                            }
                            mLinearLayoutRefresh.setVisibility(View.INVISIBLE);
                        } else {
                            ToastUtils.showLongToast(MstVideoPlayerActivity.this, "网络断了，请连接网络后重试！");
                        }
                        return false;
                    }
                });

        // Both the refresh row and the seek overlay start hidden; onError, the offline path and
        // gestures show them later.
        mLinearLayoutRefresh.setVisibility(View.INVISIBLE);
        mSeekInfo.setVisibility(View.GONE);

        // Runs last because it can start playback at once through playLocalFile.
        loadIntentData();
    }

    /**
     * When the account-invalid event arrives, this calls onPause directly, which stops the loop,
     * marks the pause as the user's and pauses the video.
     */
    @Subscriber(tag = "INVALID_ACCOUNT")
    public void loginTimeout(String token) {
        //账号失效，做停止处理
        onPause();
    }

    /**
     * Stops the progress loop and sets pausedByUser, so buffering end or a network change cannot
     * resume in the background. onResume does not restart playback; the user taps play.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopPlayLoop();
        pausedByUser = true;
        if (isVideoPlaying()) {
            mVideoView.pause();
            mPlay.removeCallbacks(hideControlsTask);
            mPlay.setImageResource(R.mipmap.play_start_bth);
        }
        CommonHelper.onPageEnd(MstVideoPlayerActivity.class.getSimpleName());
        CommonHelper.onPagePause(this);
    }

    /**
     * Only reports page start to analytics; playback stays paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        CommonHelper.onPageStart(MstVideoPlayerActivity.class.getSimpleName());
        CommonHelper.onPageResume(this);
    }

    /**
     * Also called directly by playLocalFile. It always installs a LocVideoTsLog keyed by videoId
     * and the current Unix seconds, so this playback's statistics are saved locally.
     */
    @Subscriber(tag = "EVENTTAG")
    public void onBeginPlayer(String token) {
        //开始播放
        tsLog = tsLogManager.getLocVideoTslog(this, videoId, System.currentTimeMillis() / 1000 + "");
        playVideo(token);
    }

    /**
     * 播放本地缓存
     *
     * @param playUrl String
     */
    void playLocalFile(String playUrl) {
        // The file must exist and be non-empty. localPath is set before the copy call, so
        // onDestroy restores the same path and checkMobileNetwork skips its dialog.
        File localFile = new File(playUrl);
        if (localFile.exists() && localFile.length() > 0) {
            localPath = playUrl;
            try {
                SecureFileCache.encryptWithBackup(this, playUrl);
                onBeginPlayer(playUrl);
            } catch (IOException e) {
                Logger.e(e);
                ToastUtils.showToastResId(this, R.string.file_not_broken);
            }
        } else {
            ToastUtils.showToastResId(this, R.string.file_not_broken);
        }
    }

    /**
     * Reads the intent into lesson fields and starts playback. The local branch needs COURSEID and
     * LESSONID; the network branch needs ITEM and the DATA bundle. Without an intent, the activity
     * finishes.
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        isDownloaded = false;
        localPath = null;
        if (intent != null) {
            isLocal = intent.getBooleanExtra("IS_LOCAL", false);
            downloadManager = VideoDownloadManager.getInstance();

            if (isLocal) {
                // 播放本地缓存
                courseId = intent.getStringExtra("COURSEID");
                lessonId = intent.getStringExtra("LESSONID");

                // finish() does not end this method, so the explicit return stops it from reading
                // null ids.
                if (TextUtils.isEmpty(courseId) || TextUtils.isEmpty(lessonId)) {
                    finish();
                    ToastUtils.showToastResId(this, R.string.file_param_error);
                    return;
                }

                List<DownloadTask> tasks = downloadManager.findByCourseId(courseId);
                // With no tasks for the course, only a toast shows; the activity stays open and
                // nothing plays.
                if (tasks == null) {
                    ToastUtils.showToastResId(this, R.string.file_not_exist);
                    return;
                }

                // Turns true once the current lesson's file has been handed to playback. The next
                // FINISHED task after it becomes nextLessonId, and unfinished ones in between are
                // skipped.
                boolean flag = false;
                for (DownloadTask m : tasks) {
                    if (flag && m.getState() == DownloadState.FINISHED) {
                        nextLessonId = m.getLessonId();
                        break;
                    }
                    if (!flag && m.getLessonId().equals(lessonId)) {
                        String playUrl = m.getFileSavePath();
                        videoId = m.getLessonId();
                        value = videoId;
                        mNameTextView.setText(m.getLessonTitle());
                        if (m.getState() == DownloadState.FINISHED) {
                            // A finished record whose file is gone is deleted from the download
                            // database, so it no longer shows as downloaded.
                            if (FileUtils2.fileExists(playUrl)) {
                                isDownloaded = true;
                                playLocalFile(playUrl);
                                flag = true;
                            } else {
                                try {
                                    downloadManager.deleteDownload(m);
                                } catch (DbException e) {
                                    Logger.e(e);
                                }
                                ToastUtils.showToastResId(this, R.string.file_not_exist);
                                return;
                            }
                        } else {
                            ToastUtils.showToastResId(this, R.string.file_not_success);
                            return;
                        }
                    }
                }
                // Hides the download button, since the lesson is already on the device.
                mDownloadView.setVisibility(View.GONE);
            } else {
                // 播放网络视频
                lessonItem = (CourseDetailEntity.LessonItem) intent.getSerializableExtra("ITEM");
                Bundle bundle = intent.getBundleExtra("DATA");
                if (lessonItem == null || bundle == null) {
                    finish();
                    ToastUtils.showToastResId(this, R.string.file_param_error);
                    return;
                }
                videoId = lessonItem.videoID;
                value = videoId;
                // A network lesson that was already downloaded plays from its file. If the file is
                // missing, the stale record is deleted and playback falls back to streaming.
                DownloadTask task = downloadManager.findByVideoId(lessonItem.videoID);
                if (task != null) {
                    if (task.getState() == DownloadState.FINISHED) {
                        String playUrl = task.getFileSavePath();
                        if (FileUtils2.fileExists(playUrl)) {
                            isDownloaded = true;
                            playLocalFile(playUrl);
                        } else {
                            try {
                                downloadManager.deleteDownload(task);
                            } catch (DbException e) {
                                Logger.e(e);
                            }
                        }
                    }
                }

                // 下载相关信息（目录、课时）
                courseItem = (CourseItemEntity) bundle.getSerializable("item");
                // Without course info, downloading cannot be set up, so the download button is
                // hidden.
                courseDetail = (CourseDetailEntity) bundle.getSerializable("detail");
                if (courseItem == null) {
                    mDownloadView.setVisibility(View.GONE);
                }
                // Drops the first and last characters of sortName and parses the rest. For
                // example, "(12)" gives 12. The next lesson is the first list entry with a larger
                // number; with current 3 and list 1,2,3,4,5 that is 4.
                int index = CommonHelper.parseInt(lessonItem.sortName.substring(1, lessonItem.sortName.length() - 1));
                for (CourseDetailEntity.LessonItem m : courseDetail.lessonItems) {
                    int key = CommonHelper.parseInt(m.sortName.substring(1, m.sortName.length() - 1));
                    if (key > index) {
                        nextLesson = m;
                        break;
                    }
                }

                mNameTextView.setText(lessonItem.title);
                lessonId = lessonItem.id;
            }
            // Records the lesson for both sources before playback starts.
            LessonRecorder.recordLesson(this, lessonId);

            // Streams only when no usable download was found. A play token lets the uploading
            // VideoTslog stay. On failure it is swapped for a local log, and playback starts
            // either way.
            if (!isDownloaded && lessonItem != null) {
                tsLog = tsLogManager.getVideoTsLog(MstVideoPlayerActivity.this, lessonItem.videoID);
                tsLog.getPlaytoken(AccountPrefs.getToken(this), "1", AccountPrefs.getUserId(this), "2", new TsLog.GetPlayTokenCallBack() {
                    @Override
                    public void succseCallBack() {
                        prepareAndPlay();
                    }

                    @Override
                    public void failCallBack() {
                        //获取vsk失败仍然播放,但统计临时存储,统计暂不上传
                        tsLog = tsLogManager.getLocVideoTslog(MstVideoPlayerActivity.this, videoId, System.currentTimeMillis() / 1000 + "");
                        prepareAndPlay();
                    }
                });
            }
        } else {
            // Without an intent there is nothing to play.
            finish();
        }
    }

    /**
     * The play list must be built first, because getFirstVideoUrl reads it.
     */
    private void prepareAndPlay() {
        buildPlayList();
        currentUrl = getFirstVideoUrl();
        playVideo(currentUrl);
    }

    /**
     * Returns the head of the part list if there is one, else lessonItem.videoUrl. For example,
     * [head, main, foot] gives head.
     */
    private String getFirstVideoUrl() {
        String url = lessonItem.videoUrl;

        if (videoUrls != null && videoUrls.size() > 0) {
            url = videoUrls.get(0);
        }
        return url;
    }

    /**
     * 生成视频链接列表
     */
    private void buildPlayList() {
        // After a recreate, the intent holds the remaining URLs written by onCompletion. Otherwise
        // the list is rebuilt from videoInfo in head, main, foot order, skipping empty entries.
        if (getIntent().hasExtra(playListKey)) {
            videoUrls = getIntent().getStringArrayListExtra(playListKey);
        } else {
            videoUrls.clear();
            if (lessonItem.videoInfo != null) {
                if (!TextUtils.isEmpty(lessonItem.videoInfo.headUrl)) {
                    videoUrls.add(lessonItem.videoInfo.headUrl);
                }
                if (!TextUtils.isEmpty(lessonItem.videoInfo.url)) {
                    videoUrls.add(lessonItem.videoInfo.url);
                }
                if (!TextUtils.isEmpty(lessonItem.videoInfo.footUrl)) {
                    videoUrls.add(lessonItem.videoInfo.footUrl);
                }
            }
        }
    }

    /**
     * ButterKnife binds the listed ids through R2, while the checks below compare against R ids.
     */
    @OnClick({R2.id.play_btn, R2.id.btn_download, R2.id.btn_voice, R2.id.menu})
    void onClick(View v) {
        int id = v.getId();
        if (id == R.id.play_btn) {
            NetworkType type = CommonHelper.getNetworkType(MstVideoPlayerActivity.this);
            // Offline, only a downloaded lesson can be played or paused.
            if (type == NetworkType.OFFLINE && !isDownloaded) {
                ToastUtils.showLongToast(MstVideoPlayerActivity.this, "网络断了，请连接网络后重试！");
                return;
            }
            // Taps are ignored while the loading view is shown.
            if (mLoadingView.getVisibility() == View.VISIBLE) {
                return;
            }
            // After the end overlay, play restarts the lesson through recreate instead of
            // resuming.
            if (mOverView.getVisibility() == View.VISIBLE) {
                mOverView.setVisibility(View.GONE);
                restartPlayer();
            } else {
                togglePlayPause();
            }
            return;
        } else if (id == R.id.btn_voice) {//音量
            toggleVoiceBar();
            return;
        } else if (id == R.id.menu) {//课程列表
            toggleLessonList();
            return;
        } else if (id == R.id.btn_download) {//下载按钮
            NetworkType networkType = CommonHelper.getNetworkType(this);
            if (networkType == NetworkType.OFFLINE) {
                ToastUtils.showLongToast(this, "网络断了，请连接网络后重试！");
                return;
            }
            // Starts a download only when course info exists and no task exists for this videoId;
            // otherwise it only toasts that the lesson is already in the list. The lesson is read
            // again from the intent.
            if (courseItem != null && downloadManager.findByVideoId(videoId) == null) {
                final CourseDetailEntity.LessonItem lesson = (CourseDetailEntity.LessonItem) getIntent().getSerializableExtra("ITEM");
                if (canDownload) {
                    canDownload = false;
                    // On mobile data, the first download asks for confirmation unless
                    // GNET_CAN_DOWN was stored before.
                    if ((!(Boolean) SpUtils.getShare(this, "GNET_CAN_DOWN", false)) &&
                            CommonHelper.getNetworkType(this) == NetworkType.MOBILE) {
                        showDownloadWarning(lesson);// 移动网络下载提示
                    } else {
                        addToDownloadQueue(lesson);
                    }
                }
            } else {
                Toast.makeText(this, "已加入下载列表", Toast.LENGTH_SHORT).show();
            }
            return;
        } else {
            return;
        }
    }

    /**
     * The download starts only after the account action confirms the credit deduction (20,
     * matching the toast). canDownload is re-enabled on both success and failure.
     */
    private void addToDownloadQueue(final CourseDetailEntity.LessonItem lesson) {
        //扣减学分
        accountAction.updateRange(6, 20, "subnumber", new ApiCallback(this, "data") {
            @Override
            public void onResult(boolean isSuccess, int errorCode, String errorMsg, String... data) {
                if (isSuccess) {
                    canDownload = true;
                    UrlConfig.updateTotalNumber(MstVideoPlayerActivity.this, data[0]);
                    ToastUtils.showToast(MstVideoPlayerActivity.this, "课程已加入下载列表,学分-" + 20);
                    try {
                        // A database failure when queuing the download is only logged, after the
                        // credits were already deducted.
                        downloadManager.startDownload(courseItem.ID, courseItem.getSubject(this.context),
                                courseItem.Title, courseItem.ImgUrl, courseItem.Grade,
                                courseItem.isVip(), lesson.id, lesson.sortName,
                                lesson.title, lesson.downLoadUrl, lesson.videoID, 0,
                                "", "", 0, 1, null);
                    } catch (DbException e) {
                        Logger.e(e);
                    }
                } else {
                    canDownload = true;
                    ToastUtils.showToast(MstVideoPlayerActivity.this, "学分扣减失败，下载未能进行");
                }
            }
        });
    }

    /**
     * The dialog is built once and reused. It cannot be cancelled, so one button must be chosen.
     * Continue stores GNET_CAN_DOWN and queues the lesson; Cancel re-enables the button.
     */
    private void showDownloadWarning(final CourseDetailEntity.LessonItem lesson) {
        if (netWarnDialog == null) {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setMessage(R.string.warn_net_download)
                    .setTitle("温馨提示")
                    .setPositiveButton("继续",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    SpUtils.putShare(MstVideoPlayerActivity.this, "GNET_CAN_DOWN", true);
                                    addToDownloadQueue(lesson);
                                }
                            })
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    canDownload = true;
                                }
                            }).setNegativeTextColor(R.color.main_blue);
            netWarnDialog = builder.create();
            netWarnDialog.setCanceledOnTouchOutside(false);
            netWarnDialog.setCancelable(false);
        }
        netWarnDialog.show();
    }

    /**
     * The pause branch leaves playLoopTask running, so progress keeps ticking, but watchSeconds
     * only counts while playing. The resume branch needs checkMobileNetwork to pass.
     */
    private void togglePlayPause() {
        if (isVideoPlaying()) {
            mVideoView.pause();
            mPlay.removeCallbacks(hideControlsTask);
            mPlay.setImageResource(R.mipmap.play_start_bth);
        } else {
            if (!checkMobileNetwork()) {
                if (currentPosition > 1000) {
                    mVideoView.seekTo(currentPosition);
                }
                mLinearLayoutRefresh.setVisibility(View.INVISIBLE);
                mVideoView.start();
                startPlayLoop();
                mPlay.removeCallbacks(hideControlsTask);
                mPlay.postDelayed(hideControlsTask, 5000);
                mPlay.setImageResource(R.mipmap.play_stop_bth);
                pausedByUser = false;
            }
        }
    }

    /**
     * Any exception from isPlaying is logged and read as not playing. That includes calls after
     * releasePlayer has set mVideoView to null.
     */
    private boolean isVideoPlaying() {
        boolean result = false;
        try {
            result = mVideoView.isPlaying();
        } catch (Exception e) {
            Logger.e(e);
        }
        return result;
    }

    /**
     * Works like pauseForLoading but hides the spinner and, for streamed lessons, shows the
     * refresh row. It then shows the controls with no hide timer.
     */
    private void onNetworkOffline() {
        if (isVideoPlaying()) {
            mVideoView.pause();
        } else {
            // A player that was already stopped is marked as paused by the user, so recovery will
            // not start it.
            pausedByUser = true;
        }
        if (pausedByUser) {
            mPlay.setImageResource(R.mipmap.play_start_bth);
        }
        mLoadingView.setVisibility(View.INVISIBLE);
        if (!isDownloaded) {
            mLinearLayoutRefresh.setVisibility(View.VISIBLE);
        }
        mPlay.removeCallbacks(hideControlsTask);
        toggleControls();
    }

    /**
     * Returns true and shows a new dialog each call when streaming on mobile data before
     * GNET_CAN_WATCH is stored; callers then hold off starting. Confirm stores the permission and
     * toggles play; cancel finishes the activity.
     */
    private boolean checkMobileNetwork() {
        boolean result = false;
        if (TextUtils.isEmpty(localPath) && CommonHelper.getNetworkType(this) == NetworkType.MOBILE &&
                (!(Boolean) SpUtils.getShare(MstVideoPlayerActivity.this, "GNET_CAN_WATCH", false))) {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setMessage(R.string.warn_net_watch)
                    .setTitle("温馨提示")
                    .setPositiveButton("确认",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    SpUtils.putShare(MstVideoPlayerActivity.this, "GNET_CAN_WATCH", true);
                                    // The permission is stored first, so this toggle passes the
                                    // check and starts the video if it was paused.
                                    togglePlayPause();
                                }
                            })
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    MstVideoPlayerActivity.this.finish();
                                }
                            })
                    .setNegativeTextColor(R.color.main_blue);
            builder.create().show();
            result = true;
        }
        return result;
    }

    private void decreaseVolume(float delta) {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // A full-screen-height drag moves three times the volume range. Example: 120 px on a 1920
        // px screen with max 15 gives 2 steps. Fractions carry over between calls. The result is
        // clamped at 0.
        volumeDelta -= delta / screenHeight * max * 3;
        volume += (int) volumeDelta;
        volumeDelta -= (int) volumeDelta;
        volume = Math.max(volume, 0);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        // The bar mirrors the new volume. For example, 7 of 15 shows 46.
        int index = volume * 100 / max;
        if (mVoiceSeekBar.getVisibility() != View.VISIBLE) {
            mVoiceSeekBar.setVisibility(View.VISIBLE);
        }
        mVoiceSeekBar.setProgress(index);
        mPlay.removeCallbacks(hideVoiceTask);
        // The bar hides 5 s after the last volume change, since each call moves the timer.
        mPlay.postDelayed(hideVoiceTask, 5000);
    }

    /**
     * Mirrors decreaseVolume with the sign reversed and clamps at the stream maximum. For example,
     * carries of 0.6 and 0.6 make 1.2: one step up, with 0.2 kept for the next move.
     */
    private void increaseVolume(float delta) {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeDelta += delta / screenHeight * max * 3;
        volume += (int) volumeDelta;
        volumeDelta -= (int) volumeDelta;
        volume = Math.min(volume, max);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        int index = volume * 100 / max;
        if (mVoiceSeekBar.getVisibility() != View.VISIBLE) {
            mVoiceSeekBar.setVisibility(View.VISIBLE);
        }
        mVoiceSeekBar.setProgress(index);
        mPlay.removeCallbacks(hideVoiceTask);
        mPlay.postDelayed(hideVoiceTask, 5000);
    }

    private void decreaseBrightness(float delta) {
    }

    private void increaseBrightness(float delta) {
    }

    /**
     * Tears down in order: the report request, the statistics timer (with a last local save for
     * local logs), EventBus, the UI loops, the player, the receiver and the local file restore.
     * Watch time is saved last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (reportCall != null && !reportCall.isCancelled()) {
            reportCall.cancel();
        }
        if (tsLogManager != null && tsLog != null) {
            if (tsLog instanceof VideoTslog) {
                tsLogManager.stopLoopUploadLog();
            } else {
                ((LocVideoTsLog) tsLog).saveLocTslog(true);//播放结束时保存一次本地统计信息
                tsLogManager.stopSaveLocLog();
            }
        }
        //注销订阅消息
        EventBus.getDefault().unregister(this);
        if (mPlay != null) {
            stopPlayLoop();
            mPlay.removeCallbacks(hideControlsTask);
            mPlay.removeCallbacks(progressTask);
        }
        releasePlayer();
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        // Matches the encryptWithBackup call in playLocalFile for the same path; failures are only
        // logged.
        if (!TextUtils.isEmpty(localPath)) {
            try {
                SecureFileCache.restoreIfCached(this, localPath);
            } catch (Exception e) {
                Logger.e(e);
            }
        }
        saveWatchTime();
        System.gc();
    }

    /**
     * Uses float division so short positions do not round to 0. For example, 150000 of 600000 ms
     * gives 25.
     */
    private void updateSeekProgress(int duration) {
        mPlayTime.setText(formatTime(currentPosition));
        int progress = (int) ((float) currentPosition / duration * 100);
        mSeekBar.setProgress(progress);
    }

    /**
     * Called on a connectivity change to unapproved mobile data. It pauses behind the loading view
     * and keeps the controls up with no hide timer.
     */
    private void pauseForLoading() {
        if (isVideoPlaying()) {
            mVideoView.pause();
        } else {
            pausedByUser = true;
        }
        if (pausedByUser) {
            mPlay.setImageResource(R.mipmap.play_start_bth);
        }
        mLoadingView.setVisibility(View.VISIBLE);
        mPlay.removeCallbacks(hideControlsTask);
        toggleControls();
    }

    private void resumeFromLoading() {
        // Restarts only if the pause was not the user's and the mobile-data check passes. The
        // loading view is hidden and the hide timer restarted either way.
        if (!pausedByUser && !checkMobileNetwork()) {
            mVideoView.start();
            mPlay.setImageResource(R.mipmap.play_stop_bth);
            startPlayLoop();
        }
        mLoadingView.setVisibility(View.GONE);
        mPlay.removeCallbacks(hideControlsTask);
        mPlay.postDelayed(hideControlsTask, 5000);
    }

    /**
     * Removing before posting keeps a single chain running. Two chains would tick twice a second
     * and double the watch counting.
     */
    private void startPlayLoop() {
        mPlay.removeCallbacks(playLoopTask);
        mPlay.post(playLoopTask);
    }

    private void stopPlayLoop() {
        mPlay.removeCallbacks(playLoopTask);
    }

    /**
     * Lets the info listener be set on the first onPrepared only, so buffering events before
     * preparation go unhandled.
     */
    private boolean infoListenerBound = false;

    /**
     * An empty URL only shows a toast. Otherwise it wires the callbacks, starts the player and the
     * statistics timer for the tsLog type, and begins the loop. The log's duration is passed as
     * the timer's int argument.
     */
    private void playVideo(String url) {
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showToastResId(this, R.string.video_path_error);
            return;
        }
        if (mVideoView != null) {
            mVideoView.requestFocus();
            mVideoView.setOnPreparedListener(this);
            mVideoView.setOnBufferingUpdateListener(this);
            mVideoView.setOnCompletionListener(this);
            mVideoView.setOnErrorListener(this);
            Logger.i("MstPlayer", "playVideo: url=" + url);
            mVideoView.setOnTouchListener(videoTouchListener);
            pendingAutoStart = true;
            mPlay.setImageResource(R.mipmap.play_stop_bth);

            // Exceptions from setting the path or starting are only logged. pendingAutoStart is
            // still set, so the loop keeps retrying start().
            try {
                mVideoView.setVideoPath(url);
                mVideoView.start();
            } catch (IllegalArgumentException e) {
                Logger.e(e);
            } catch (IllegalStateException e) {
                Logger.e(e);
            }
            setScreenKeepOn(MstVideoPlayerActivity.this, true);
            if (tsLogManager != null && tsLog != null) {
                if (tsLog instanceof VideoTslog) {
                    final VideoTslog videoTslog = (VideoTslog) tsLog;
                    // Each timer tick adds duration to the log, but uploads the current position
                    // only while the video is playing.
                    tsLogManager.startLoopUpLoadLog(new TsLogManager.UpLoadCallBack() {
                        @Override
                        public void videoUpload() {
                            videoTslog.addDuration();
                            if (mVideoView != null && mVideoView.isPlaying()) {
                                videoTslog.uploadTslog(mVideoView.getCurrentPosition() + "");
                                Logger.i("uploadTslog", "....................");
                            }
                        }
                    }, (int) videoTslog.duration);
                } else {
                    final LocVideoTsLog locTsLog = (LocVideoTsLog) tsLog;
                    tsLogManager.startSaveTslog(new TsLogManager.SaveLocTslog() {
                        @Override
                        public void saveLoclog() {
                            // Local statistics grow only on ticks where the video is actually
                            // playing.
                            if (mVideoView != null && mVideoView.isPlaying())
                                locTsLog.addLocTsLog();
                        }
                    }, (int) locTsLog.duration);
                }
            }
            startPlayLoop();
        }
    }

    private void bindInfoListener() {
        mVideoView.setOnInfoListener(this);
    }

    /**
     * Stops the video and the loop and resets progress. With setOverlay it also disables the bar
     * and shows the end text that the play button reacts to. restartPlayer passes false, since
     * recreate follows.
     */
    private void stopPlayback(boolean setOverlay) {
        stopPlayLoop();
        setScreenKeepOn(this, false);
        mVideoView.stopPlayback();
        mPlay.setImageResource(R.mipmap.play_start_bth);
        mPlayTime.setText("00:00");
        mSeekBar.setProgress(0);
        mSeekBar.setSecondaryProgress(0);
        if (setOverlay) {
            mSeekBar.setEnabled(false);
            mLoadingView.setVisibility(View.GONE);
            mOverView.setVisibility(View.VISIBLE);
        }
        toggleControls();
    }

    //重新开始播放
    private void restartPlayer() {
        // The recreated activity reads the intent extras that callers changed just before
        // (LESSONID, ITEM or the part list).
        stopPlayback(false);
        recreate();
    }

    /**
     * Minutes are not wrapped into hours. For example, 125000 ms gives "02:05" and 3725000 ms
     * gives "62:05".
     */
    @SuppressLint("format")
    private String formatTime(long position) {
        long totalSeconds = position / 1000;
        long minutes = totalSeconds / 60;
        long seconds = totalSeconds - minutes * 60;
        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Used only when a horizontal drag ends. It clears isSeeking so progress follows the player
     * again.
     */
    private void seekAndPlay(int position) {
        isSeeking = false;
        mVideoView.seekTo(position);
        mVideoView.start();
        mPlay.postDelayed(hideControlsTask, 5000);
    }

    /**
     * Shows the bars and pauses on every call. delta is an offset in ms from the player's
     * position, clamped to stay in range. For example, at 10000 ms a delta of -15000 becomes
     * -10000, lands on 0 and shows "-00:10".
     */
    private void seekByGesture(float delta, boolean shouldSeek) {
        mTopView.setVisibility(View.VISIBLE);
        mBottomView.setVisibility(View.VISIBLE);
        mVideoView.pause();

        if (gestureMode == 0 || gestureMode == 3) {
            gestureMode = 3; // 视频拖动
            int duration = mVideoView.getDuration();
            // This local shadows the field and is copied back into it after the offset is applied.
            int currentPosition = mVideoView.getCurrentPosition();
            int offset = Math.round(delta);
            if (offset > 0 && currentPosition + offset > duration) {
                offset = duration - currentPosition;
            }
            if (offset < 0 && currentPosition + offset < 0) {
                offset = -currentPosition;
            }
            StringBuffer offsetString = new StringBuffer();
            if (offset >= 0) {
                offsetString.append("+");
            } else {
                offsetString.append("-");
            }

            offsetString.append(formatTime((long) Math.abs(offset)));
            currentPosition = offset + currentPosition;
            this.currentPosition = currentPosition;
            isSeeking = true;
            updateSeekProgress(duration);
            // Only the final ACTION_UP call seeks and restarts; move events just preview.
            if (shouldSeek && duration > 0) {
                seekAndPlay(currentPosition);
            }
            if (duration > 0) {
                showSeekInfo(
                        formatTime(currentPosition) + "/" + formatTime(duration),
                        offsetString.toString());
            }
        }
    }

    /**
     * Each call restarts the 1 s hide timer, so the overlay stays up while the drag continues.
     */
    void showSeekInfo(String target, String offset) {
        mPlay.removeCallbacks(hideSeekInfoTask);
        mSeekDistance.setText(offset);
        mSeekTimeText.setText(target);
        mSeekInfo.setVisibility(View.VISIBLE);
        mPlay.postDelayed(hideSeekInfoTask, 1000);
    }

    /**
     * Showing the bar cancels its auto-hide, so it stays until tapped again or hidden by
     * toggleControls.
     */
    private void toggleVoiceBar() {
        if (mVoiceSeekBar.getVisibility() == View.VISIBLE) {
            mVoiceSeekBar.setVisibility(View.INVISIBLE);
        } else {
            mPlay.removeCallbacks(hideVoiceTask);
            mVoiceSeekBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the menu on first open only. Local playback lists finished downloads and sets
     * nextLessonId from the finished one after the current lesson; streaming lists all course
     * lessons. The current lesson is checked.
     */
    private void toggleLessonList() {
        if (subjectItems.size() == 0) {
            SubjectItem item;
            if (isLocal) {
                boolean flag = false;
                for (DownloadTask m : downloadManager.findByCourseId(courseId)) {
                    if (m.getState() == DownloadState.FINISHED) {
                        item = new SubjectItem(m);
                        subjectItems.add(item);
                        if (flag) {
                            nextLessonId = m.getLessonId();
                            flag = false;
                        }
                        if (m.getLessonId().equals(lessonId)) {
                            item.isChecked = true;
                            flag = true;
                        }
                    }
                }
            } else {
                for (CourseDetailEntity.LessonItem m : courseDetail.lessonItems) {
                    item = new SubjectItem(m);
                    subjectItems.add(item);
                    if (m.id.equals(lessonId)) {
                        item.isChecked = true;
                    }
                }
            }
            subjectAdapter.notifyDataSetChanged();
            mListView.setBackgroundResource(R.color.dark_black);
            mListView.setDividerHeight(0);
            mListView.setSelector(R.drawable.blank_drawable);
            mListView.setOnTouchListener(listTouchListener);
            mListView.setOnItemClickListener(
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            SubjectItem item = (SubjectItem) adapterView.getItemAtPosition(position);
                            // Tapping the current lesson only toggles the controls. Any other
                            // lesson is written into the intent and the activity is recreated.
                            if (item.isChecked) {
                                toggleControls();
                            } else {
                                Intent intent = getIntent();
                                // The part list is dropped so the new lesson builds its own list
                                // from its videoInfo.
                                intent.removeExtra(playListKey);
                                if (isLocal) {
                                    intent.putExtra("LESSONID", item.id);
                                } else {
                                    intent.putExtra("ITEM", item);
                                }
                                restartPlayer();
                            }
                        }
                    });
        }

        if (mListView.getVisibility() == View.VISIBLE) {
            mListView.setVisibility(View.GONE);
        } else {
            mListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns touches into volume or seek gestures. lastRawX is set only on ACTION_DOWN, so the
     * horizontal offset is measured from the down point. Each pixel counts 500 ms; for example, a
     * 30 px drag right seeks +15000 ms.
     */
    private View.OnTouchListener videoTouchListener = new View.OnTouchListener() {
        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View v, MotionEvent event) {
            float moveDistanceY;
            float moveDistanceX;
            float argX = event.getX();
            float argY = event.getY();
            // Display metrics are read again on each event; only heightPixels is used, for the
            // bottom-bar guard.
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            float startToLastY = event.getRawY() - lastRawY;
            float startToLastX;
            if (lastRawX != -1 && lastRawY != -1) {
                moveDistanceY = startToLastY;
                startToLastX = event.getRawX() - lastRawX;
                moveDistanceX = startToLastX;
            } else {
                moveDistanceY = startToLastY;
                moveDistanceX = 0.0F;
            }
            // On the first event lastRawX is -1, so moveDistanceX is 0 and no offset builds up.
            int offset = Math.round(moveDistanceX) * 500;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = argX;
                    downY = argY;
                    downXPixel = (int) argX;
                    downYPixel = (int) argY;

                    startRawY = event.getRawY();
                    lastRawY = startRawY;
                    lastRawX = event.getRawX();
                    // Each new touch resets the gesture type.
                    gestureMode = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // These deltas are per event, because downX and downY move to the latest point
                    // at the end of each move.
                    float deltaX = argX - downX;
                    float deltaY = argY - downY;
                    float absDeltaX = Math.abs(deltaX);
                    float absDeltaY = Math.abs(deltaY);
                    if (gestureMode == 0) {
                        // 防止在底部滚动时，意外触发事件
                        if (lastRawY >= dm.heightPixels - mBottomView.getHeight() - 30
                                && mBottomView.getVisibility() == View.VISIBLE) {
                            break;
                        }
                        // Beyond slop on both axes, a mostly vertical drag that started in the
                        // right quarter adjusts volume, and anything else seeks. A single-axis
                        // move picks volume for vertical and seeking for horizontal.
                        if ((absDeltaX > touchSlop) && (absDeltaY > touchSlop)) {
                            if ((absDeltaX < absDeltaY) && lastRawX > screenWidth * 3 / 4f) {
                                gestureMode = 1; // 音量调节
                            } else {
                                gestureMode = 3; // 视频拖动
                            }
                        } else if ((absDeltaX < touchSlop) && (absDeltaY > touchSlop)) {
                            gestureMode = 1; // 音量调节
                        } else if ((absDeltaX > touchSlop) && (absDeltaY < touchSlop)) {
                            gestureMode = 3; // 视频拖动
                        } else {
                            break;
                        }
                    }

                    // 调节音量
                    if (gestureMode == 1) {
                        // Vertical drags in the left three quarters go to the brightness methods;
                        // the right quarter changes volume, down lowering it and up raising it by
                        // the pixels moved.
                        if (argX < screenWidth * 3 / 4f) {
                            if (deltaY > 0) {
                                increaseBrightness(absDeltaY);
                            } else if (deltaY < 0) {
                                decreaseBrightness(absDeltaY);
                            }
                            gestureMode = 1;
                        } else {
                            if (deltaY > 0) {
                                decreaseVolume(absDeltaY);
                            } else if (deltaY < 0) {
                                increaseVolume(absDeltaY);
                            }
                            gestureMode = 1;
                        }
                    } else if (gestureMode == 3) {// 视频拖动
                        // Previews the target while moving, without seeking.
                        seekByGesture(offset, false);
                    }
                    downX = argX;
                    downY = argY;
                    break;
                case MotionEvent.ACTION_UP:
                    // A release within touchSlop of the down point counts as a tap and toggles the
                    // controls.
                    if ((Math.abs(argX - downXPixel) > touchSlop) || (Math.abs(argY - downYPixel) > touchSlop)) {
                        isTap = false;
                    }
                    downX = 0;
                    downY = 0;
                    downXPixel = 0;
                    if (isTap) {
                        toggleControls();
                    }
                    isTap = true;

                    if (gestureMode == 3) { // 视频拖动
                        // Ends a horizontal drag by seeking to the previewed position and starting
                        // playback.
                        seekByGesture(offset, true);
                    }
                    lastRawX = -1;
                    lastRawY = -1;
                    break;
            }
            // Returning true claims the whole gesture, so the video view gets every move and the
            // release.
            return true;
        }
    };

    /**
     * Scrolling the lesson list delays the auto-hide by restarting the 5 s timer. Returning false
     * leaves scrolling and clicks to the list.
     */
    @SuppressLint("ClickableViewAccessibility")
    private View.OnTouchListener listTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    mPlay.removeCallbacks(hideControlsTask);
                    mPlay.postDelayed(hideControlsTask, 5000);
                    break;
                default:
            }
            return false;
        }
    };

    /**
     * Hides the bars only when they are visible, nothing is loading and the video is playing. It
     * then also hides the volume bar and lesson list. Otherwise it shows hidden bars, and starts
     * the 5 s timer unless loading.
     */
    private void toggleControls() {
        if (mTopView.getVisibility() == View.VISIBLE
                && mLoadingView.getVisibility() == View.GONE
                && isVideoPlaying()) {
            mTopView.clearAnimation();
            Animation animOut = AnimationUtils.loadAnimation(this, R.anim.option_leave_from_top);
            animOut.setAnimationListener(new EmptyAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    // Visibility changes when the animation ends, so the slide-out stays visible
                    // until it finishes.
                    mTopView.setVisibility(View.GONE);
                }
            });
            mTopView.startAnimation(animOut);
            mBottomView.clearAnimation();
            animOut = AnimationUtils.loadAnimation(this, R.anim.option_leave_from_bottom);
            animOut.setAnimationListener(new EmptyAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    mBottomView.setVisibility(View.GONE);
                }
            });
            mBottomView.startAnimation(animOut);

            mVoiceSeekBar.setVisibility(View.INVISIBLE);
            mListView.setVisibility(View.GONE);
            mPlay.removeCallbacks(hideControlsTask);
        } else {
            if (mTopView.getVisibility() != View.VISIBLE) {
                mTopView.setVisibility(View.VISIBLE);
                mTopView.clearAnimation();
                Animation animIn = AnimationUtils.loadAnimation(this, R.anim.option_entry_from_top);
                mTopView.startAnimation(animIn);
                mBottomView.setVisibility(View.VISIBLE);
                mBottomView.clearAnimation();
                animIn = AnimationUtils.loadAnimation(this, R.anim.option_entry_from_bottom);
                mBottomView.startAnimation(animIn);
                // While loading, the bars stay up with no timer, until loading ends and reposts
                // one.
                if (mLoadingView.getVisibility() == View.GONE) {
                    mPlay.removeCallbacks(hideControlsTask);
                    mPlay.postDelayed(hideControlsTask, 5000);
                }
            }
        }
    }

    /**
     * A no-op listener, so the anonymous subclasses above only override onAnimationEnd.
     */
    class EmptyAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Under 60 s, or offline, all seconds are stored for later. Otherwise whole minutes are
     * reported and, on success, only the remainder is kept; for example, 150 s reports 2 minutes
     * and keeps 30 s.
     */
    private void saveWatchTime() {
        if (pendingCall != null) {
            pendingCall.cancel();
            pendingCall = null;
        }
        final int minutes;
        final int seconds;
        if (watchSeconds >= 60) {
            minutes = watchSeconds / 60;
            seconds = watchSeconds % 60;
            if (!CommonHelper.isOnline(this)) {
                SpUtils.putShare(this, "RAINDERWATCHTIME", watchSeconds);
            } else {
                accountAction.queryRange(3, minutes, "addnumber", new ApiCallback(MstVideoPlayerActivity.this, "data") {
                    @Override
                    public void onResult(boolean isSuccess, int errorCode, String errorMsg, String... data) {
                        if (MstVideoPlayerActivity.this != null) {
                            if (isSuccess) {
                                UrlConfig.updateTotalNumber(MstVideoPlayerActivity.this, data[0]);
                                // Adds the reported minutes to the shared page counter and stores
                                // the leftover seconds for the next session.
                                UrlConfig.pageCount += minutes;
                                SpUtils.putShare(MstVideoPlayerActivity.this, "RAINDERWATCHTIME", seconds);
                                // 上传成功了将历史记录统计一下
                                int historyWatchTime = (int) SpUtils.getShare(MstVideoPlayerActivity.this, "HISTORYTIME", 0);
                                // History seconds are reported as whole minutes. For example, 650
                                // s reports 10 minutes, and on success the stored value is set to
                                // 0.
                                int historyMinutes = historyWatchTime / 60;
                                if (historyMinutes > 0) {
                                    accountAction.queryRange(3, historyMinutes, "givegacknumber", new ApiCallback(MstVideoPlayerActivity.this, "data") {
                                        @Override
                                        public void onResult(boolean isSuccess, int errorCode, String errorMsg, String... data) {
                                            if (MstVideoPlayerActivity.this != null) {
                                                if (isSuccess) {
                                                    SpUtils.putShare(MstVideoPlayerActivity.this, "HISTORYTIME", 0);
                                                }
                                            }
                                        }
                                    });
                                }
                            } else {
                                // On failure, the full count is kept so the next session can
                                // report it.
                                SpUtils.putShare(MstVideoPlayerActivity.this, "RAINDERWATCHTIME", watchSeconds);
                            }
                        }
                    }
                });
            }
        } else {
            SpUtils.putShare(this, "RAINDERWATCHTIME", watchSeconds);
        }
    }

    public void setupPlayer() {
    }

    public void setupControls() {
    }

    /**
     * Nulls the view after stopping. Later ticks, callbacks and isVideoPlaying check for null or
     * catch the failure.
     */
    public void releasePlayer() {
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        mVideoView = null;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        Logger.i("MstPlayer", "onBufferingUpdate percent: " + percent);
        // Shows the buffered percent as the seek bar's secondary progress.
        mSeekBar.setSecondaryProgress(percent);
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // A finished local lesson moves to the next finished download through LESSONID and a
        // recreate; with none left, the end overlay shows.
        if (isLocal) {
            if (!TextUtils.isEmpty(nextLessonId)) {
                getIntent().putExtra("LESSONID", nextLessonId);
                restartPlayer();
            } else {
                stopPlayback(true);
            }
        } else {
            if (!videoUrls.isEmpty()) {
                // The finished part is removed by value. For example, [head, main, foot] after
                // head leaves [main, foot], which goes into the intent before recreating.
                videoUrls.remove(currentUrl);
                if (videoUrls.size() > 0) {
                    currentUrl = videoUrls.get(0);
                    getIntent().putStringArrayListExtra(playListKey, videoUrls);
                    restartPlayer();
                    return;
                }
                // With no parts left, the next course lesson plays if there is one.
                playNextLesson();
            } else {
                playNextLesson();
            }
            //清空播放进度
            stopPlayback(true);
        }

    }

    /**
     * Drops the part list so the next lesson builds its own. With no next lesson it does nothing,
     * and onCompletion then shows the end overlay.
     */
    private void playNextLesson() {
        getIntent().removeExtra(playListKey);
        if (nextLesson != null) {
            getIntent().putExtra("ITEM", nextLesson);
            restartPlayer();
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        if (mVideoView != null) {
            mLoadingView.setVisibility(View.GONE);
            mDurationTime.setText(formatTime(mVideoView.getDuration()));
            // Seeks to the kept position: 0 in a fresh instance, or the last position after a
            // refresh reload.
            mVideoView.seekTo(currentPosition);
            if (!infoListenerBound) {
                infoListenerBound = true;
                bindInfoListener();
            }
        }
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        switch (what) {
            // Buffering start pauses like pauseForLoading and keeps the controls up with no hide
            // timer.
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (isVideoPlaying()) {
                    mVideoView.pause();
                } else {
                    pausedByUser = true;
                }
                if (pausedByUser) {
                    mPlay.setImageResource(R.mipmap.play_start_bth);
                }
                mLoadingView.setVisibility(View.VISIBLE);
                mPlay.removeCallbacks(hideControlsTask);
                toggleControls();
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                // Buffering end resumes only if the user did not pause and the mobile-data check
                // passes.
                if (!pausedByUser && !checkMobileNetwork()) {
                    mVideoView.start();
                    startPlayLoop();
                }
                mLoadingView.setVisibility(View.GONE);
                mPlay.removeCallbacks(hideControlsTask);
                mPlay.postDelayed(hideControlsTask, 5000);
                Logger.i("MstPlayer", "Player is resuming playback after filling buffer, extra is " + extra);
                break;
            // MEDIA_INFO_VIDEO_TRACK_LAGGING:
            case 700:
                Logger.i("MstPlayer", "It's too complex for the decoder, extra is " + extra);
                break;
            case IMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                Logger.i("MstPlayer", "Bad interleaving of media file, audio/video are not well-formed, extra is " + extra);
                break;
            case IMediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                Logger.i("MstPlayer", "A new set of metadata is available, extra is " + extra);
                break;
            case IMediaPlayer.MEDIA_INFO_UNKNOWN:
                Logger.i("MstPlayer", "Unknown info, extra is " + extra);
                break;
            case IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                Logger.i("MstPlayer", "The stream cannot be seeked, extra is " + extra);
                break;
            default:
                Logger.i("MstPlayer", "Unknown info code: " + what + ", extra is " + extra);
                break;
        }
        // Every info code, logged or not, is reported as handled.
        return true;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        mLoadingView.setVisibility(View.INVISIBLE);
        pendingAutoStart = false;
        stopPlayLoop();
        mPlay.setImageResource(R.mipmap.play_start_bth);
        mLinearLayoutRefresh.setVisibility(View.VISIBLE);
        return true;
    }
}
