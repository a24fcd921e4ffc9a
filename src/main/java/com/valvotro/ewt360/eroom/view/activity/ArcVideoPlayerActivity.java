/*
 * Plays one lesson video full screen with ArcMediaPlayer on a SurfaceView, from a finished local
 * download or from an online URL list. onCreate restores saved watch time, sets up the surface,
 * player and a volume/connectivity receiver, then calls handleIntent, which picks the source and
 * hands it to prepareSource. onPrepared starts playback. A once-per-second tick posted on mPlay
 * retries the start, refreshes progress and counts watched seconds, while touch gestures seek or
 * toggle the control bars, which hide themselves after 5 s. On completion the activity edits its
 * own Intent (next URL, next lesson or replay) and calls recreate. onDestroy releases the player,
 * restores any cached local file and stores or reports the watch time.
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
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.arcvideo.MediaPlayer.ArcMediaPlayer;
import com.valvotro.android.videoscada.ScadaManager;
import com.valvotro.android.videoscada.core.DanmakuStreamListener;
import com.valvotro.android.videoscada.core.ScadaSession;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BaseActivity;
import com.valvotro.commom.download.DownloadState;
import com.valvotro.commom.download.DownloadTask;
import com.valvotro.commom.download.VideoDownloadManager;
import com.valvotro.commom.download.model.CourseItemEntity;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.tslog.LocVideoTsLog;
import com.valvotro.commom.tslog.TsLog;
import com.valvotro.commom.tslog.TsLogManager;
import com.valvotro.commom.tslog.VideoTslog;
import com.valvotro.commom.ui.dialog.CustomDialog;
import com.valvotro.commom.ui.dialog.PromptDialog;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.commom.utils.FileUtils2;
import com.valvotro.commom.utils.LessonRecorder;
import com.valvotro.commom.utils.SecureFileCache;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.commom.utils.UrlConfig;
import com.valvotro.commom.utils.network.NetworkBehavior;
import com.valvotro.ewt360.core.fm.IFmManager;
import com.valvotro.ewt360.core.media.ShowAddedScoreActivity;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.model.CourseDetailEntity;
import com.valvotro.ewt360.eroom.model.SubjectItem;
import com.valvotro.ewt360.eroom.view.adapter.CoursePackageListAdapter;
import com.valvotro.ewt360.eroom.view.adapter.SubjectMenuAdapter;
import com.valvotro.moses.ExtraProvider;
import com.valvotro.moses.annotation.AliasName;
import com.valvotro.dataembed.EventFacade;
import com.orhanobut.logger.Logger;
import com.orhanobut.logupload.ExceptionData;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;
import org.xutils.ex.DbException;

/**
 * The router opens this screen by the route path. The activity itself is the surface callback,
 * every player listener, the danmaku stream listener and the extras provider, so all of those
 * callbacks read and write the same fields declared below.
 */
@Route(path = "/eroom/arc_playeractivity")
@AliasName("eroom_arc_video_player_page")
public class ArcVideoPlayerActivity extends BaseActivity implements SurfaceHolder.Callback,
        ArcMediaPlayer.OnBufferingUpdateListener,
        ArcMediaPlayer.OnCompletionListener,
        ArcMediaPlayer.OnErrorListener,
        ArcMediaPlayer.OnInfoListener,
        ArcMediaPlayer.OnPreparedListener,
        ArcMediaPlayer.OnSeekCompleteListener,
        ArcMediaPlayer.OnVideoSizeChangedListener, DanmakuStreamListener, ExtraProvider {
    /**
     * Top and bottom control bars are shown and hidden as a pair by toggleControls. The surface
     * touch handler also ignores drags that start within the bottom bar's height plus 30 px of the
     * screen bottom while this bar is visible.
     */
    @BindView(R.id.bottom_layout)
    View mBottomView;
    @BindView(R.id.top_layout)
    View mTopView;
    /**
     * End-of-lesson panel made visible by showExamPrompt; its play-next, play-again and homework
     * buttons are handled by onclick.
     */
    @BindView(R.id.play_complete)
    View playCompleteView;
    @BindView(R.id.play_next)
    TextView playNextBtn;
    @BindView(R.id.play_again)
    TextView playAgainBtn;
    @BindView(R.id.do_home_work)
    TextView doHomeWorkBtn;
    @BindView(R.id.eroom_hot_iron)
    View hotIron;


    /**
     * Positioned through AbsoluteLayout params in layoutSurface, so the layout must give it
     * AbsoluteLayout.LayoutParams or the cast there fails.
     */
    @BindView(R.id.video_surface_view)
    SurfaceView m_surfaceView;
    @BindView(R.id.subject_name)
    TextView mNameTextView;
    @BindView(R.id.imageViewRefresh)
    View mimageViewRefresh;
    @BindView(R.id.llText)
    LinearLayout mLinearLayoutRefresh;
    /**
     * Besides being the play/pause button, mPlay is the view on which every delayed task (tick,
     * auto-hide, seek hint) is posted, so removeCallbacks on mPlay is how those tasks are
     * cancelled.
     */
    @BindView(R.id.arc_play_btn)
    ImageView mPlay;
    @BindView(R.id.arc_btn_voice)
    ImageView mVoiceView;
    /**
     * This text and the one below fill the gesture seek overlay: signed jump distance here,
     * target/total time below.
     */
    @BindView(R.id.gesture_iv_progress)
    TextView mSeekDistance;
    @BindView(R.id.geture_tv_progress_time)
    TextView mSeekTimeText;
    @BindView(R.id.imageView)
    View mImageView;
    @BindView(R.id.arc_btn_download)
    ImageView mDownloadView;
    /**
     * Set once in onPrepared from the player's duration.
     */
    @BindView(R.id.total_time)
    TextView mDurationTime;
    @BindView(R.id.tvRefresh)
    TextView mTextViewRefresh;
    /**
     * Overlay shown by showSeekHint and hidden again 1 s later by hideSeekInfoTask.
     */
    @BindView(R.id.gesture_progress_layout)
    RelativeLayout mSeekInfo;
    @BindView(R.id.play_time)
    TextView mPlayTime;
    /**
     * Shown by stopPlayback(true) when playback ends; while it is visible, the play button
     * restarts the activity instead of toggling playback.
     */
    @BindView(R.id.overTextView)
    TextView mOverView;
    /**
     * Main progress is a percentage 0–100 of the duration, and secondary progress is the buffering
     * percent from onBufferingUpdate.
     */
    @BindView(R.id.seekbar)
    SeekBar mSeekBar;
    /**
     * Volume bar whose 0–100 progress is scaled to the music stream's maximum volume in the seek
     * bar listener.
     */
    @BindView(R.id.mySeekBar)
    SeekBar mVoiceSeekBar;
    /**
     * Lesson menu, filled on first open by toggleSubjectList and hidden whenever the controls
     * hide.
     */
    @BindView(R.id.listView)
    ListView mListView;
    /**
     * Its visibility works as a loading flag: toggleControls will not hide the bars and the play
     * button does nothing while it is visible.
     */
    @BindView(R.id.loading)
    View mLoadingView;
    /**
     * Stays empty until the menu is first opened; toggleSubjectList uses the empty list to decide
     * whether to build it.
     */
    ArrayList<SubjectItem> subjectItems;
    SubjectMenuAdapter listAdapter;
    /**
     * Created in onCreate, marked online or offline in handleIntent, and given lesson/course
     * params and bound to this activity in onPrepared.
     */
    ScadaSession videoScadaSession;
    /**
     * First lesson in courseDetail whose numeric order is greater than the current one; null when
     * the current lesson is the last, which disables the play-next button.
     */
    private CourseDetailEntity.LessonItem nextLesson;
    /**
     * From the IS_LOCAL extra; true means the lesson comes only from the download list and no
     * streaming fallback is tried.
     */
    private boolean localPlayback = false;
    private String courseId;
    private String lessonId;
    private String videoId;
    /**
     * Set only when a local file is actually played. A non-empty value skips the mobile-data
     * prompt and the offline handling, and makes onDestroy restore the cached file.
     */
    private String localFilePath = null;
    private CourseItemEntity courseItem;
    private CourseDetailEntity courseDetail;
    private VideoDownloadManager downloadManager;
    private AudioManager audioManager;
    private float screenWidth;
    private float screenHeight;
    /**
     * Last path given to prepareSource; the refresh tap reopens it when nothing has loaded yet.
     */
    private String videoUrl = "";
    private PromptDialog warnDialog;
    /**
     * True when a finished download exists on disk and is played; it lets the play button work
     * offline and keeps the refresh bar hidden on disconnect.
     */
    private boolean fileReady = false;
    private TsLogManager tsLogManager;
    private TsLog tsLog;
    /**
     * Cleared after the first play-record request so the server is told once per activity
     * instance, on the first tick with a positive position.
     */
    private boolean needPlayRecord = true;
    /**
     * Blocks repeated download requests while one is pending; it is set back to true when the
     * credit call returns or the warning dialog is cancelled.
     */
    private boolean downloadEnabled = true;

    /**
     * Both keys are handed to the player by applyVideoKeys before every prepareAsync, and only
     * when neither is empty.
     */
    private String videoKey1 = null;
    private String videoKey2 = null;

    /**
     * Seconds watched, restored from shared preferences in onCreate, incremented by
     * progressUpdater and saved or reported by saveWatchTime in onDestroy.
     */
    private int watchSeconds = 0;

    /**
     * URLs to play in order, head clip first and then the main video. It survives recreate through
     * the intent extra under playListKey, losing one played entry each time.
     */
    private ArrayList<String> playList;
    private final String playListKey = "VideoPlayList";
    /**
     * Entry now playing; onCompletion removes it from playList before choosing the next one.
     */
    private String currentUrl;

    /**
     * Created by createPlayer, replaced by a fresh instance in openVideo and set to null in
     * releasePlayer, so callers check it for null.
     */
    protected ArcMediaPlayer mediaPlayer = null;
    /**
     * Format and type values for the SurfaceHolder, reassigned by initSurfaceType from the SDK
     * level before setupSurface applies them.
     */
    int surfaceFormat = 17;
    int surfaceType = 3;
    int displayWidth = 0;
    int displayHeight = 0;
    int videoWidth = 0;
    int videoHeight = 0;
    /**
     * Assigned PREPARING in openVideo, PREPARED then STARTED in onPrepared and STOPPED in
     * stopPlayback; onVideoSizeChanged marks the size known only in STARTED.
     */
    PlayerState playerState = PlayerState.IDLE;
    boolean videoSizeKnown = false;
    int retryCount = 0;
    /**
     * Buffer bounds in seconds, multiplied by 1000 when passed to setConfig, so 5 and 10 become
     * 5000 and 10000.
     */
    int bufferMinSeconds = 5;
    int bufferMaxSeconds = 10;
    int configFlag = 0;
    CourseDetailEntity.LessonItem lessonItem = null;

    Runnable hideSeekInfoTask = new Runnable() {
        @Override
        public void run() {
            mSeekInfo.setVisibility(View.GONE);
        }
    };

    /**
     * Set whenever playback is paused by the user, lifecycle or network loss; resumeAfterBuffering
     * restarts the player only while it is false.
     */
    private boolean paused = false;
    /**
     * True while the seek bar or a seek gesture is being dragged, so progressUpdater keeps the
     * previewed position instead of reading the player's.
     */
    private boolean seeking = false;
    private boolean firstPrepared = false;
    /**
     * Last known position in ms. Reopen, prepare and resume paths seek back to it when it exceeds
     * 1000 ms.
     */
    private int currentPosition = 0;
    /**
     * Set by the receiver when connectivity drops during streaming and cleared when it returns or
     * the refresh view is tapped, so each loss and each recovery is handled once.
     */
    private boolean networkLost = false;
    private boolean skipNetworkCheck = false;
    private boolean offlineNoticeShown = false;
    /**
     * Position seen on the previous tick, used to tell normal playback from a forward jump when
     * counting watch time.
     */
    private long lastPosition = 0;
    private boolean pendingFlag = true;
    /**
     * Set by prepareSource; tickRunnable keeps calling start every second until the player reports
     * playing, then clears it.
     */
    private boolean autoStartPending = false;
    private int screenOrientation = 0;
    private Runnable hideVoiceRunnable = new Runnable() {
        @Override
        public void run() {
            mVoiceSeekBar.setVisibility(View.INVISIBLE);
        }
    };
    /**
     * Posted once per tick and on every seek bar drag step. It returns early while the duration is
     * 0, which also keeps the percentage below from dividing by zero; e.g. position 90000 of
     * 600000 ms gives progress 15.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer == null || mediaPlayer.getDuration() == 0) {
                return;
            }
            if (!seeking && isPlayerPlaying()) {
                currentPosition = mediaPlayer.getCurrentPosition();
            }
            if (currentPosition > 0) {
                mPlayTime.setText(formatTime((long) currentPosition));
                int progress = currentPosition * 100 / mediaPlayer.getDuration();
                mSeekBar.setProgress(progress);
                if (needPlayRecord) {
                    // The result handler updates the selected entry of the static subject list in
                    // CoursePackageListAdapter, setting commentStatus to 0 unless it is already 1.
                    loadCall = MstApplication.getInstance().getVideoAction().updateByName(lessonId, new ApiCallback(ArcVideoPlayerActivity.this, "data") {
                        @Override
                        public void onResult(boolean isSuccess, int resultCode, String resultMessage, String... data) {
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
                    // Cleared right after issuing the call, whatever its outcome, so a failed
                    // request is not retried by this instance.
                    needPlayRecord = false;
                }
                // A tick while playing adds one second of watch time unless the position jumped
                // forward by 2000 ms or more since the previous tick. A forward seek therefore does
                // not count as watching.
                if (isPlayerPlaying() && currentPosition - lastPosition < 2000) {
                    watchSeconds++;
                }
                lastPosition = currentPosition;
            } else {
                mPlayTime.setText("00:00");
                mSeekBar.setProgress(0);
            }
        }
    };
    /**
     * Reposts itself every 1000 ms until stopProgressTicker removes it, so progressUpdater, and
     * with it the watch-second counter, runs about once per second.
     */
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // Retries start because prepareAsync finishes later; once the player reports playing,
            // the flag is dropped and the icon switches to the pause image.
            if (autoStartPending && !isPlayerPlaying()) {
                mediaPlayer.start();
                ScadaManager.getInstance().start();
            }
            if (isPlayerPlaying()) {
                autoStartPending = false;
                mPlay.setImageResource(R.mipmap.play_stop_bth);
            }
            mPlay.postDelayed(this, 1000);
            mPlay.post(progressUpdater);
        }
    };
    private Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            toggleControls();
        }
    };
    /**
     * Handles both the progress bar and the volume bar; only the progress bar changes seeking or
     * the player position.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mediaPlayer != null) {
                if (seekBar == mSeekBar) {
                    seeking = false;
                    // Percent back to ms: progress 25 of a 400000 ms duration seeks to 100000.
                    int seekTo = seekBar.getProgress() * mediaPlayer.getDuration() / 100;
                    Log.i("ArcPlayerSample", "onStopTrackingTouch: time=" + seekTo);
                    mediaPlayer.seekTo(seekTo);
                    currentPosition = mediaPlayer.getCurrentPosition();
                }
                // Controls hide 5 s after either bar is released; the timer was cancelled when the
                // drag began.
                mPlay.postDelayed(hideControlsRunnable, 5000);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (seekBar == mSeekBar) {
                seeking = true;
            }
            mPlay.removeCallbacks(hideControlsRunnable);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                if (seekBar == mSeekBar) {
                    // Preview only: the target time is stored in currentPosition and shown by
                    // progressUpdater, while the real seek waits for onStopTrackingTouch.
                    currentPosition = mediaPlayer.getDuration() * progress / 100;
                    mPlay.post(progressUpdater);
                } else if (seekBar == mVoiceSeekBar) {
                    // Volume scaled to the stream maximum with integer math; with max 15, progress
                    // 40 sets volume 6.
                    int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    int currentVolume = max * progress / 100;
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
                }
            }
        }
    };
    /**
     * Listens for volume changes, to swap the mute icon, and connectivity changes, to pause or
     * resume streaming.
     */
    private class VolumeNetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                    mVoiceView.setImageResource(R.mipmap.play_voice_icon_2);
                } else {
                    mVoiceView.setImageResource(R.mipmap.play_voice_icon_1);
                }
            } else if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                // A switch to mobile data during playback without stored consent pauses, shows
                // loading, and leaves the choice to the dialog checkMobileWatch opened.
                if (isPlayerPlaying() && checkMobileWatch()) {
                    pauseAndShowLoading();
                    return;
                }

                // Network loss and recovery are handled only for streaming, never while a local
                // file is playing.
                if (!offlineNoticeShown && TextUtils.isEmpty(localFilePath)) {
                    if (!networkLost && CommonHelper.getNetworkType(ArcVideoPlayerActivity.this) == CommonHelper.NetworkType.OFFLINE && !ArcVideoPlayerActivity.this.localPlayback) {
                        onNetworkOffline();
                        networkLost = true;
                    } else if (networkLost && CommonHelper.getNetworkType(ArcVideoPlayerActivity.this) != CommonHelper.NetworkType.OFFLINE) {
                        ArcVideoPlayerActivity.this.paused = false;
                        ArcVideoPlayerActivity.this.networkLost = false;
                        mLinearLayoutRefresh.setVisibility(View.INVISIBLE);
                        mediaPlayer.seekTo(currentPosition);
                        resumeAfterBuffering();
                    }
                }
            }
        }
    }
    private VolumeNetworkReceiver volumeNetworkReceiver;

    /**
     * Lesson id of the next finished download after the current one, in download-list order;
     * onCompletion moves to it in local mode.
     */
    private String nextLocalLessonId;
    /**
     * Pending play-record request, cancelled in onDestroy if still running.
     */
    private org.xutils.common.Callback.Cancelable loadCall;
    private org.xutils.common.Callback.Cancelable saveCall;
    /**
     * Reset to true after every ACTION_UP, so each gesture starts out counted as a tap.
     */
    private boolean isTap = true;
    private float touchDownX;
    private float touchDownY;
    private int touchStartX;
    private int touchStartY;
    /**
     * One dp in pixels, set in onCreate; movements at or below it count neither as a drag
     * direction nor against a tap.
     */
    private int touchSlop;
    /**
     * 0 means undecided, 1 vertical (volume) and 3 horizontal (seek). The mode is chosen on the
     * first move past the slop and kept until the next ACTION_DOWN.
     */
    private int gestureMode = 0;
    /**
     * Raw screen coordinates at ACTION_DOWN; -1 marks that no gesture is in progress, which makes
     * the drag offsets zero.
     */
    private float gestureRawX = -1;
    private float gestureRawY = -1;
    private float gestureStartRawY = -1;
    private View.OnTouchListener surfaceTouchListener = new View.OnTouchListener() {
        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View view, MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            float dY = 0;
            float dX = 0;
            // gestureRawX/Y are set only on ACTION_DOWN, so dX and dY are the total drag since the
            // finger went down, not per-event steps.
            if (gestureRawX != -1 && gestureRawY != -1) {
                dY = event.getRawY() - gestureRawY;
                dX = event.getRawX() - gestureRawX;
            }
            // Each pixel of horizontal drag is 500 ms of seek: 120 px to the right gives +60000
            // ms.
            final int progress = Math.round(dX) * 500;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownX = x;
                    touchDownY = y;
                    touchStartX = (int) x;
                    touchStartY = (int) y;
                    gestureRawY = gestureStartRawY = event.getRawY();
                    gestureRawX = event.getRawX();
                    gestureMode = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float tX = x - touchDownX;
                    float tY = y - touchDownY;
                    float dx = Math.abs(tX);
                    float dy = Math.abs(tY);
                    if (gestureMode == 0) {
                        // Drags starting over the visible bottom bar are swallowed so they do not
                        // fight the seek bar.
                        if (gestureRawY >= dm.heightPixels - mBottomView.getHeight() - 30 && mBottomView.getVisibility() == View.VISIBLE) {
                            return true;
                        }
                        // When both axes pass the slop, a vertical-dominant drag that started in
                        // the right quarter of the screen becomes volume mode; every other
                        // diagonal becomes seek mode.
                        if (dx > touchSlop && dy > touchSlop) {
                            if (dx < dy && gestureRawX > 3 * screenWidth / 4) {
                                gestureMode = 1;
                            } else {
                                gestureMode = 3;
                            }
                        } else if (dx < touchSlop && dy > touchSlop) {
                            gestureMode = 1;//scrollVolume
                        } else if (dx > touchSlop && dy < touchSlop) {
                            gestureMode = 3;//scrollProgress
                        } else {
                            break;
                        }
                    }
                    if (gestureMode == 1) {
                        // In volume mode, moves are acted on only while the finger is left of the
                        // three-quarter line; tY>0, a downward move, goes to adjustVolumeUp.
                        if (x < (3 * screenWidth / 4)) {
                            if (tY > 0) {
                                adjustVolumeUp(dy);
                            } else if (tY < 0) {
                                adjustVolumeDown(dy);
                            }
                            gestureMode = 1;
                        } else {
                            gestureMode = 1;//not handle
                        }
                    } else if (gestureMode == 3) {
                        // While moving, the gesture only previews the target; the seek itself
                        // happens on ACTION_UP.
                        seekByGesture(progress, false);
                    }
                    // touchDownX/Y are moved to the current point each time, so tX/tY above are
                    // per-event steps while dX stays cumulative.
                    touchDownX = x;
                    touchDownY = y;
                    break;
                case MotionEvent.ACTION_UP:
                    // A tap needs the finger to end within the slop of where it went down;
                    // otherwise the controls are not toggled.
                    if (Math.abs(x - touchStartX) > touchSlop || Math.abs(y - touchStartY) > touchSlop) {
                        isTap = false;
                    }
                    touchDownX = 0;
                    touchDownY = 0;
                    touchStartX = 0;


                    if (isTap) {
                        toggleControls();
                    }
                    isTap = true;
                    // A seek-mode gesture commits the seek on release using the same cumulative
                    // offset the previews used.
                    if (gestureMode == 3) {
                        seekByGesture(progress, true);
                    }
                    gestureRawX = -1;
                    gestureRawY = -1;
                    break;
            }
            return true;
        }
    };
    /**
     * Any scroll in the lesson list restarts the 5 s auto-hide timer. It returns false so the list
     * still handles the touch itself.
     */
    @SuppressLint("ClickableViewAccessibility")
    private View.OnTouchListener controlsTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                mPlay.removeCallbacks(hideControlsRunnable);
                mPlay.postDelayed(hideControlsRunnable, 5000);
            }
            return false;
        }
    };

    /**
     * 设置是否保持屏幕常亮
     *
     * @param activity
     * @param keepScreenOn
     */
    public static void setKeepScreenOn(Activity activity, boolean keepScreenOn) {
        // A null activity is ignored; otherwise the keep-screen-on window flag follows the
        // argument.
        if (activity != null) {
            Window window = activity.getWindow();
            if (keepScreenOn) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    /**
     * Account-invalidation events call onPause directly, pausing the player and the ticker without
     * any lifecycle change.
     */
    @Subscriber(tag = "INVALID_ACCOUNT")
    public void loginTimeout(String a) {
        onPause();
    }

    @Subscriber(tag = "PUSH_INVALID_ACCOUNT")
    public void pushloginTimeout(String a) {
        onPause();
    }

    /**
     * Pauses playback, logging and the ticker. onResume does not restart them, so the user must
     * press play again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopProgressTicker();
        if (tsLog != null) {
            tsLog.setPause(true);
        }
        paused = true;
        if (isPlayerPlaying()) {
            mediaPlayer.pause();
            ScadaManager.getInstance().pause();
            mPlay.removeCallbacks(hideControlsRunnable);
            mPlay.setImageResource(R.mipmap.play_start_bth);
        }
        CommonHelper.onPageEnd(ArcVideoPlayerActivity.class.getSimpleName());
        CommonHelper.onPagePause(this);
    }

    /**
     * Resumes only the play log and page statistics; the player stays paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (tsLog != null) {
            tsLog.setPause(false);
        }
        CommonHelper.onPageStart(ArcVideoPlayerActivity.class.getSimpleName());
        CommonHelper.onPageResume(this);
    }

    /**
     * Uses a local play log keyed by video id and the current Unix time in seconds, then prepares
     * the given path.
     */
    public void startVideo(String path) {
        tsLog = tsLogManager.getLocVideoTslog(this, videoId, System.currentTimeMillis() / 1000 + "");
        prepareSource(path);
    }

    /**
     * Missing or empty files are rejected with a toast. When isEncrypt is 0 the file is first
     * encrypted with a backup; if that fails a toast is shown, but playback still goes ahead.
     */
    void playLocalFile(String path, int isEncrypt) {
        File file = new File(path);
        if (!file.exists() || file.length() <= 0) {
            ToastUtils.showToastResId(this, R.string.file_not_broken);
            return;
        }
        localFilePath = path;
        if (isEncrypt == 0) {
            try {
                SecureFileCache.encryptWithBackup(this, path);
            } catch (IOException e) {
                Logger.e(e);
                ToastUtils.showToastResId(this, R.string.file_not_broken);
            }
        }
        startVideo(path);

    }

    /**
     * Chooses the source: local mode plays a finished download found by course and lesson id.
     * Online mode prefers a finished download of the lesson and otherwise streams after fetching a
     * play token. Missing extras finish the activity.
     */
    private void handleIntent() {
        boolean bFile = false;
        Intent intent = getIntent();
        // Reset first so the later !fileReady test reflects only this intent.
        this.fileReady = false;
        this.localFilePath = null;
        if (intent != null) {
            localPlayback = intent.getBooleanExtra("IS_LOCAL", false);
            downloadManager = VideoDownloadManager.getInstance();
            // The danmaku session is online exactly when the lesson is not local.
            videoScadaSession.setOnline(!localPlayback);
            if (localPlayback) {
                courseId = intent.getStringExtra("COURSEID");
                lessonId = intent.getStringExtra("LESSONID");
                if (TextUtils.isEmpty(courseId) || TextUtils.isEmpty(lessonId)) {
                    finish();
                    ToastUtils.showToastResId(this, R.string.file_param_error);
                    return;
                }

                // Walks the course's downloads in order. After the current lesson is found and
                // played, the next FINISHED task gives nextLocalLessonId; e.g. tasks A, B
                // (current), C (downloading), D (finished) play B and set D as next.
                List<DownloadTask> items = downloadManager.findByCourseId(courseId);
                // A null list only shows a toast; the activity stays open with nothing playing.
                if (items == null) {
                    ToastUtils.showToastResId(this, R.string.file_not_exist);
                    return;
                }
                for (DownloadTask task : items) {
                    if (bFile && task.getState() == DownloadState.FINISHED) {
                        this.nextLocalLessonId = task.getLessonId();
                        break;
                    } else if (!bFile && task.getLessonId().equals(lessonId)) {
                        String path = task.getFileSavePath();
                        videoId = task.getLessonId();
                        value = videoId;
                        mNameTextView.setText(task.getLessonTitle());
                        if (task.getState() == DownloadState.FINISHED) {
                            if (FileUtils2.fileExists(path)) {
                                fileReady = true;
                                videoKey1 = task.getKey1();
                                videoKey2 = task.getKey2();
                                playLocalFile(path, task.getIsEncrypt());
                                bFile = true;
                            } else {
                                try {
                                    downloadManager.deleteDownload(task);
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
                // Local lessons cannot be downloaded again, so the download button is hidden.
                mDownloadView.setVisibility(View.GONE);
            } else {
                lessonItem = (CourseDetailEntity.LessonItem) intent.getSerializableExtra("ITEM");
                Bundle data = intent.getBundleExtra("DATA");
                if (lessonItem == null || data == null) {
                    finish();
                    ToastUtils.showToastResId(this, R.string.file_param_error);
                    return;
                }

                videoId = lessonItem.videoID;
                value = videoId;
                // A download is looked up by video id and then by lesson id; only a finished task
                // of video type 0 is played from disk.
                DownloadTask task = downloadManager.findByVideoId(lessonItem.videoID);
                if (task == null) {
                    task = downloadManager.findByLessonId(lessonItem.id);
                }
                if (task != null && task.getVideoType() == 0 && task.getState() == DownloadState.FINISHED) {
                    String path = task.getFileSavePath();
                    // A finished record without its file is deleted and the lesson falls through
                    // to streaming.
                    if (!FileUtils2.fileExists(path)) {
                        try {
                            downloadManager.deleteDownload(task);
                        } catch (DbException e) {
                            Logger.e(e);
                        }
                    } else {
                        fileReady = true;
                        videoKey1 = task.getKey1();
                        videoKey2 = task.getKey2();
                        playLocalFile(path, task.getIsEncrypt());
                    }
                }

                courseItem = (CourseItemEntity) data.getSerializable("item");
                courseDetail = (CourseDetailEntity) data.getSerializable("detail");
                courseId = data.getString("id");
                // Without the course entity there is nothing to build a download from, so the
                // button is hidden.
                if (courseItem == null) {
                    mDownloadView.setVisibility(View.GONE);
                }
                // The first and last characters of sortName are dropped and the rest parsed as the
                // order number. nextLesson becomes the first entry in courseDetail with a larger
                // order, e.g. order 3 picks the first later entry with 4 or more.
                int order = CommonHelper.parseInt(lessonItem.sortName.substring(1, lessonItem.sortName.length() - 1));
                for (CourseDetailEntity.LessonItem i : courseDetail.lessonItems) {
                    int temp = CommonHelper.parseInt(i.sortName.substring(1, i.sortName.length() - 1));
                    if (temp > order) {
                        nextLesson = i;
                        break;
                    }
                }
                mNameTextView.setText(lessonItem.title);
                lessonId = lessonItem.id;
            }
            LessonRecorder.recordLesson(this, lessonId);
            // Streaming path: the play-token request comes first. On failure a local play log
            // takes over and the stream still starts.
            if (!fileReady) {
                if (lessonItem != null) {
                    tsLog = tsLogManager.getVideoTsLog(this, lessonItem.videoID);
                    videoKey1 = lessonItem.videoInfo.key1;
                    videoKey2 = lessonItem.videoInfo.key2;
                    tsLog.getPlaytoken(AccountPrefs.getToken(this), "1", AccountPrefs.getUserId(this), "2", new TsLog.GetPlayTokenCallBack() {
                        @Override
                        public void succseCallBack() {
                            startResolvedUrl();
                        }

                        @Override
                        public void failCallBack() {
                            tsLog = tsLogManager.getLocVideoTslog(ArcVideoPlayerActivity.this, videoId, System.currentTimeMillis() / 1000 + "");
                            startResolvedUrl();
                        }
                    });
                }

            }
        } else {
            // Without an intent there is nothing to play, so the screen closes.
            finish();
        }
    }

    /**
     * Runs after the play-token request returns: builds the URL list, picks its first entry and
     * prepares it.
     */
    private void startResolvedUrl() {
        buildPlayList();
        currentUrl = resolvePlayUrl();
        prepareSource(currentUrl);
    }

    /**
     * The first playList entry wins; lessonItem.videoUrl is used only when the list is null or
     * empty.
     */
    private String resolvePlayUrl() {
        String url = lessonItem.videoUrl;
        if (playList != null && playList.size() > 0) {
            url = playList.get(0);
        }
        return url;
    }

    /**
     * A list passed through the intent (left there by onCompletion before recreate) takes
     * precedence; otherwise the list holds the non-empty head URL and then the main URL.
     */
    private void buildPlayList() {
        if (getIntent().hasExtra(playListKey)) {
            playList = getIntent().getStringArrayListExtra(playListKey);
        } else {
            playList.clear();
            if (lessonItem.videoInfo != null) {
                if (!TextUtils.isEmpty(lessonItem.videoInfo.headUrl)) {//片头
                    playList.add(lessonItem.videoInfo.headUrl);
                }
                if (!TextUtils.isEmpty(lessonItem.videoInfo.url)) {//正片
                    playList.add(lessonItem.videoInfo.url);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eroom_activity_arc_video_player);
        ButterKnife.bind(this);
        videoScadaSession = ScadaManager.getInstance().createSession();
        videoScadaSession.setSource(ScadaManager.DEFAULT_SOURCE);
        playList = new ArrayList<String>();
        // Full-screen window, and any FM audio that is playing is stopped through the router
        // before the video starts.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((IFmManager) Router.getInstance().build("/fm/fm_manager").navigate()).stopFmPlay();
        tsLogManager = TsLogManager.getInstance();

        // Daily rollover: the last day is stored as yy/MM/dd. On a new day, the saved seconds,
        // capped at 6000, are added to HISTORYTIME and the counter restarts; e.g. 7200 saved
        // seconds add 6000.
        watchSeconds = (int) SpUtils.getShare(this, "RAINDERWATCHTIME", 0);
        SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd", Locale.getDefault());
        String mCurrentTime = (String) SpUtils.getShare(this, "GRADE_CURRENT_TIME", "");
        if (mCurrentTime.equalsIgnoreCase("")) {
            mCurrentTime = sdf.format(new Date());
            SpUtils.putShare(this, "GRADE_CURRENT_TIME", mCurrentTime);
        }
        String nowTime = sdf.format(new Date());
        if (!mCurrentTime.equalsIgnoreCase(nowTime)) {
            SpUtils.putShare(this, "GRADE_CURRENT_TIME", nowTime);
            int historyTime = (int) SpUtils.getShare(this, "HISTORYTIME", 0);
            if (watchSeconds > 6000) {
                watchSeconds = 6000;
            }
            SpUtils.putShare(this, "HISTORYTIME", historyTime + watchSeconds);
            SpUtils.putShare(this, "RAINDERWATCHTIME", 0);
            watchSeconds = 0;
        }

        mListView.setVisibility(View.GONE);
        subjectItems = new ArrayList<>();
        listAdapter = new SubjectMenuAdapter(subjectItems);
        mListView.setAdapter(listAdapter);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        screenWidth = DisplayUtils.getScreenWidth(this);
        screenHeight = DisplayUtils.getScreenHeight(this);
        touchSlop = DisplayUtils.dipToPx(this, 1.0F);
        mSeekBar.setOnSeekBarChangeListener(seekBarListener);
        // Registered once here and unregistered in onDestroy.
        if (volumeNetworkReceiver == null) {
            volumeNetworkReceiver = new VolumeNetworkReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(volumeNetworkReceiver, intentFilter);
        }

        // Initial volume bar position in percent: volume 5 of max 15 gives 33. The mute icon is
        // shown at 0.
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int progress = current * 100 / max;
        mVoiceSeekBar.setProgress(progress);
        if (current == 0) {
            mVoiceView.setImageResource(R.mipmap.play_voice_icon_2);
        }


        // Endless 1 s linear spin of the loading image around its center.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatCount(Animation.INFINITE);  //重复的次数  Animation.INFINITE表示一直转动
        rotateAnimation.setDuration(1000); //转一圈的时间
        rotateAnimation.setInterpolator(new LinearInterpolator());
        mImageView.startAnimation(rotateAnimation);
        // The surface callbacks are registered before the player exists; surfaceCreated then
        // attaches whichever player is present.
        setupSurface();
        ensurePlayer();
        mediaPlayer.setConfigFile(this, getFilesDir().getAbsolutePath() + "/MV3Plugin.ini");
        mediaPlayer.reset();
        applyPlayerConfig();
        // Refresh tap, acted on only while online. Without a loaded duration it rebuilds the
        // player through openVideo; otherwise it seeks to the saved position and resumes. It
        // returns false so the view still gets the touch.
        mimageViewRefresh.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (CommonHelper.getNetworkType(ArcVideoPlayerActivity.this) != CommonHelper.NetworkType.OFFLINE) {
                    ArcVideoPlayerActivity.this.paused = false;
                    ArcVideoPlayerActivity.this.networkLost = false;
                    if (mediaPlayer.getDuration() == 0) {
                        mLoadingView.setVisibility(View.VISIBLE);
                        try {
                            openVideo(videoUrl);
                        } catch (IllegalArgumentException e) {
                            Logger.e(e);
                        } catch (IllegalStateException e) {
                            Logger.e(e);
                        } catch (IOException e) {
                            Logger.e(e);
                        }
                    } else {
                        mediaPlayer.seekTo(currentPosition);
                        resumeAfterBuffering();
                    }
                    mLinearLayoutRefresh.setVisibility(View.INVISIBLE);
                } else {
                    ToastUtils.showLongToast(ArcVideoPlayerActivity.this, "网络断了，请连接网络后重试！");

                }
                return false;
            }
        });

        // Overlays start hidden before handleIntent may start loading.
        mLinearLayoutRefresh.setVisibility(View.INVISIBLE);
        mSeekInfo.setVisibility(View.GONE);
        handleIntent();
    }

    /**
     * Fresh player: plugin config from the app files directory, credential validation, then reset
     * to a clean state.
     */
    private void createPlayer() {
        mediaPlayer = new ArcMediaPlayer();
        mediaPlayer.setConfigFile(this, getFilesDir().getAbsolutePath() + "/MV3Plugin.ini");
        mediaPlayer.validate(this, "YOUR_APP_ID", "YOUR_APP_KEY", "YOUR_APP_SECRET");
        mediaPlayer.reset();
    }

    /**
     * Top and bottom bar buttons, dispatched by view id.
     */
    @OnClick({2131624224, 2131624225, 2131624226, 2131624223})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arc_play_btn:
                reportEvent("10001", lessonId);
                CommonHelper.NetworkType type = CommonHelper.getNetworkType(this);
                // Offline with no local file, play shows a toast instead of starting.
                if (type == CommonHelper.NetworkType.OFFLINE && !fileReady) {
                    ToastUtils.showLongToast(ArcVideoPlayerActivity.this, "网络断了，请连接网络后重试！");
                    break;
                }
                // Ignored while loading. With the end overlay visible, the tap replays by
                // recreating the activity.
                if (mLoadingView.getVisibility() != View.VISIBLE) {
                    if (mOverView.getVisibility() == View.VISIBLE) {
                        mOverView.setVisibility(View.GONE);
                        restartActivity();
                    } else {
                        togglePlayPause();
                    }
                }

                break;
            case R.id.arc_btn_voice:
                toggleVoiceBar();
                break;
            case R.id.arc_menu:
                reportEvent("10003", "");
                toggleSubjectList();
                break;
            case R.id.arc_btn_download:
                reportEvent("10004", lessonId);
                // Users whose card type is below 3 may not download.
                int userCardType = AccountPrefs.getCardType(this);
                if (userCardType < 3) {
                    ToastUtils.showLongToastResId(this, R.string.dhas_no_right);
                    return;
                }
                CommonHelper.NetworkType type2 = CommonHelper.getNetworkType(this);
                if (type2 == CommonHelper.NetworkType.OFFLINE) {
                    ToastUtils.showLongToast(ArcVideoPlayerActivity.this, "网络断了，请连接网络后重试！");
                    break;
                }

                // A new download starts only when no task exists for this video or lesson and the
                // course entity is known; otherwise the user is told it is already in the list.
                DownloadTask temp = downloadManager.findByVideoId(videoId);
                if (temp == null) {
                    temp = downloadManager.findByLessonId(lessonId);
                }
                if (courseItem != null && temp == null) {
                    final CourseDetailEntity.LessonItem itemData = (CourseDetailEntity.LessonItem)
                            getIntent().getSerializableExtra("ITEM");
                    if (downloadEnabled) {
                        downloadEnabled = false;
                        // Stored consent for downloading over mobile data. On any network type
                        // other than MOBILE the download starts without asking.
                        boolean ok = (boolean) SpUtils.getShare(this, "GNET_CAN_DOWN", false);
                        CommonHelper.NetworkType type3 = CommonHelper.getNetworkType(this);
                        if (ok || type3 != CommonHelper.NetworkType.MOBILE) {
                            addToDownloadList(itemData);
                        } else {
                            showDownloadWarning(itemData);
                        }
                    }
                } else {
                    Toast.makeText(this, "已加入下载列表", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * The credit deduction is requested from the server first. Only on success are the total
     * updated and the download started, and the button is re-enabled either way.
     */
    private void addToDownloadList(final CourseDetailEntity.LessonItem itemData) {
        accountAction.updateRange(6, 20, "subnumber", new ApiCallback(this, "data") {
            @Override
            public void onResult(boolean isSuccess, int resultCode, String resultMessage, String... data) {
                if (isSuccess) {
                    downloadEnabled = true;
                    UrlConfig.updateTotalNumber(ArcVideoPlayerActivity.this, data[0]);
                    ToastUtils.showToast(ArcVideoPlayerActivity.this, "课程已加入下载列表,学分-20");
                    try {
                        downloadManager.startDownload(courseItem.ID,
                                courseItem.getSubject(context),
                                courseItem.Title,
                                courseItem.ImgUrl,
                                courseItem.Grade,
                                courseItem.isVip(),
                                itemData.id,
                                itemData.sortName,
                                itemData.title,
                                itemData.videoInfo.downloadUrl,
                                itemData.videoID,
                                itemData.videoInfo.Size,
                                itemData.videoInfo.key1,
                                itemData.videoInfo.key2,
                                0L,
                                0,
                                null);
                    } catch (DbException e) {
                        Logger.e(e);
                    }
                } else {
                    downloadEnabled = true;
                    ToastUtils.showToast(ArcVideoPlayerActivity.this, "学分扣减失败，下载未能进行");
                }
            }
        });
    }

    /**
     * The dialog is built once and reused. Confirm stores mobile-download consent and downloads;
     * cancel only re-enables the button.
     */
    private void showDownloadWarning(final CourseDetailEntity.LessonItem itemData) {
        if (warnDialog == null) {
            warnDialog = new PromptDialog(this, getResources().getString(R.string.warn_net_download),
                    new PromptDialog.ButtonClickListener() {
                        @Override
                        public void onRightClick() {
                            SpUtils.putShare(ArcVideoPlayerActivity.this, "GNET_CAN_DOWN", true);
                            warnDialog.dismiss();
                            addToDownloadList(itemData);
                        }

                        @Override
                        public void onLeftClick() {
                            downloadEnabled = true;
                            warnDialog.dismiss();
                        }
                    });
        }
        warnDialog.show();
    }

    /**
     * Pause path: pauses player and danmaku and cancels auto-hide. Play path: resumes from the
     * saved position, restarts the ticker and schedules the auto-hide, unless checkMobileWatch
     * opens its dialog.
     */
    private void togglePlayPause() {
        if (isPlayerPlaying()) {
            paused = true;
            mediaPlayer.pause();
            mPlay.removeCallbacks(hideControlsRunnable);
            mPlay.setImageResource(R.mipmap.play_start_bth);

            ScadaManager.getInstance().pause();
        } else {
            // When the mobile-data dialog opens, starting waits for its confirm button, which
            // calls this method again.
            if (!checkMobileWatch()) {
                // Positions of 1000 ms or less are not restored, so playback near the start just
                // continues.
                if (currentPosition > 1000) {
                    mediaPlayer.seekTo(currentPosition);
                }
                mLinearLayoutRefresh.setVisibility(View.INVISIBLE);
                mLoadingView.setVisibility(View.GONE);
                mediaPlayer.start();
                startProgressTicker();
                mPlay.removeCallbacks(hideControlsRunnable);
                mPlay.postDelayed(hideControlsRunnable, 5000);
                mPlay.setImageResource(R.mipmap.play_stop_bth);
                paused = false;

                ScadaManager.getInstance().start();
            }

        }
    }

    /**
     * Any exception from the player, including a null player, reads as not playing, so callers
     * need no null check.
     */
    private boolean isPlayerPlaying() {
        boolean playing = false;
        try {
            playing = mediaPlayer.isPlaying();
        } catch (Exception e) {
            Logger.e(e);
        }
        return playing;
    }

    /**
     * Pauses on connection loss, hides the spinner, and for streaming shows the refresh bar before
     * toggling the controls.
     */
    private void onNetworkOffline() {
        if (isPlayerPlaying()) {
            mediaPlayer.pause();
            ScadaManager.getInstance().pause();
        }
        paused = true;
        if (paused) {
            mPlay.setImageResource(R.mipmap.play_start_bth);
        }
        mLoadingView.setVisibility(View.INVISIBLE);
        if (!fileReady) {
            mLinearLayoutRefresh.setVisibility(View.VISIBLE);
        }
        mPlay.removeCallbacks(hideControlsRunnable);
        toggleControls();
    }

    /**
     * Returns true only when it opens the dialog: streaming on mobile data without stored consent.
     * Confirm stores consent and toggles playback; cancel closes the activity.
     */
    private boolean checkMobileWatch() {
        if (TextUtils.isEmpty(localFilePath) && CommonHelper.getNetworkType(this) == CommonHelper.NetworkType.MOBILE) {
            boolean ok = (boolean) SpUtils.getShare(this, "GNET_CAN_WATCH", false);
            if (!ok) {
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                builder.setMessage(R.string.warn_net_watch).setTitle("温馨提示").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SpUtils.putShare(ArcVideoPlayerActivity.this, "GNET_CAN_WATCH", true);
                        togglePlayPause();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).setNegativeTextColor(R.color.main_blue);
                builder.create().show();
                return true;
            }
        }
        return false;
    }

    private void adjustVolumeUp(float dy) {

    }

    private void adjustVolumeDown(float dy) {

    }

    /**
     * A VideoTslog stops its upload loop; any other log is treated as LocVideoTsLog, saved
     * according to the flag, and its save loop stopped.
     */
    private void stopTsLog(boolean needsaveTslog) {
        if (tsLogManager != null && tsLog != null) {
            if (tsLog instanceof VideoTslog) {
                tsLogManager.stopLoopUploadLog();
            } else {
                ((LocVideoTsLog) tsLog).saveLocTslog(needsaveTslog);
                tsLogManager.stopSaveLocLog();
            }
        }
    }

    /**
     * Tear-down order: stop danmaku, cancel the record call, save the log, cancel posted tasks,
     * release the player, unregister the receiver, restore the cached local file, then save watch
     * time.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        ScadaManager.getInstance().stop();
        if (loadCall != null && !loadCall.isCancelled())
            loadCall.cancel();
        stopTsLog(true);
        if (mPlay != null) {
            stopProgressTicker();
            mPlay.removeCallbacks(hideControlsRunnable);
            mPlay.removeCallbacks(progressUpdater);
        }

        releasePlayer();
        if (volumeNetworkReceiver != null) {
            unregisterReceiver(volumeNetworkReceiver);
            volumeNetworkReceiver = null;
        }

        if (!TextUtils.isEmpty(localFilePath)) {
            try {
                SecureFileCache.restoreIfCached(this, localFilePath);
            } catch (Exception e) {
                Logger.e(e);
            }
        }
        saveWatchTime();
        System.gc();
    }

    /**
     * Float math, so 30000 of 600000 ms gives progress 5.
     */
    private void updateTimeDisplay(int duration) {
        mPlayTime.setText(formatTime((long) currentPosition));
        int progress = (int) ((float) currentPosition / duration * 100);
        mSeekBar.setProgress(progress);

    }

    /**
     * Used when mobile data is detected during playback: marks paused, shows the play icon and
     * spinner, and brings the controls up.
     */
    private void pauseAndShowLoading() {
        if (isPlayerPlaying()) {
            mediaPlayer.pause();
            ScadaManager.getInstance().pause();
            paused = true;
        } else {
            paused = true;
        }
        if (paused) {
            mPlay.setImageResource(R.mipmap.play_start_bth);
        }
        mLoadingView.setVisibility(View.VISIBLE);
        mPlay.removeCallbacks(hideControlsRunnable);
        toggleControls();
    }

    /**
     * Restarts only if not paused and the mobile-data check does not open a dialog; the spinner is
     * hidden and auto-hide rescheduled in every case.
     */
    private void resumeAfterBuffering() {
        if (!paused) {
            if (!checkMobileWatch()) {
                mediaPlayer.start();
                ScadaManager.getInstance().start();
                mPlay.setImageResource(R.mipmap.play_stop_bth);
                startProgressTicker();
            }
        }
        mLoadingView.setVisibility(View.GONE);
        mPlay.removeCallbacks(hideControlsRunnable);
        mPlay.postDelayed(hideControlsRunnable, 5000);
    }

    /**
     * Removing before posting keeps a single tick chain running, however often this is called.
     */
    private void startProgressTicker() {
        mPlay.removeCallbacks(tickRunnable);
        mPlay.post(tickRunnable);
    }

    private void stopProgressTicker() {
        mPlay.removeCallbacks(tickRunnable);
    }

    /**
     * 设置播放的资源路径、使能、状态等
     *
     * @param path
     */
    private void prepareSource(String path) {
        // Loads a path into the existing player and schedules automatic start. An empty path shows
        // a toast, and a missing player returns silently.
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showToastResId(this, R.string.video_path_error);
            return;
        }
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setConfigFile(this, getFilesDir().getAbsolutePath() + "/MV3Plugin.ini");
        videoUrl = path;
        m_surfaceView.requestFocus();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        m_surfaceView.setOnTouchListener(surfaceTouchListener);

        // Set before loading so tickRunnable starts playback once prepareAsync finishes; the icon
        // shows the playing state right away.
        autoStartPending = true;
        mPlay.setImageResource(R.mipmap.play_stop_bth);
        // Source errors are only logged; prepareAsync below still runs and any failure arrives
        // through onError.
        try {
            mediaPlayer.setDataSource(path);
        } catch (IllegalArgumentException e) {
            Logger.e(e);
        } catch (IllegalStateException e) {
            Logger.e(e);
        } catch (IOException e) {
            Logger.e(e);
        }
        setKeepScreenOn(this, true);

        // Laid out before and after starting preparation; while the size is still zero,
        // onVideoSizeChanged fills the whole display.
        onVideoSizeChanged(mediaPlayer, mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        applyVideoKeys();
        mediaPlayer.prepareAsync();

        onVideoSizeChanged(mediaPlayer, mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        // The previous log loop is stopped without saving, then a loop for the current log is
        // started. Each period it uploads the position, or adds a local entry, only while playing.
        stopTsLog(false);
        if (tsLogManager != null && tsLog != null) {
            if (tsLog instanceof VideoTslog) {
                final VideoTslog videoTsLog = (VideoTslog) tsLog;
                tsLogManager.startLoopUpLoadLog(new TsLogManager.UpLoadCallBack() {
                    @Override
                    public void videoUpload() {
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            videoTsLog.uploadTslog("" + mediaPlayer.getCurrentPosition());
                        }
                    }
                }, (int) videoTsLog.duration);
            } else {
                final LocVideoTsLog locvideoTsLog = (LocVideoTsLog) tsLog;
                tsLogManager.startSaveTslog(new TsLogManager.SaveLocTslog() {
                    @Override
                    public void saveLoclog() {
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            locvideoTsLog.addLocTsLog();
                        }
                    }
                }, (int) locvideoTsLog.duration);
            }
        }
        startProgressTicker();
    }

    /**
     * Both keys must be non-empty or nothing is passed, and the player then gets no key info for
     * this source.
     */
    private void applyVideoKeys() {
        if (!TextUtils.isEmpty(videoKey1) && !TextUtils.isEmpty(videoKey2)) {
            mediaPlayer.setUserInfo(83886329, videoKey2);
            mediaPlayer.setUserInfo(83886330, videoKey1);
        }
    }

    /**
     * Called only from the first onPrepared, so the info listener is set once per player created
     * in onCreate.
     */
    private void registerInfoListener() {
        mediaPlayer.setOnInfoListener(this);
    }

    /**
     * Stops the ticker, screen-on flag and player and resets the progress display. With
     * showOverview, the seek bar is disabled and the end overlay shown; the controls are toggled
     * either way.
     */
    private void stopPlayback(boolean showOverview) {
        stopProgressTicker();
        setKeepScreenOn(this, false);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }

        playerState = PlayerState.STOPPED;
        mPlay.setImageResource(R.mipmap.play_start_bth);
        mPlayTime.setText("00:00");
        mSeekBar.setProgress(0);
        mSeekBar.setSecondaryProgress(0);
        if (showOverview) {
            mSeekBar.setEnabled(false);
            mLoadingView.setVisibility(View.GONE);
            mOverView.setVisibility(View.VISIBLE);
        }
        toggleControls();
    }

    /**
     * The intent extras are edited before this is called, so the recreated instance's handleIntent
     * picks the next source.
     */
    private void restartActivity() {
        stopPlayback(false);
        this.recreate();
    }

    protected void logDebug(String text) {
        Logger.setUserId(text);

    }

    /**
     * Throws away any current player and builds a new one with all listeners, display, benchmark
     * and buffer settings, then prepares the URL. Unless already playing or the mobile-data dialog
     * opens, it restores the position and starts the ticker.
     */
    @SuppressLint("NewApi")
    private void openVideo(String url) throws IOException {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        createPlayer();
        mediaPlayer.setDataSource(url);

        logDebug("setOnBufferingUpdateListener");
        mediaPlayer.setOnBufferingUpdateListener(this);
        logDebug("setOnCompletionListener");
        mediaPlayer.setOnCompletionListener(this);
        logDebug("setOnPreparedListener");
        mediaPlayer.setOnPreparedListener(this);
        logDebug("setOnVideoSizeChangedListener");
        videoSizeKnown = false;
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);


        logDebug("setDisplay");
        SurfaceHolder sh = m_surfaceView.getHolder();
        logDebug("setDisplay sh = " + sh);
        mediaPlayer.setDisplay(sh);
        mediaPlayer.setBenchmark(2);
        mediaPlayer.setConfig(83886316, 500);

        mediaPlayer.setConfig(83886322, bufferMinSeconds * 1000);
        mediaPlayer.setConfig(83886323, bufferMaxSeconds * 1000);
        mediaPlayer.setConfig(83886324, configFlag);

        onVideoSizeChanged(mediaPlayer, mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        applyVideoKeys();
        mediaPlayer.prepareAsync();
        onVideoSizeChanged(mediaPlayer, mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        setKeepScreenOn(this, true);
        if (!isPlayerPlaying() && !checkMobileWatch()) {
            if (currentPosition > 1000) {
                mediaPlayer.seekTo(currentPosition);
            }
            mLinearLayoutRefresh.setVisibility(View.INVISIBLE);
            startProgressTicker();
            mPlay.removeCallbacks(hideControlsRunnable);
            mPlay.postDelayed(hideControlsRunnable, 5000);
            mPlay.setImageResource(R.mipmap.play_stop_bth);
            paused = false;
        }
        playerState = PlayerState.PREPARING;
    }

    /**
     * Creates the player only when none exists.
     */
    public void ensurePlayer() {
        if (mediaPlayer == null) {
            createPlayer();
        }
    }

    /**
     * Resets and releases the player and nulls it so later calls see no player.
     */
    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    /**
     * Milliseconds to mm:ss with minutes not wrapped: 125000 gives 02:05 and 3723000 gives 62:03.
     */
    @SuppressLint("format")
    private String formatTime(long time) {
        time /= 1000;
        long minute = time / 60;
        long second = time - minute * 60;
        return String.format("%02d:%02d", minute, second);
    }

    /**
     * Commits a seek, clears the seeking flag and schedules the controls to hide after 5 s.
     */
    private void seekPlayer(int seekTo) {
        seeking = false;
        mediaPlayer.seekTo(seekTo);
        mPlay.postDelayed(hideControlsRunnable, 5000);
    }

    /**
     * Offset is clamped so the target stays within 0..duration: at 590000 of 600000 ms, a +30000
     * drag becomes +10000, shown as +00:10 with the target 600000. With isSeek the seek is
     * committed; otherwise it is only previewed.
     */
    private void seekByGesture(float progress, boolean isSeek) {
        mTopView.setVisibility(View.VISIBLE);
        mBottomView.setVisibility(View.VISIBLE);
        if (gestureMode == 0 || gestureMode == 3) {

            gestureMode = 3;
            int duration = mediaPlayer.getDuration();
            int value = mediaPlayer.getCurrentPosition();
            int offset = Math.round(progress);
            if (offset > 0 && value + offset > duration) {
                offset = duration - value;
            }
            if (offset < 0 && value + offset < 0) {
                offset = -value;
            }
            StringBuffer text = new StringBuffer();
            if (offset >= 0) {
                text.append("+");
            } else {
                text.append("-");
            }
            text.append(formatTime((long) (Math.abs(offset))));

            currentPosition = value + offset;
            seeking = true;
            updateTimeDisplay(duration);
            if (isSeek && duration > 0) {
                seekPlayer(currentPosition);
            }
            if (duration > 0)
                showSeekHint(formatTime(currentPosition) + "/" + formatTime(duration), text.toString());
        }
    }

    /**
     * Each call cancels the pending hide, so the overlay stays up until 1 s after the last update.
     */
    void showSeekHint(String timeText, String distanceText) {
        mPlay.removeCallbacks(hideSeekInfoTask);
        mSeekDistance.setText(distanceText);
        mSeekTimeText.setText(timeText);
        mSeekInfo.setVisibility(View.VISIBLE);
        mPlay.postDelayed(hideSeekInfoTask, 1000);
    }

    /**
     * Shows or hides the volume bar; any pending hide of it is cancelled before showing.
     */
    private void toggleVoiceBar() {
        if (mVoiceSeekBar.getVisibility() == View.VISIBLE) {
            mVoiceSeekBar.setVisibility(View.INVISIBLE);
        } else {
            mPlay.removeCallbacks(hideVoiceRunnable);
            mVoiceSeekBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the menu on first use. Local mode lists finished downloads and sets nextLocalLessonId
     * to the finished one after the current lesson; online mode lists every course lesson. The
     * current lesson is checked, and later calls only toggle visibility.
     */
    private void toggleSubjectList() {
        if (subjectItems.size() == 0) {
            if (localPlayback) {
                boolean isNext = false;
                List<DownloadTask> items = downloadManager.findByCourseId(courseId);
                if (items == null) {
                    items = new ArrayList<>();
                }
                for (DownloadTask task : items) {
                    if (task.getState() == DownloadState.FINISHED) {
                        SubjectItem item = new SubjectItem(task);
                        subjectItems.add(item);
                        if (isNext) {
                            nextLocalLessonId = task.getLessonId();
                            isNext = false;
                        }
                        if (task.getLessonId().equals(lessonId)) {
                            item.isChecked = true;
                            isNext = true;
                        }
                    }
                }
            } else {
                for (CourseDetailEntity.LessonItem i : courseDetail.lessonItems) {
                    SubjectItem item = new SubjectItem(i);
                    subjectItems.add(item);
                    if (i.id.equals(lessonId)) {
                        item.isChecked = true;
                    }
                }
            }

            listAdapter.notifyDataSetChanged();
            mListView.setBackgroundResource(R.color.dark_black);
            mListView.setDividerHeight(0);
            mListView.setSelector(R.drawable.blank_drawable);
            mListView.setOnTouchListener(controlsTouchListener);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking another lesson clears the playlist extra, stores its id or item and
                    // recreates the activity; picking the current one only toggles the controls.
                    SubjectItem item = (SubjectItem) parent.getItemAtPosition(position);
                    if (!item.isChecked) {
                        Intent intent = getIntent();
                        intent.removeExtra(playListKey);
                        if (localPlayback) {
                            intent.putExtra("LESSONID", item.id);
                        } else {
                            intent.putExtra("ITEM", item);
                        }
                        reportEvent("10002", item.id);
                        restartActivity();
                    } else {
                        toggleControls();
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
     * Hides the bars only while they are visible, nothing is loading and the player is playing;
     * otherwise it shows hidden bars and starts the 5 s auto-hide if not loading.
     */
    private void toggleControls() {
        if (mTopView.getVisibility() == View.VISIBLE && mLoadingView.getVisibility() == View.GONE && isPlayerPlaying()) {
            mTopView.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.option_leave_from_top);
            // Both leave animations hide both bars when they end, so whichever finishes first
            // removes them.
            animation.setAnimationListener(new EmptyAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    mTopView.setVisibility(View.GONE);
                    mTopView.setTag(3);
                    mBottomView.setVisibility(View.GONE);
                }
            });
            mTopView.startAnimation(animation);

            mBottomView.clearAnimation();
            Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.option_leave_from_bottom);
            animation1.setAnimationListener(new EmptyAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    mTopView.setVisibility(View.GONE);
                    mTopView.setTag(3);
                    mBottomView.setVisibility(View.GONE);
                }
            });
            mBottomView.startAnimation(animation1);


            mVoiceSeekBar.setVisibility(View.INVISIBLE);
            mListView.setVisibility(View.GONE);
            mPlay.removeCallbacks(hideControlsRunnable);
        } else {
            if (mTopView.getVisibility() != View.VISIBLE) {
                mTopView.setVisibility(View.VISIBLE);
                mTopView.clearAnimation();
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.option_entry_from_top);
                mTopView.startAnimation(animation);

                mBottomView.setVisibility(View.VISIBLE);
                mBottomView.clearAnimation();
                Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.option_entry_from_bottom);
                mBottomView.startAnimation(animation1);
                if (mLoadingView.getVisibility() == View.GONE) {
                    mPlay.removeCallbacks(hideControlsRunnable);
                    mPlay.postDelayed(hideControlsRunnable, 5000);
                }
            }
        }
    }

    /**
     * Under 60 s or offline, the seconds are simply stored. Online, whole minutes are reported and
     * the remainder kept, then stored history minutes are reported and cleared on success; e.g.
     * 150 s reports 2 minutes and keeps 30.
     */
    private void saveWatchTime() {
        if (this.saveCall != null) {
            this.saveCall.cancel();
            this.saveCall = null;
        }
        if (watchSeconds >= 60) {
            final int minutes = watchSeconds / 60;
            final int seconds = watchSeconds % 60;
            if (!CommonHelper.isOnline(this)) {
                SpUtils.putShare(this, "RAINDERWATCHTIME", watchSeconds);
            } else {
                this.accountAction.queryRange(3, minutes, "addnumber", new ApiCallback(this, "data") {
                    @Override
                    public void onResult(boolean isSuccess, int resultCode, String resultMessage, String... data) {
                        if (ArcVideoPlayerActivity.this == null) {
                            return;
                        }
                        if (isSuccess) {
                            UrlConfig.updateTotalNumber(ArcVideoPlayerActivity.this, data[0]);
                            UrlConfig.pageCount += minutes;
                            SpUtils.putShare(ArcVideoPlayerActivity.this, "RAINDERWATCHTIME", seconds);
                            int historyTime = (int) SpUtils.getShare(ArcVideoPlayerActivity.this, "HISTORYTIME", 0);
                            int historyMinutes = historyTime / 60;
                            if (historyMinutes > 0) {
                                accountAction.queryRange(
                                        3, historyMinutes, "givegacknumber",
                                        new ApiCallback(ArcVideoPlayerActivity.this, "data") {
                                            @Override
                                            public void onResult(boolean isSuccess, int resultCode, String resultMessage, String... data) {
                                                if (ArcVideoPlayerActivity.this == null) {
                                                    return;
                                                }
                                                if (isSuccess) {
                                                    SpUtils.putShare(ArcVideoPlayerActivity.this, "HISTORYTIME", 0);
                                                }
                                            }
                                        }
                                );
                            }
                        } else {
                            // On failure the full count is stored so it can be reported later.
                            SpUtils.putShare(ArcVideoPlayerActivity.this, "RAINDERWATCHTIME", watchSeconds);
                        }
                    }
                });
            }
        } else {
            SpUtils.putShare(this, "RAINDERWATCHTIME", watchSeconds);
        }
    }

    /*** SurfaceView CallBack ***/
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        logDebug("surfaceCreated");

        Surface surface = m_surfaceView.getHolder().getSurface();

        screenOrientation = getResources().getConfiguration().orientation;

        // An invalid surface is hidden and shown again. A valid one is attached to the player and
        // relaid out, or fills the window when no player exists yet.
        if (!surface.isValid()) {
            m_surfaceView.setVisibility(View.GONE);
            m_surfaceView.setVisibility(View.VISIBLE);
        } else if (mediaPlayer != null) {
            mediaPlayer.setDisplay(m_surfaceView.getHolder());
            onVideoSizeChanged(mediaPlayer, mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        } else {
            int videoW = getWindow().getWindowManager().getDefaultDisplay().getWidth();
            int videoH = getWindow().getWindowManager().getDefaultDisplay().getHeight();
            logDebug("surfaceCreated:w" + videoW + "h=" + videoH);
            layoutSurface(surfaceFormat, 0, 0, videoW, videoH);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player drops its display so it does not draw to a destroyed surface.
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
        if (m_surfaceView != null && m_surfaceView.getHolder() != null &&
                m_surfaceView.getHolder().getSurface() != null &&
                !m_surfaceView.getHolder().getSurface().isValid()) {
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format,
                               int width, int height) {
    }

    /**
     * Fits the video inside the display keeping its aspect ratio, with size and offset rounded
     * down to multiples of 4. With a zero ratio, a 640x480 video on 1920x1080 becomes 1440x1080 at
     * left 240, while a 1280x720 video fills 1920x1080.
     */
    @Override
    public void onVideoSizeChanged(ArcMediaPlayer mp, int width, int height) {
        int videoW;
        int videoH;
        videoWidth = width;
        videoHeight = height;
        if (width != 0 && height != 0) {
            if (playerState == PlayerState.STARTED)
                videoSizeKnown = true;
        }
        videoW = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        videoH = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        float ratio = mediaPlayer.getAspectRatio();
        if (ratio != 0) {
            videoWidth = Float.floatToIntBits(ratio * Float.intBitsToFloat(videoHeight));
        }
        // Unknown size: the whole display is used.
        if (videoWidth == 0 || videoHeight == 0) {
            if (surfaceType == 0) {
                mediaPlayer.setDisplayRect(0, 0, videoW, videoH);
                layoutSurface(surfaceFormat, 0, 0, videoW, videoH);
            } else {
                mediaPlayer.setDisplayRect(0, 0, videoW, videoH);
                layoutSurface(surfaceFormat, 0, 0, videoW, videoH);
            }
        } else {
            int fW, fH;
            if (videoHeight * videoW > videoWidth * videoH) {
                fH = videoH;
                fW = videoH * videoWidth / videoHeight;
                if (fW % 4 != 0) {
                    fW -= fW % 4;
                }
            } else {
                fW = videoW;
                fH = videoW * videoHeight / videoWidth;
                if (fH % 4 != 0) {
                    fH -= fH % 4;
                }
            }

            int left = (videoW - fW) / 2;
            int top = (videoH - fH) / 2;
            if (left % 4 != 0) {
                left -= (left % 4);
            }
            if (top % 4 != 0) {
                top -= (top % 4);
            }

            if (surfaceType == 0) {
                mediaPlayer.setDisplayRect(left, top, fW, fH);
                layoutSurface(surfaceFormat, left, top, fW, fH);
            } else {
                displayWidth = fW;
                displayHeight = fH;
                mediaPlayer.setDisplayRect(left, top, fW, fH);
                layoutSurface(surfaceFormat, left, top, fW, fH);
            }
        }
    }

    /**
     * Any width or height above 1 moves and sizes the view. Otherwise it is shrunk to 0x0 and
     * parked at the display's bottom-right corner.
     */
    public void layoutSurface(int format, int x, int y, int width, int height) {
        if (width > 1 || height > 1) {
            logDebug("[1]x=" + x + "y=" + y + "w=" + width + "h=" + height);
            AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) m_surfaceView.getLayoutParams();
            logDebug("[2]x=" + layoutParams.x + "y=" + layoutParams.y + "w=" + layoutParams.width + "h=" + layoutParams.height);
            layoutParams.x = x;
            layoutParams.y = y;
            layoutParams.width = width;
            layoutParams.height = height;
            m_surfaceView.setLayoutParams(layoutParams);
            logDebug("[3]x=" + layoutParams.x + "y=" + layoutParams.y + "w=" + layoutParams.width + "h=" + layoutParams.height);
        } else {
            AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) m_surfaceView.getLayoutParams();
            layoutParams.x = getWindow().getWindowManager().getDefaultDisplay().getWidth();
            layoutParams.y = getWindow().getWindowManager().getDefaultDisplay().getHeight();
            layoutParams.width = 0;
            layoutParams.height = 0;
            m_surfaceView.setLayoutParams(layoutParams);
            logDebug("[0]x=" + layoutParams.x + "y=" + layoutParams.y + "w=" + layoutParams.width + "h=" + layoutParams.height);
        }
    }

    /**
     * SDK levels below 14 get the other format/type pair; the values take effect in setupSurface.
     */
    private void initSurfaceType() {
        logDebug("initSurfaceType 1" + Integer.valueOf(Build.VERSION.SDK));
        if (Integer.valueOf(Build.VERSION.SDK) < 14) {
            surfaceFormat = 1;
            surfaceType = 0;
        } else {
            surfaceFormat = 17;
            surfaceType = 3;
        }
    }

    /**
     * Registers this activity for surface callbacks and applies the chosen type and format; it
     * runs before the player is created.
     */
    public void setupSurface() {
        logDebug("createPorSurface");
        SurfaceHolder sh = null;
        initSurfaceType();
        if (m_surfaceView != null) {
            m_surfaceView.setVisibility(View.VISIBLE);
            sh = m_surfaceView.getHolder();
        }
        if (sh != null) {
            sh.addCallback(this);
            sh.setType(surfaceType);
            sh.setFormat(surfaceFormat);
        }
    }

    /**
     * Same player settings openVideo applies, used for the player created in onCreate.
     */
    public void applyPlayerConfig() {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setConfig(83886316, 500);
        mediaPlayer.setConfig(83886322, bufferMinSeconds * 1000);
        mediaPlayer.setConfig(83886323, bufferMaxSeconds * 1000);
        mediaPlayer.setConfig(83886324, configFlag);
    }


    /**
     * Buffered percent is shown as the seek bar's secondary progress.
     */
    @Override
    public void onBufferingUpdate(ArcMediaPlayer mp, int percent) {
        mSeekBar.setSecondaryProgress(percent);
    }

    /**
     * Local mode moves to the next finished download. Online mode drops the finished URL and
     * restarts on the next one; when the list empties, or was empty, the lesson ends. Without a
     * restart, playback is stopped and the end overlay shown.
     */
    @Override
    public void onCompletion(ArcMediaPlayer mp) {
        ScadaManager.getInstance().stop();
        if (localPlayback) {
            if (!TextUtils.isEmpty(nextLocalLessonId)) {
                getIntent().putExtra("LESSONID", nextLocalLessonId);
                restartActivity();
                return;
            }
        } else if (!playList.isEmpty()) {
            // With [head, main], finishing the head leaves [main], which is saved to the intent
            // before restarting.
            playList.remove(currentUrl);
            if (playList.size() > 0) {
                currentUrl = playList.get(0);
                getIntent().putStringArrayListExtra(playListKey, playList);
                restartActivity();
                return;
            } else {
                handlePlaybackEnd();
            }
        } else {
            stopTsLog(true);
            handlePlaybackEnd();
        }
        stopPlayback(true);
    }

    /**
     * Lessons with an exam show the completion panel; others go straight to the next lesson, which
     * does nothing when there is none.
     */
    private void handlePlaybackEnd() {
        if (lessonItem != null && lessonItem.hasExam) {
            //播放完成，展示练习题
            showExamPrompt();
        } else {
            //没有练习题，视频播放完成直接播放下一节课
            playNextLesson();
        }
    }

    /**
     * Play-next is enabled only when a later lesson exists, and the homework button shows the
     * question count.
     */
    private void showExamPrompt() {
        playCompleteView.setVisibility(View.VISIBLE);
        if (nextLesson != null) {
            //有练习题，但还有下节课需要播放
            playNextBtn.setEnabled(true);
        } else {
            //有课后练习，并且是本节的最后一课
            playNextBtn.setEnabled(false);
        }
        doHomeWorkBtn.setText(String.format("课后练习(%d题)", lessonItem.questionCount));
    }

    /**
     * The playlist extra is removed so the next lesson builds its own URL list.
     */
    private void playNextLesson() {
        getIntent().removeExtra(playListKey);
        if (nextLesson != null) {
            getIntent().putExtra("ITEM", nextLesson);
            restartActivity();
        }
    }

    /**
     * The playlist extra is removed so the replay starts again from the head clip.
     */
    private void replayLesson() {
        getIntent().removeExtra(playListKey);
        restartActivity();
    }

    /**
     * A finished exam opens its report by paper id; otherwise the question screen opens for this
     * lesson. The player closes either way.
     */
    private void openExamReport() {
        if (lessonItem.hasFinish) {
            Router.getInstance().build("/questionbank/examreport").
                    withString("paperId", lessonItem.paperId).
                    withInt("platform", 4).
                    navigate();
        } else {
            Router.getInstance().build("/questionbank/answermachine").
                    withString("lessonId", lessonItem.id).
                    withString("knowledgeTitle", lessonItem.title).
                    navigate();
        }
        finish();
    }

    /**
     * Completion-panel buttons, dispatched by view id; taps on the panel itself are consumed and
     * do nothing.
     */
    @OnClick({2131624128, 2131624129, 2131624130, 2131624126, 2131624125})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.play_again:
                replayLesson();
                break;
            case R.id.play_next:
                playNextLesson();
                break;
            case R.id.do_home_work:
                openExamReport();
                break;
            case R.id.play_complete_back:
                exitWithScore();
                finish();
                break;
            case R.id.play_complete:
                break;
        }

    }


    /**
     * Starts at once and seeks back to the saved position when beyond 1000 ms. The info listener
     * is added on the first prepare only, and the danmaku session gets lesson and course ids
     * before binding.
     */
    @Override
    public void onPrepared(ArcMediaPlayer mp) {
        Log.i("ArcPlayerSample", "onPrepared: ");
        playerState = PlayerState.PREPARED;
        mLoadingView.setVisibility(View.GONE);
        mDurationTime.setText(formatTime(mediaPlayer.getDuration()));
        playerState = PlayerState.STARTED;
        mediaPlayer.start();
        if (currentPosition > 1000) {
            mediaPlayer.seekTo(currentPosition);
        }
        if (!firstPrepared) {
            firstPrepared = true;
            registerInfoListener();
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("lesson_id", lessonId);
        params.put("course_id", courseId);
        videoScadaSession.setParams(params);
        ScadaManager.getInstance().bindSession(this, videoScadaSession);
    }


    /**
     * Uploads an exception report, stops danmaku and logs the code's name through Logger. Codes
     * 100400–100599 are logged as HTTP status failures, and any other unlisted code with its
     * extra. It hides the spinner and returns true so the error counts as handled.
     */
    @Override
    public boolean onError(ArcMediaPlayer mp, int what, int extra) {

        ExceptionData data = new ExceptionData();
        data.eInterfaceName = "视频播放";
        data.eInterfaceParam = "";
        data.eInterfaceResponse = "";

        String error = "onError: what = " + what + ",extra = " + extra + "; NetworkInfo:" + CommonHelper.getNetworkName();
        Logger.uploadException(new Exception("视频播放异常"), "L02-012", data, "onError: what = " + what + ",extra = " + extra);
        Log.i("ArcPlayerSample", "onError: what = " + what + ",extra = " + extra);

        ScadaManager.getInstance().stop();
        switch (what) {
            case 1:
                Logger.setUserId("onError: error type is MEDIA_ERROR_UNKNOWN, value = " + what);
                break;

            case 100001:
                Logger.setUserId("onError: error type is MEDIA_ERROR_SOURCE_UNSUPPORTED_SCHEME, value = " + what);
                break;

            case 100002:
                Logger.setUserId("onError: error type is MEDIA_ERROR_SOURCE_NETWORK_CONNECTFAIL, value = " + what);
                ToastUtils.showToast(this, "网络故障，系统异常");
                break;
            case 100003:
                Logger.setUserId("onError: error type is MEDIA_ERROR_SOURCE_STREAM_OPEN, value = " + what);
                break;
            case 100004:
                Logger.setUserId("onError: error type is MEDIA_ERROR_SOURCE_STREAM_SEEK, value = " + what);
                break;
            case 100005:
                Logger.setUserId("onError: error type is MEDIA_ERROR_SOURCE_DATARECEIVE_TIMEOUT, value = " + what);
                break;


            case 100006:
                Logger.setUserId("onError: error type is MEDIA_ERROR_SOURCE_FORMAT_UNSUPPORTED, value = " + what);
                break;
            case 100007:
                Logger.setUserId("onError: error type is MEDIA_ERROR_SOURCE_FORMAT_MALFORMED, value = " + what);
                break;
            case 100008:
                Logger.setUserId("onError: error type is MEDIA_ERROR_SOURCE_DNS_RESOLVE, value = " + what);
                break;
            case 100009:
                Logger.setUserId("onError: error type is MEDIA_ERROR_SOURCE_DNS_RESOLVE_TIMEOUT, value = " + what);
                break;

            case 100010:
                Logger.setUserId("onError: error type is MEDIA_ERROR_SOURCE_NETWORK_CONNECTIMEOUT, value = " + what);
                break;
            case 100011:
                Logger.setUserId("onError: error type is MEDIA_ERROR_SOURCE_DATARECEIVE_FAIL, value = " + what);
                break;
            case 100012:
                Logger.setUserId("onError: error type is MEDIA_ERROR_SOURCE_DATASEND_TIMEOUT, value = " + what);
                break;
            case 100013:
                Logger.setUserId("onError: error type is MEDIA_ERROR_SOURCE_DATASEND_FAIL, value = " + what);
                break;
            case 100014:
                Logger.setUserId("onError: error type is MEDIA_ERROR_SOURCE_DATAERROR_HTML, value = " + what);
                break;
            case 100015:
                Logger.setUserId("onError: error type is MEDIA_ERROR_SOURCE_BUFFER_TIMEOUT, value = " + what);
                break;
            case 100016:
                Logger.setUserId("onError: error type is MEDIA_ERROR_SOURCE_DATARECEIVE_NOBODY, value = " + what);
                break;
            case 100017:
                Logger.setUserId("onError: error type is MEDIA_ERROR_SOURCE_SEEK_BEYONDFILESIZE, value = " + what);
                break;

            case 200001:
                Logger.i("ArcPlayerSample", "onError: error type is MEDIA_ERROR_PLAYER_DISPLAY_INIT_FAILED, value = " + what);
                break;
            case 200002:
                Logger.setUserId("onError: error type is MEDIA_ERROR_PLAYER_NOAUDIO_VIDEOUNSUPPORT, value = " + what);
                Logger.setUserId("onError: unsupproted video codec is " + mediaPlayer.getMediaMetadata(3000, false));
                break;
            case 200003:
                Logger.setUserId("onError: error type is MEDIA_ERROR_PLAYER_NOVIDEO_AUDIOUNSUPPORT, value = " + what);
                Logger.setUserId("onError: unsupproted audio codec is " + mediaPlayer.getMediaMetadata(2000, false));
                break;
            case 200004:
                Logger.setUserId("onError: error type is MEDIA_ERROR_PLAYER_AVCODEC_UNSUPPORT, value = " + what);
                Logger.setUserId("onError: unsupproted video codec is " + mediaPlayer.getMediaMetadata(3000, false));
                Logger.setUserId("onError: unsupproted audio codec is " + mediaPlayer.getMediaMetadata(2000, false));
                break;
            case 200005:
                Logger.setUserId("onError: error type is MEDIA_ERROR_PLAYER_OPERATION_CANNOTEXECUTE, value = " + what);
                break;
            case 200006:
                Logger.setUserId("onError: error type is MEDIA_ERROR_PLAYER_AVCODEC_AUDIOUNSUPPORT, value = " + what);
                break;
            case 200007:
                Logger.setUserId("onError: error type is MEDIA_ERROR_PLAYER_AVCODEC_VIDEOUNSUPPORT, value = " + what);
                break;

            default:
                if (what >= 100400 && what <= 100599) {
                    Logger.setUserId("onError: error type is one of the http critical status code, value = " + what);
                }
                else
                    Logger.setUserId("onError: what the Fxxxx!! error is " + what + "? code is " + extra);

        }
        mLoadingView.setVisibility(View.INVISIBLE);
        Logger.e(new Throwable("ERROR : arcvideo play error what = " + what + ",extra = " + extra));
        return true;

    }

    /**
     * 701 and 702 bracket buffering: the spinner and danmaku buffering follow them, and the
     * controls stay up until buffering ends. 900 uploads a render-start report; the other codes
     * are only logged.
     */
    @Override
    public boolean onInfo(ArcMediaPlayer mp, int what, int extra) {
        Log.i("ArcPlayerSample", "onInfo: what = " + what + ",extra = " + extra);
        switch (what) {
            case 1:
                Logger.i("ArcPlayerSample", "Unknown info, extra is " + extra);
                break;
            case 701:
                ScadaManager.getInstance().startBuffering();
                mLoadingView.setVisibility(View.VISIBLE);
                mPlay.removeCallbacks(hideControlsRunnable);
                toggleControls();
                break;
            case 702:
                ScadaManager.getInstance().endBuffering();
                mLoadingView.setVisibility(View.GONE);
                mPlay.removeCallbacks(hideControlsRunnable);
                mPlay.postDelayed(hideControlsRunnable, 5000);
                Logger.i("ArcPlayerSample", "Player is resuming playback after filling buffer, extra is " + extra);
                break;
            case 700:
                Logger.i("ArcPlayerSample", "It's too complex for the decoder, extra is " + extra);
                break;
            case 800:
                Logger.i("ArcPlayerSample", "Bad interleaving of media file, audio/video are not well-formed, extra is " + extra);
                break;
            case 801:
                Logger.i("ArcPlayerSample", "The stream cannot be seeked, extra is " + extra);
                break;
            case 802:
                Logger.i("ArcPlayerSample", "A new set of metadata is available, extra is " + extra);
                break;
            case 900:
                ExceptionData data = new ExceptionData();
                data.eInterfaceName = "视频准备播放";
                data.eInterfaceParam = "";
                data.eInterfaceResponse = "";
                String error = "MEDIA_INFO_RENDERING_START, onInfo: what : " + what + ",extra : " + extra + "; NetworkInfo:" + CommonHelper.getNetworkName();
                Logger.uploadException(new Exception("视频准备播放"), "L02-011", data, error);
                Logger.i("ArcPlayerSample", "video decode succeeded, start rendering");
                break;
            case 32769:
                Logger.i("ArcPlayerSample", "MEDIA_INFO_SPLITTER_NOVIDEO, Info type is " + what + ", level is " + extra);
                break;
            case 32770:
                Logger.i("ArcPlayerSample", "MEDIA_INFO_SPLITTER_NOAUDIO ,Info type is " + what + ", level is " + extra);
                break;
            case 12293:
                Logger.i("ArcPlayerSample", "MEDIA_INFO_ACODEC_DECODE_ERROR, Info type is " + what + ", level is " + extra);
                break;
            case 12297:
                Logger.i("ArcPlayerSample", "MEDIA_INFO_VCODEC_DECODE_ERROR, Info type is " + what + ", level is " + extra);
                break;

            default:
                Logger.i("ArcPlayerSample", "Unknown info code: " + what + ", extra is " + extra);
                break;
        }
        return true;
    }

    @Override
    public void onSeekComplete(ArcMediaPlayer mp) {

    }

    /**
     * Default back handling runs first; the score screen is then started if the watch time
     * qualifies.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exitWithScore();
    }

    /**
     * The back view may be missing from the layout, hence the null check; it shows the score then
     * finishes.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        View view = findViewById(R.id.back);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitWithScore();
                    ArcVideoPlayerActivity.this.finish();
                }
            });
        }
    }

    /**
     * Shown only while connected and after more than 60 s; 185 s passes "3" as whole minutes.
     */
    private void exitWithScore() {
        if (NetworkBehavior.getState().isConnected() && watchSeconds > 60) {
            ShowAddedScoreActivity.start(ArcVideoPlayerActivity.this, watchSeconds / 60 + "");
        }
    }

    /**
     * course_id falls back from courseId to lessonItem.id to courseItem.ID; lesson_id is added
     * only when non-empty. JSON errors are printed and the event dropped.
     */
    private void reportEvent(String code, String id) {
        try {
            JSONObject params = new JSONObject();
            if (!TextUtils.isEmpty(courseId))
                params.put("course_id", courseId);
            else if (lessonItem != null) {
                params.put("course_id", lessonItem.id);
            } else if (courseItem != null) {
                params.put("course_id", courseItem.ID);
            }
            if (!TextUtils.isEmpty(id)) {
                params.put("lesson_id", id);
            }
            EventFacade.trackClick(code, ArcVideoPlayerActivity.class.getName(), params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Extras for the event tracker: current course and lesson ids, either of which may be null.
     */
    @Override
    public HashMap<String, Object> getExtras() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("course_id", courseId);
        map.put("lesson_id", lessonId);
        return map;
    }


    /**
     * Position and duration for the danmaku stream, 0 when no player exists.
     */
    @Override
    public long getCurrentPosition() {
        return mediaPlayer == null ? 0L : mediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mediaPlayer == null ? 0L : mediaPlayer.getDuration();
    }

    /**
     * Playback phases, of which only some are assigned in this class.
     */
    enum PlayerState {
        IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, STOPPED, PLAYCOMPLETED,
    }

    /**
     * No-op base listener so anonymous subclasses in toggleControls override only onAnimationEnd.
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

}
