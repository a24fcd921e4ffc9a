/*
 * Plays one lesson video full screen with ArcMediaPlayer drawing into a SurfaceView. The source is
 * either a downloaded file or a streamed playlist of head, main and foot URLs. onCreate restores
 * carried-over watch seconds, wires the seek bars and a volume/connectivity receiver, and creates
 * the surface and an initial player. It then calls initFromIntent, which either plays a local file
 * or fetches a play token before calling playVideo. A one-second loop posted on playButton starts
 * pending playback and runs progressRunnable, which updates the UI and counts watch seconds that
 * onDestroy turns into credits. Completion advances the playlist or the lesson by rewriting the
 * Intent and recreating the activity.
 */
package com.valvotro.ewt360.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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

import com.arcsoft.MediaPlayer.ArcMediaPlayer;
import com.valvotro.base.BaseActivity;
import com.valvotro.ewt360.MstApplication;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.download.DownloadItem;
import com.valvotro.ewt360.download.DownloadManager;
import com.valvotro.ewt360.download.DownloadState;
import com.valvotro.ewt360.entity.ApiEntity.CourseItemEntity;
import com.valvotro.ewt360.entity.CourseDetailEntity;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.services.ApolloService;
import com.valvotro.ewt360.tslog.LocVideoTsLog;
import com.valvotro.ewt360.tslog.TsLog;
import com.valvotro.ewt360.tslog.TsLogManager;
import com.valvotro.ewt360.tslog.VideoTslog;
import com.valvotro.ewt360.ui.adapter.CommentStatusAdapter;
import com.valvotro.ewt360.ui.adapter.LessonListAdapter;
import com.valvotro.ewt360.ui.fragment.CommonDialogFragment;
import com.valvotro.ewt360.user.UserSession;
import com.valvotro.ewt360.utils.DensityUtil;
import com.valvotro.ewt360.utils.FileUtils;
import com.valvotro.ewt360.utils.MessageUtil;
import com.valvotro.ewt360.utils.NetworkUtil;
import com.valvotro.ewt360.utils.NetworkUtil.NetworkState;
import com.valvotro.ewt360.utils.PreloadHelper;
import com.valvotro.ewt360.utils.PrefUtils;
import com.valvotro.ewt360.utils.ToastUtils;
import com.valvotro.ewt360.utils.UrlRecorder;
import com.valvotro.ewtforum.views.ConfirmDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback.Cancelable;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The activity registers itself as the SurfaceHolder callback and as every ArcMediaPlayer
 * listener, so surface, buffering, completion, error, info, prepare, seek and size events all
 * arrive on this instance.
 */
@ContentView(R.layout.activity_arc_video_player)
public class ArcVideoPlayerActivity extends BaseActivity implements SurfaceHolder.Callback,
        ArcMediaPlayer.OnBufferingUpdateListener,
        ArcMediaPlayer.OnCompletionListener,
        ArcMediaPlayer.OnErrorListener,
        ArcMediaPlayer.OnInfoListener,
        ArcMediaPlayer.OnPreparedListener,
        ArcMediaPlayer.OnSeekCompleteListener,
        ArcMediaPlayer.OnVideoSizeChangedListener {
    /**
     * the top layout
     */
    @ViewInject(R.id.top_layout)
    View topLayout;
    /**
     * the bottom layout
     */
    @ViewInject(R.id.bottom_layout)
    View bottomLayout;
    /**
     * subject name text
     */
    @ViewInject(R.id.subject_name)
    TextView subjectName;
    /**
     * the video container
     */
    @ViewInject(R.id.video_surface_view)
    SurfaceView surfaceView;
    /**
     * the lesson list
     */
    @ViewInject(R.id.listView)
    ListView listView;
    /**
     * the play time
     */
    @ViewInject(R.id.play_time)
    TextView playTime;
    /**
     * the total time
     */
    @ViewInject(R.id.total_time)
    TextView totalTime;
    /**
     * the play button
     */
    @ViewInject(R.id.arc_play_btn)
    ImageView playButton;
    /**
     * the progress bar
     */
    @ViewInject(R.id.seekbar)
    SeekBar seekBar;
    /**
     * the volume bar
     */
    @ViewInject(R.id.mySeekBar)
    SeekBar volumeSeekBar;
    /**
     * the loading view;
     */
    @ViewInject(R.id.loading)
    View loadingView;
    /**
     * the refresh view;
     */
    @ViewInject(R.id.imageViewRefresh)
    View refreshView;
    /**
     * the rotating loading image;
     */
    @ViewInject(R.id.imageView)
    View loadingImage;
    /**
     * the download view;
     */
    @ViewInject(R.id.arc_btn_download)
    ImageView downloadButton;
    /**
     * the volume toggle button
     */
    @ViewInject(R.id.arc_btn_voice)
    ImageView voiceButton;
    /**
     * shown when playback is over
     */
    @ViewInject(R.id.overTextView)
    TextView overView;
    /**
     * Made visible by pauseForNetwork when a stream stops because the device went offline. It is
     * hidden again whenever playback restarts or the refresh view is touched while online.
     */
    @ViewInject(R.id.llText)
    LinearLayout textLayout;
    /**
     * Overlay shown during a horizontal swipe seek. hideGestureRunnable hides it one second after
     * the last update.
     */
    @ViewInject(R.id.gesture_progress_layout)
    RelativeLayout gestureProgressLayout;
    /**
     * Shows the signed offset built in seekByGesture, for example "+00:10" or "-01:00".
     */
    @ViewInject(R.id.gesture_iv_progress)
    TextView gestureProgressText;
    /**
     * Shows the target position over the duration, for example "01:10/10:00".
     */
    @ViewInject(R.id.geture_tv_progress_time)
    TextView gestureTimeText;
    /**
     * the lesson list adapter;
     */
    LessonListAdapter lessonAdapter;
    /**
     * the lesson rows;
     */
    ArrayList<CommentStatusAdapter.DownloadRow> videoList;
    /**
     * is playing paused?
     */
    boolean paused = false;
    /**
     * is seeking?
     */
    private boolean seeking = false;
    /**
     * is info listener set?
     */
    private boolean infoListenerSet = false;
    /**
     * is local video?
     */
    private boolean isLocal = false;
    /**
     * Set by playLocalVideo only when the file exists and is non-empty. A non-empty value skips
     * the cellular check in checkWatchPermission and the connectivity handling in
     * VolumeNetworkReceiver. It is passed to UrlRecorder.releaseLocalFile in onDestroy.
     */
    private String localFilePath = null;
    /**
     * the play position
     */
    int playPosition = 0;
    /**
     * has the offline pause been handled?
     */
    boolean offlineHandled = false;
    private boolean pendingFlag = false;
    /**
     * When true, the connectivity branch of VolumeNetworkReceiver skips its offline pause and
     * reconnect resume.
     */
    private boolean networkHandled = false;
    /**
     * is local ready;
     */
    private boolean localReady = false;
    /**
     * the watch time;
     */
    private int watchSeconds = 0;
    /**
     * the last play position;
     */
    private long lastPlayPosition = 0;
    /**
     * needCommentCheck;
     */
    private boolean needCommentCheck = true;
    private boolean statusFlag = true;
    /**
     * allow download?
     */
    private boolean downloadAllowed = true;
    /**
     * now start play is waiting the start command ;
     */
    private boolean startPending = false;

    /**
     * Fetched in onCreate. It serves the seek bar and gesture volume changes and the broadcast
     * receiver's mute icon.
     */
    private AudioManager audioManager;
    /**
     * Screen size from DensityUtil. Width marks the right quarter used for vertical volume
     * gestures. Height scales how far a drag moves the volume.
     */
    private float screenWidth;
    private float screenHeight;
    /**
     * the next lesson;
     */
    private CourseDetailEntity.LessonItem nextLesson;
    /**
     * Singleton from DownloadManager.getInstance, assigned at the start of initFromIntent. It must
     * be set before the lesson list or the download button use it.
     */
    private DownloadManager downloadManager;
    /**
     * For local playback this comes from the LESSONID extra; for streaming it is lessonItem.id. It
     * keys the comment-status request, marks the current row in the lesson list and is passed to
     * findDownload.
     */
    private String lessonId;
    /**
     * Filled only for local playback, with the first finished download after the current one.
     * onCompletion uses it to chain to the next file.
     */
    private String nextLessonId;
    private String courseId;
    /**
     * For streaming this holds lessonItem.videoID, and for local playback the download's lesson
     * id. It names the local play log and is the second key to findDownload.
     */
    private String currentLessonId;
    private TsLogManager tsLogManager;
    /**
     * A VideoTslog for streams, which uploads periodically, or a LocVideoTsLog for local files and
     * failed token requests, which saves locally. playVideo and stopTsLogUpload branch on which
     * subclass it is.
     */
    private TsLog tsLog;
    /**
     * Cancelled and cleared at the start of every saveWatchTime call. It is never assigned from a
     * request result.
     */
    private Cancelable watchTimeRequest;
    /**
     * Holds the single comment-status request made by progressRunnable. onDestroy cancels it if it
     * is still running.
     */
    private Cancelable progressRequest;

    /**
     * Created on the first showDownloadWarning call and reused after that. Its listener therefore
     * keeps the lesson passed on that first call.
     */
    private ConfirmDialog downloadWarningDialog;

    /**
     * Taken from the DATA bundle for streaming only. Its lessonItems drive the next-lesson search
     * and the streamed lesson list, so both expect it to be non-null in that mode.
     */
    private CourseDetailEntity courseDetail;
    /**
     * Also streaming-only. It supplies course metadata to addDownload. When it is null the
     * download button is hidden, and onClick refuses to start a download.
     */
    private CourseItemEntity courseItem;

    /**
     * log tag,control the play log
     */
    private static final String TAG = "ArcPlayerSample";
    /**
     * the media player
     */
    protected ArcMediaPlayer player = null;
    /**
     * the screen orientation when the surface was created
     */
    int orientation;
    /**
     * Used to set the surface format and type.
     */
    int surfaceFormat = 17;
    /**
     * Set by initSurfaceType and applied in setupSurface. onVideoSizeChanged checks it to choose
     * its layout branch.
     */
    int surfaceType = SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS;

    /**
     * used for video size adjust.
     */
    int displayWidth = 0;
    /**
     * Record the last fitted video size in pixels. They are written only in the push-buffers
     * branch of onVideoSizeChanged.
     */
    int displayHeight = 0;
    /**
     * Raw size from the player, possibly adjusted by the aspect ratio. onVideoSizeChanged uses it
     * to fit the picture to the display.
     */
    int videoWidth = 0;
    int videoHeight = 0;

    /**
     * keys used to decrypt the media.
     */
    private String videoKey1 = null;
    /**
     * Both keys must be non-empty for setUserInfo to hand them to the player. They come from the
     * download record for local files and from lessonItem.videoInfo for streams.
     */
    private String videoKey2 = null;
    /**
     * Media player state machine.
     */
    enum PlayerState {
        /**
         * setupPlayer moves the state to PREPARING, onPrepared to PREPARED and then STARTED, and
         * stopPlayback to STOPPED. Only the STARTED check in onVideoSizeChanged reads it.
         */
        IDLE,
        INITIALIZED,
        PREPARING,
        PREPARED,
        STARTED,
        PAUSED,
        STOPPED,
        PLAYCOMPLETED,
    }

    PlayerState playerState = PlayerState.IDLE;
    /**
     * Set only when a non-zero size arrives while playerState is STARTED. setupPlayer resets it
     * before registering the size listener.
     */
    boolean videoSizeChanged = false;

    int bufferSpare = 0;
    /**
     * Passed to setConfig in milliseconds, so the defaults of 5 and 10 seconds become 5000 and
     * 10000, both in setupPlayer and in applyPlayerConfig.
     */
    int minBufferSec = 5;
    int maxBufferSec = 10;
    /**
     * Passed to setConfig unchanged, alongside the buffer limits.
     */
    int bufferStrategy = 0;

    /**
     * the url being played
     */
    String playingUrl = "";

    /**
     * Intent extra that carries the remaining segment URLs across recreate(). It is removed
     * whenever the lesson changes, so the next lesson builds its own list in buildPlayList.
     */
    private final String playListKey = "VideoPlayList";
    /**
     * Created empty in onCreate before initFromIntent runs. It holds head, main and foot URLs in
     * that order, skipping empty ones. onCompletion removes each finished URL.
     */
    private ArrayList<String> playUrlList;
    /**
     * The URL picked by pickVideoUrl. onCompletion removes it from playUrlList by equality.
     */
    private String currentUrl;

    /**
     * the current play video and lesson item;
     */
    CourseDetailEntity.LessonItem lessonItem = null;
    /**
     * Registered once in onCreate for volume and connectivity broadcasts, and unregistered and
     * cleared in onDestroy.
     */
    private VolumeNetworkReceiver volumeReceiver;

    /**
     * Returns true when playback must wait. That happens only for a stream (no local file) on a
     * mobile network when the GNET_CAN_WATCH preference is still false. In that case it also shows
     * the cellular dialog, whose confirm calls togglePlayPause again. The preference is then true,
     * so that second call proceeds.
     */
    private boolean checkWatchPermission() {
        boolean blocked = false;
        if (TextUtils.isEmpty(localFilePath) && NetworkUtil.getNetworkState(this) == NetworkState.MOBILE && !((boolean) PrefUtils.get(ArcVideoPlayerActivity.this, "GNET_CAN_WATCH", false))) {
            showNetworkDialog(new Runnable() {
                @Override
                public void run() {
                    togglePlayPause();
                }
            });
            blocked = true;
        }
        return blocked;
    }

    /**
     * Any exception from isPlaying, including a NullPointerException when player is null, is
     * logged and read as not playing. Callers can therefore query state at any time.
     */
    private boolean isPlayerPlaying(){

        boolean isPlaying = false;
        try {
            isPlaying =  player.isPlaying();
        }catch (Exception e){
            e.printStackTrace();
        }
        return  isPlaying;
    }

    /**
     * One listener serves both the progress bar and the volume bar. Each callback tells them apart
     * by identity.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags act here. The setProgress calls from the progress loop also fire
            // this callback, but with fromUser false.
            if (fromUser) {
                if (seekBar == ArcVideoPlayerActivity.this.seekBar) {
                    // Maps percent to milliseconds. With a duration of 600000 ms and progress 25,
                    // playPosition becomes 150000. progressRunnable shows it immediately, and the
                    // seeking flag stops the loop from overwriting it.
                    playPosition = player.getDuration() * progress / 100;
                    playButton.post(progressRunnable);
                } else if (seekBar == volumeSeekBar) {
                    // Percent of the stream maximum. For example, with a maximum of 15 and
                    // progress 40, the volume is set to 6.
                    int volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * progress / 100;
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                }
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (seekBar == ArcVideoPlayerActivity.this.seekBar) {
                // While seeking is true, progressRunnable keeps the dragged playPosition instead
                // of reading the player's position.
                seeking = true;
            }
            // Auto-hide is cancelled while any bar is being dragged, and restarted for 5 seconds
            // when the drag ends.
            playButton.removeCallbacks(hideControlsRunnable);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (player != null) {
                if (seekBar == ArcVideoPlayerActivity.this.seekBar) {
                    seeking = false;
                    // Seeks only when the drag ends. For example, progress 50 of a 600000 ms video
                    // seeks to 300000. playPosition is then read back from the player.
                    int position = (seekBar.getProgress() * player.getDuration() / 100);
                    player.seekTo(position);
                    playPosition = player.getCurrentPosition();

                }

                // Inside the null check, so with no player the controls are not scheduled to hide.
                playButton.postDelayed(hideControlsRunnable, 5000);
            }
        }
    };

    /**
     * Posted 5 seconds after each gesture volume change. Each new change removes the pending post
     * first, so the bar stays while the user keeps adjusting.
     */
    private Runnable hideVolumeRunnable = new Runnable() {
        @Override
        public void run() {
            volumeSeekBar.setVisibility(View.INVISIBLE);
        }
    };
    /**
     * updates the play time and progress bar and counts the watch time
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {

            // A duration of 0 means nothing is prepared yet, so the whole tick is skipped.
            if (player!=null && player.getDuration() != 0) {
                // While dragging or paused, playPosition keeps the value set by the seek bar or
                // gesture.
                if (!seeking && isPlayerPlaying()) {
                    playPosition = player.getCurrentPosition();
                }
                if (playPosition > 0) {
                    playTime.setText(formatTime(playPosition));
                    // Example: position 150000 of 600000 ms gives progress 25.
                    long progress = playPosition * 100 / player.getDuration();
                    seekBar.setProgress((int) progress);

                    // Runs on the first tick with a positive position, then the flag is cleared,
                    // so each activity instance makes one comment-status request.
                    if (needCommentCheck) {
                        progressRequest = MstApplication.getInstance().getVideoAction().requestCommentStatus(lessonId, new ActionCallback(ArcVideoPlayerActivity.this, "data") {
                            @Override
                            public void onResult(boolean success, int errorCode, String errorMessage, String... payload) {
                                if (success && CommentStatusAdapter.downloadRows != null) {
                                    try {
                                        // On success, the selected shared row gets commentStatus 0
                                        // unless it is already 1. Any exception, such as a stale
                                        // selectedIndex, is only logged.
                                        CommentStatusAdapter.DownloadRow item = CommentStatusAdapter.downloadRows.get(CommentStatusAdapter.selectedIndex);
                                        if (item.commentStatus != 1) {
                                            item.commentStatus = 0;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });

                        needCommentCheck = false;
                    }
                    // Counts one second per tick only if the position moved less than 2000 ms
                    // since the last tick. A forward jump, for example of 30000 ms, earns no watch
                    // time for that tick.
                    if (isPlayerPlaying() && playPosition - lastPlayPosition < 2000L) {
                        watchSeconds++;
                    }
                    lastPlayPosition = playPosition;
                } else {
                    playTime.setText("00:00");
                    seekBar.setProgress(0);
                }
            }

        }
    };
    /**
     * Reposts itself every 1000 ms until stopProgressLoop removes it. While startPending is set by
     * playVideo, each tick calls start until the player reports playing, because prepareAsync
     * returns before the player is ready. Each tick also posts one progressRunnable update.
     */
    private Runnable playLoopRunnable = new Runnable() {
        @Override
        public void run() {
            if (startPending) {
                if (!isPlayerPlaying()) {
                    player.start();
                }
            }
            if (isPlayerPlaying()) {
                // The first tick that sees playback clears the pending start and switches the
                // button to the pause icon.
                startPending = false;
                playButton.setImageResource(R.mipmap.play_stop_bth);
            }
            playButton.postDelayed(this, 1000);
            playButton.post(progressRunnable);
        }
    };
    /**
     * the auto hide runnable
     */
    private Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            toggleControls();
        }
    };
    /**
     * 手势按下的位置
     */
    private float touchStartX;
    /**
     * touchStartX and touchStartY are reset after every MOVE, so xf and yf are deltas since the
     * previous event. They are zeroed on UP.
     */
    private float touchStartY;

    /**
     * the smallest slip rang
     */
    private int touchSlop;

    /**
     * Fixed at ACTION_DOWN. UP compares against it to tell a tap from a drag.
     */
    private int touchDownX;
    private int touchDownY;

    /**
     * Cleared on UP when the finger moved beyond touchSlop, then set back to true so the next
     * gesture starts as a tap.
     */
    private boolean isClick = true;

    /**
     * Raw screen coordinates, where -1 means no gesture is active. lastRawX and lastRawY are set
     * only on DOWN, so deltaX is the total horizontal travel since the finger went down.
     */
    private float rawDownY = -1;
    private float lastRawY = -1;
    private float lastRawX = -1;

    /**
     * MODE_BRIGHTNESS also covers vertical volume drags on the right quarter of the screen. The
     * mode is chosen once per gesture.
     */
    private final static int MODE_NONE = 0;
    private final static int MODE_BRIGHTNESS = 1;
    private final static int MODE_PROGRESS = 3;
    /**
     * 当前手势状态
     */
    private int gestureMode = MODE_NONE;

    /**
     * Attached to the surface in playVideo. It returns true for every event, so the surface
     * consumes all touches, including taps that toggle the controls.
     */
    private View.OnTouchListener gestureTouchListener = new View.OnTouchListener() {
        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View v, MotionEvent event) {


            float x = event.getX();
            float y = event.getY();
            // Display metrics serve only to exclude drags that start over the visible bottom bar.
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            float deltaY = 0;
            float deltaX = 0;
            // No deltas exist until a DOWN has recorded the raw start coordinates.
            if (lastRawX != -1 && lastRawY != -1) {

                deltaY = event.getRawY() - lastRawY;
                deltaX = event.getRawX() - lastRawX;
            }

            // 500 ms of seek per pixel of total horizontal travel. A 20 px drag to the right gives
            // 10000 ms, shown as "+00:10".
            int sec = Math.round(deltaX) * 500;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchStartX = x;
                    touchStartY = y;

                    touchDownX = (int) x;
                    touchDownY = (int) y;
                    rawDownY = event.getRawY();
                    lastRawY = rawDownY;
                    lastRawX = event.getRawX();
                    gestureMode = MODE_NONE;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float xf = x - touchStartX;
                    float yf = y - touchStartY;
                    float absxf = Math.abs(xf);
                    float absyf = Math.abs(yf);
                    if (gestureMode == MODE_NONE) {
                        // Drags that start within the bottom bar's height plus 30 px of the screen
                        // bottom are ignored while the bar is shown, so they cannot start a
                        // gesture.
                        if ((lastRawY >= dm.heightPixels - bottomLayout.getHeight() - /* padding */30 && bottomLayout.getVisibility() == View.VISIBLE)) {
                            break;
                        }
                        // Diagonal movement becomes a vertical gesture only when it is mostly
                        // vertical and started in the right quarter. Otherwise it becomes a seek.
                        if (absxf > touchSlop && absyf > touchSlop) {
                            if (absxf < absyf && lastRawX > 3 * screenWidth / 4) {
                                gestureMode = MODE_BRIGHTNESS;
                            } else {
                                gestureMode = MODE_PROGRESS;
                            }

                        } else if (absxf < touchSlop && absyf > touchSlop) {
                            gestureMode = MODE_BRIGHTNESS;
                        } else if (absxf > touchSlop && absyf < touchSlop) {
                            gestureMode = MODE_PROGRESS;
                        } else {
                            break;
                        }
                    }
                    if (gestureMode == MODE_BRIGHTNESS) {
                        if (x < 3 * screenWidth / 4) {
                            if (yf > 0) {//向下拉
                                adjustBrightnessUp(absyf);
                            } else if (yf < 0) {//向上拉
                                adjustBrightnessDown(absyf);
                            }
                            gestureMode = MODE_BRIGHTNESS;
                        } else {
                            if (yf > 0) {//向下拉
                                decreaseVolume(absyf);
                            } else if (yf < 0) {//向上拉
                                increaseVolume(absyf);
                            }
                            gestureMode = MODE_BRIGHTNESS;
                        }
                    } else if (gestureMode == MODE_PROGRESS) {
                        // During the drag the seek is only previewed: the player is paused and the
                        // UI updated. The actual seek happens on UP.
                        seekByGesture(sec, false);
                    }
                    touchStartX = x;
                    touchStartY = y;

                    break;
                case MotionEvent.ACTION_UP:

                    // Any travel beyond touchSlop on either axis since DOWN turns the gesture into
                    // a drag rather than a tap.
                    if (Math.abs(x - touchDownX) > touchSlop || Math.abs(y - touchDownY) > touchSlop) {
                        isClick = false;
                    }
                    touchStartX = 0;
                    touchStartY = 0;

                    touchDownX = 0;
                    if (isClick) {
                        // A plain tap shows or hides the control bars.
                        toggleControls();
                    }
                    isClick = true;
                    if (gestureMode == MODE_PROGRESS) {
                        // Commits the previewed seek with the final total travel and resumes
                        // playback.
                        seekByGesture(sec, true);

                    }
                    // Clearing the raw anchors makes the next event compute zero deltas until a
                    // new DOWN.
                    lastRawX = -1;
                    lastRawY = -1;

                    break;
            }

            return true;
        }

    };
    /**
     * Removes any queued copy of itself before hiding, so one hide runs per batch of updates.
     */
    private Runnable hideGestureRunnable = new Runnable() {
        @Override
        public void run() {
            playButton.removeCallbacks(hideGestureRunnable);
            gestureProgressLayout.setVisibility(View.GONE);
        }
    };

    /**
     * show and hide the lesson list
     */
    private void toggleLessonList() {
        // The list is filled only on the first call; later calls just toggle visibility. For local
        // playback, nextLessonId is also set here as a side effect.
        if (videoList.size() == 0) {
            // Only finished downloads are listed. The first finished item after the current lesson
            // becomes nextLessonId.
            if (isLocal) {//本地视频
                boolean next = false;
                List<DownloadItem> items = downloadManager.getCourseDownloads(courseId);
                if (items == null) {
                    items = new ArrayList<>();
                }
                for (DownloadItem item : items) {
                    if (item.getState() == DownloadState.FINISHED) {
                        CommentStatusAdapter.DownloadRow row = new CommentStatusAdapter.DownloadRow(item);
                        videoList.add(row);
                        if (next) {
                            nextLessonId = item.getLessonId();
                            next = false;
                        }
                        if (item.getLessonId().equals(lessonId)) {
                            row.isCurrent = true;
                            next = true;
                        }
                    }
                }
            } else {
                // For streaming, every lesson of the course is listed and the current one is
                // flagged by id.
                for (CourseDetailEntity.LessonItem item : courseDetail.lessonItems) {
                    CommentStatusAdapter.DownloadRow row = new CommentStatusAdapter.DownloadRow(item);
                    videoList.add(row);
                    if (item.id.equals(lessonId)) {
                        row.isCurrent = true;
                    }
                }
            }
            lessonAdapter.notifyDataSetChanged();
            listView.setBackgroundResource(R.color.dark_black);
            listView.setDividerHeight(0);
            listView.setSelector(R.drawable.blank_drawable);
            // Touch handling keeps the bars from auto-hiding while the list is scrolled.
            listView.setOnTouchListener(listTouchListener);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CommentStatusAdapter.DownloadRow row = (CommentStatusAdapter.DownloadRow) parent.getItemAtPosition(position);
                    // Tapping the current lesson only toggles the controls. Any other row rewrites
                    // the Intent and recreates the activity.
                    if (row.isCurrent) {
                        toggleControls();
                    } else {
                        Intent intent = getIntent();
                        // The playlist extra is dropped so the new lesson builds its own URL list
                        // in buildPlayList.
                        intent.removeExtra(playListKey);
                        if (isLocal) {
                            intent.putExtra("LESSONID", row.id);
                        } else {
                            intent.putExtra("ITEM", row);
                        }
                        restartActivity();
                    }
                }
            });
        }

        if (listView.getVisibility() == View.VISIBLE) {
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private View.OnTouchListener listTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                playButton.removeCallbacks(hideControlsRunnable);
                playButton.postDelayed(hideControlsRunnable, 5000);
            }
            return false;
        }
    };

    /**
     * show and hide the menu
     */
    private void toggleControls() {
        // Hide path: needs visible bars, no loading spinner and active playback. Visibility
        // becomes GONE only when the exit animations end. The volume bar and lesson list are
        // hidden at once and auto-hide is cancelled.
        if (topLayout.getVisibility() == View.VISIBLE && loadingView.getVisibility() == View.GONE && isPlayerPlaying()) {
            topLayout.clearAnimation();
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.option_leave_from_top);
            anim.setAnimationListener(new EmptyAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    topLayout.setVisibility(View.GONE);
                }
            });
            topLayout.startAnimation(anim);
            bottomLayout.clearAnimation();
            Animation bottomAnim = AnimationUtils.loadAnimation(this, R.anim.option_leave_from_bottom);
            bottomAnim.setAnimationListener(new EmptyAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    bottomLayout.setVisibility(View.GONE);
                }
            });
            bottomLayout.startAnimation(bottomAnim);
            volumeSeekBar.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.GONE);
            playButton.removeCallbacks(hideControlsRunnable);
        } else if (topLayout.getVisibility() != View.VISIBLE) {
            topLayout.setVisibility(View.VISIBLE);
            topLayout.clearAnimation();
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.option_entry_from_top);
            topLayout.startAnimation(anim);
            bottomLayout.setVisibility(View.VISIBLE);
            bottomLayout.clearAnimation();
            Animation btmAnim = AnimationUtils.loadAnimation(this, R.anim.option_entry_from_bottom);
            bottomLayout.startAnimation(btmAnim);

            // Auto-hide is scheduled only when nothing is loading, so the bars stay up during
            // buffering.
            if (loadingView.getVisibility() == View.GONE) {
                playButton.removeCallbacks(hideControlsRunnable);
                playButton.postDelayed(hideControlsRunnable, 5000);
            }
        }
    }

    /**
     * commit the watched minutes and keep the remaining seconds
     */
    private void saveWatchTime() {

        // Any earlier request handle is cancelled before a new save starts.
        if (watchTimeRequest != null) {
            watchTimeRequest.cancel();
            watchTimeRequest = null;
        }
        // Under one minute nothing is sent; all seconds are kept under RAINDERWATCHTIME, and
        // onCreate reloads them into watchSeconds.
        if (watchSeconds >= 60) {
            // Whole minutes are sent and the remainder is kept. For example, 150 seconds gives 2
            // minutes credited and 30 seconds stored.
            final int minutes = watchSeconds / 60;
            final int seconds = watchSeconds % 60;
            if (!NetworkUtil.isConnected(this)) {
                // Offline, the full count is stored so it can be credited later.
                PrefUtils.put(this, "RAINDERWATCHTIME", watchSeconds);
            } else {
                // Credits the whole minutes. On success it updates the score and total minutes,
                // stores only the leftover seconds and then redeems minutes saved in HISTORYTIME
                // from earlier days.
                creditAction.addCredit(3, minutes, "addnumber", new ActionCallback(this, "data") {
                    @Override
                    public void onResult(boolean success, int errorCode, String errorMessage, String... payload) {
                        if (ArcVideoPlayerActivity.this == null) {
                            return;
                        }
                        if (success) {
                            MessageUtil.updateScore(ArcVideoPlayerActivity.this, payload[0]);
                            MessageUtil.totalWatchMinutes += minutes;
                            PrefUtils.put(ArcVideoPlayerActivity.this, "RAINDERWATCHTIME", seconds);
                            int historyTime = (int) PrefUtils.get(ArcVideoPlayerActivity.this, "HISTORYTIME", 0);
                            // HISTORYTIME is stored in seconds. For example, 250 gives 4 minutes
                            // to redeem, and a successful redeem resets it to 0.
                            historyTime = historyTime / 60;
                            if (historyTime > 0) {
                                creditAction.addCredit(3, historyTime, "givegacknumber", new ActionCallback(ArcVideoPlayerActivity.this, "data") {
                                    @Override
                                    public void onResult(boolean success, int errorCode, String errorMessage, String... payload) {
                                        if (ArcVideoPlayerActivity.this == null) {
                                            return;
                                        }
                                        if (success) {
                                            PrefUtils.put(ArcVideoPlayerActivity.this, "HISTORYTIME", 0);
                                        }
                                    }
                                });
                            }
                        } else {
                            // If crediting fails, the full count is stored so nothing is lost.
                            PrefUtils.put(ArcVideoPlayerActivity.this, "RAINDERWATCHTIME", watchSeconds);
                        }
                    }
                });
            }

        } else {
            PrefUtils.put(this, "RAINDERWATCHTIME", watchSeconds);
        }
    }

    /**
     * choose the surface format and type for the sdk level
     */
    private void initSurfaceType() {
        // Build.VERSION.SDK is the string form of the API level and is parsed to an integer here.
        logDebug("initSurfaceType 1" + Integer.valueOf(Build.VERSION.SDK));
        // Below API level 14 the normal surface type is used; from 14 on, push buffers. Each
        // branch also picks its own format constant for setFormat.
        if (Integer.valueOf(Build.VERSION.SDK) < 14) {
            surfaceFormat = 1;
            surfaceType = SurfaceHolder.SURFACE_TYPE_NORMAL;
        } else {
            surfaceFormat = 17;
            surfaceType = SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS;
        }
    }

    /**
     * play the next video
     */
    private void playNextItem() {
        // The playlist extra is removed first so the next lesson builds its own list. With no next
        // lesson, nothing restarts and the caller continues.
        getIntent().removeExtra(playListKey);
        if (nextLesson != null) {
            getIntent().putExtra("ITEM", nextLesson);
            restartActivity();
        }
    }

    /**
     * format milliseconds as mm:ss
     */
    @SuppressLint("format")
    private String formatTime(long second) {
        // The argument is in milliseconds. For example, 125000 gives 125 seconds and "02:05".
        // Minutes are not wrapped into hours, so 3725000 gives "62:05".
        second = second / 1000;
        long mul = second / 60;
        return String.format("%02d:%02d", mul, (second - mul * 60));
    }


    private void adjustBrightnessUp(float distance) {

    }

    private void adjustBrightnessDown(float distance) {

    }

    private void decreaseVolume(float distance) {

        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The change is proportional to the drag as a fraction of screen height, times three
        // volume ranges. With a maximum of 15 and a height of 1920, a 64 px move lowers the volume
        // by 1 step (1.5 truncated). A 10 px move changes nothing.
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - (int) (distance / screenHeight * maxVolume * 3);
        volume = Math.max(volume, 0);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        // The bar shows the new level as a percent and hides 5 seconds after the last change.
        int percent = 100 * volume / maxVolume;
        if (volumeSeekBar.getVisibility() != View.VISIBLE) {
            volumeSeekBar.setVisibility(View.VISIBLE);
        }
        volumeSeekBar.setProgress(percent);
        playButton.removeCallbacks(hideVolumeRunnable);
        playButton.postDelayed(hideVolumeRunnable, 5000);


    }

    private void increaseVolume(float distance) {
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Mirror of decreaseVolume, clamped to the stream maximum instead of 0.
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + (int) (distance / screenHeight * maxVolume * 3);
        volume = Math.min(volume, maxVolume);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        int percent = 100 * volume / maxVolume;
        if (volumeSeekBar.getVisibility() != View.VISIBLE) {
            volumeSeekBar.setVisibility(View.VISIBLE);
        }
        volumeSeekBar.setProgress(percent);
        playButton.removeCallbacks(hideVolumeRunnable);
        playButton.postDelayed(hideVolumeRunnable, 5000);


    }

    /**
     * Clears paused so the end of buffering resumes playback, and seeking so the progress loop
     * reads the player's position again. The controls hide after 5 s.
     */
    private void seekAndPlay(int newSec) {
        paused = false;
        seeking = false;
        player.seekTo(newSec);
        player.start();
        playButton.postDelayed(hideControlsRunnable, 5000);
    }

    /**
     * Shows the bars and pauses the player, so the current position stays at the gesture's
     * starting point while the offset is previewed. The distance argument is an offset in
     * milliseconds.
     */
    private void seekByGesture(float distance, boolean ended) {
        topLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        player.pause();
        if (gestureMode == MODE_NONE || gestureMode == MODE_PROGRESS) {
            gestureMode = MODE_PROGRESS;
            int duration = player.getDuration();
            int playTime = player.getCurrentPosition();
            // The offset is clamped so the target stays within the video. With the position at
            // 60000 and a duration of 600000, an offset of -80000 becomes -60000, shown as
            // "-01:00", and the target becomes 0.
            int newSec = Math.round(distance);
            if (newSec > 0) {//快进
                if (playTime + newSec > duration) {
                    newSec = duration - playTime;
                }
            }
            if (newSec < 0) {//后退
                if (playTime + newSec < 0) {
                    newSec = -playTime;
                }
            }
            StringBuffer timeStr = new StringBuffer();
            if (newSec >= 0) {
                timeStr.append("+");
            } else {
                timeStr.append("-");
            }
            timeStr.append(formatTime(Math.abs(newSec)));
            newSec = newSec + playTime;
            // The target is stored and seeking is set, so progressRunnable keeps showing the
            // previewed time instead of the paused player's position.
            playPosition = newSec;
            seeking = true;
            updateSeekUi(duration);
            // The seek is applied and playback resumed only on UP, and only once the duration is
            // known.
            if (ended && duration > 0) {
                seekAndPlay(newSec);
            }
            if (duration > 0) {
                showGestureOverlay(formatTime(newSec) + "/" + formatTime(duration), timeStr.toString());

            }

        }

    }

    private void updateSeekUi(int duration) {
        playTime.setText(formatTime(playPosition));
        // Float division avoids integer truncation. For example, 70000 of 600000 gives 11.
        int progress = (int) ((float) playPosition / (float) duration * 100);
        seekBar.setProgress(progress);
    }


    /**
     * Static helper. A null activity is ignored, and the flag is added or cleared on its window.
     */
    public static void setKeepScreenOn(Activity aty, boolean keepOn) {
        if (aty != null) {
            Window window = aty.getWindow();
            if (keepOn) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    /**
     * deduct credits and add the lesson to the download list
     */
    private void addToDownloadList(final CourseDetailEntity.LessonItem lesson) {
        // Deducts 20 credits first. Only on success is the lesson queued with the course and
        // lesson metadata from courseItem and lesson.videoInfo. Both outcomes set downloadAllowed
        // back to true so the button works again.
        creditAction.deductCredit(6, 20, "subnumber", new ActionCallback(this, "data") {
            @Override
            public void onResult(boolean success, int errorCode, String errorMessage, String... payload) {
                if (success) {
                    downloadAllowed = true;
                    MessageUtil.updateScore(ArcVideoPlayerActivity.this, payload[0]);
                    ToastUtils.showShort(ArcVideoPlayerActivity.this, "课程已加入下载列表,学分-20");
                    try {
                        downloadManager.addDownload(courseItem.id, courseItem.subject, courseItem.name, courseItem.pictureUrl,
                                courseItem.grade, courseItem.vip, lesson.id, lesson.sortName, lesson.title,
                                lesson.videoInfo.downloadUrl, lesson.videoID, lesson.videoInfo.Size, lesson.videoInfo.key1, lesson.videoInfo.key2, null);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                } else {
                    downloadAllowed = true;
                    ToastUtils.showShort(ArcVideoPlayerActivity.this, "学分扣减失败，下载未能进行");
                }
            }
        });

    }

    /**
     * ask whether to watch over a cellular network
     */
    private void showNetworkDialog(final Runnable onConfirm) {
        // The "dialog" tag lookup means at most one cellular warning is added at a time.
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag("dialog");
        if (fragment == null) {
            View.OnClickListener onclick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The right button stores consent under GNET_CAN_WATCH, so later checks pass,
                    // and then runs the callback. Any other button finishes the activity.
                    if (v.getId() == R.id.dialog_right_btn) {
                        PrefUtils.put(v.getContext(), "GNET_CAN_WATCH", true);
                        if (onConfirm != null) {
                            onConfirm.run();
                        }
                    } else {
                        ArcVideoPlayerActivity.this.finish();
                    }
                }
            };
            String tips = getString(R.string.warn_net_watch);
            fragment = CommonDialogFragment.newInstance(this, tips, null, null, onclick);
            // commitAllowingStateLoss lets the dialog be added even after the activity state has
            // been saved, for example from a broadcast.
            getSupportFragmentManager().beginTransaction().add(fragment, "dialog").commitAllowingStateLoss();
        }
    }

    /**
     * Stops the progress loop, releases keep-screen-on, stops the player and resets the time and
     * bars. finish=true is used at the end of a video: it disables the seek bar and shows the over
     * view. restartActivity passes false.
     */
    private void stopPlayback(boolean finish) {
        stopProgressLoop();
        setKeepScreenOn(this, false);
        if (player != null) {
            player.stop();
        }

        playerState = PlayerState.STOPPED;


        playButton.setImageResource(R.mipmap.play_start_bth);
        playTime.setText("00:00");
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        if (finish) {
            seekBar.setEnabled(false);
            loadingView.setVisibility(View.GONE);
            overView.setVisibility(View.VISIBLE);
        }
        toggleControls();
    }

    private void showDownloadWarning(final CourseDetailEntity.LessonItem lesson) {
        // The dialog's listener keeps the lesson from the first call. Cancelling sets
        // downloadAllowed back to true, and confirming stores consent under GNET_CAN_DOWN before
        // queuing the download.
        if (downloadWarningDialog == null) {
            downloadWarningDialog = new ConfirmDialog(this, getResources().getString(R.string.warn_net_download), new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    PrefUtils.put(ArcVideoPlayerActivity.this, "GNET_CAN_DOWN", true);
                    downloadWarningDialog.dismiss();
                    addToDownloadList(lesson);
                }

                @Override
                public void onCancel() {
                    downloadAllowed = true;
                    downloadWarningDialog.dismiss();
                }
            });
        }
        downloadWarningDialog.show();
    }

    /**
     * initialize the player
     */

    @SuppressLint("NewApi")
    final void setupPlayer(String path) throws IOException {
        // Fully rebuilds the player for a URL. It is used by the refresh view when the current
        // player never reached a duration. The old instance is reset and released first.
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }

        player = new ArcMediaPlayer();
        // The plugin config file is read from the app's private files directory.
        player.setConfigFile(this, this.getFilesDir().getAbsolutePath() + "/MV3Plugin.ini");
        player.setDataSource(path);

        logDebug("setOnBufferingUpdateListener");
        player.setOnBufferingUpdateListener(this);
        logDebug("setOnCompletionListener");
        player.setOnCompletionListener(this);

        logDebug("setOnPreparedListener");
        player.setOnPreparedListener(this);

        logDebug("setOnVideoSizeChangedListener");
        videoSizeChanged = false;
        player.setOnVideoSizeChangedListener(this);

        player.setOnInfoListener(this);
        player.setOnErrorListener(this);
        player.setOnSeekCompleteListener(this);

        logDebug("setDisplay");
        SurfaceHolder localSurfaceHolder = surfaceView.getHolder();
        logDebug("setDisplay sh = " + localSurfaceHolder);

        player.setDisplay(localSurfaceHolder);

        player.setBenchmark(2);

        player.setConfig(83886316, 500);

        // The buffer limits are passed in milliseconds: 5000 and 10000 with the default fields.
        player.setConfig(83886322, minBufferSec * 1000);

        player.setConfig(83886323, maxBufferSec * 1000);

        player.setConfig(83886324, bufferStrategy);

        // The layout is recomputed before and after prepareAsync with whatever size the player
        // reports at that moment.
        onVideoSizeChanged(player, player.getVideoWidth(), player.getVideoHeight());
        // The decryption keys, if both are present, must be set before prepareAsync.
        setUserInfo();

        player.prepareAsync();

        onVideoSizeChanged(player, player.getVideoWidth(), player.getVideoHeight());

        //keep screen on
        setKeepScreenOn(this, true);
        // Playback is started right away unless the cellular check blocks it. A remembered
        // position above 1000 ms is sought first.
        if (!isPlayerPlaying()) {
            if (!checkWatchPermission()) {
                if (playPosition > 1000) {
                    player.seekTo(playPosition);
                }
                textLayout.setVisibility(View.INVISIBLE);
                player.start();
                startProgressLoop();
                playButton.removeCallbacks(hideControlsRunnable);
                playButton.postDelayed(hideControlsRunnable, 5000);
                playButton.setImageResource(R.mipmap.play_stop_bth);

                paused = false;

            }
        }
        // PREPARING is assigned after the start attempt. onPrepared later moves the state to
        // STARTED.
        playerState = PlayerState.PREPARING;
    }

    /**
     * Reuses the player created in onCreate without resetting it. An empty URL only shows a toast.
     */
    private void playVideo(String url) {
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showShort(this, R.string.video_path_error);
            return;
        }
        if (player != null) {
            player.setConfigFile(this, this.getFilesDir().getAbsolutePath() + "/MV3Plugin.ini");

            // Remembered so the refresh view can rebuild the player with setupPlayer on the same
            // URL.
            this.playingUrl = url;

            surfaceView.requestFocus();
            player.setOnPreparedListener(this);
            player.setOnBufferingUpdateListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            Log.i(TAG, "playVideo: url=" + url);
            // Gestures are enabled only once a video is requested.
            surfaceView.setOnTouchListener(gestureTouchListener);

            // Playback itself is started by playLoopRunnable, which keeps calling start each
            // second while this flag is set.
            startPending = true;
            playButton.setImageResource(R.mipmap.play_stop_bth);
            // setDataSource failures are only logged, and prepareAsync is still called afterwards.
            try {
                player.setDataSource(url);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            //keep screen on
            setKeepScreenOn(this, true);

            onVideoSizeChanged(player, player.getVideoWidth(), player.getVideoHeight());
            setUserInfo();

            player.prepareAsync();

            onVideoSizeChanged(player, player.getVideoWidth(), player.getVideoHeight());
            // Streams upload the current position periodically while playing. Local files save a
            // local log entry periodically instead. The interval comes from the log's duration
            // field.
            if (null != tsLogManager && null != tsLog) {
                if (tsLog instanceof VideoTslog) {
                    final VideoTslog videoLog = (VideoTslog) tsLog;
                    tsLogManager.startLoopUpLoadLog(new TsLogManager.UpLoadCallBack() {
                        @Override
                        public void videoUpload() {
                            videoLog.addDuration();
                            if (player != null && player.isPlaying()) {
                                videoLog.uploadTslog(player.getCurrentPosition() + "");
                            }
                        }
                    }, (int) videoLog.duration);
                } else {
                    final LocVideoTsLog locLog = (LocVideoTsLog) tsLog;
                    tsLogManager.startSaveTslog(new TsLogManager.SaveLocTslog() {
                        @Override
                        public void saveLoclog() {
                            if (player != null && player.isPlaying()) {
                                locLog.addLocTsLog();
                            }
                        }
                    }, (int) locLog.duration);

                }
            }


            startProgressLoop();


        }
    }

    /**
     * Two entry forms: IS_LOCAL with COURSEID and LESSONID, or an ITEM lesson plus a DATA bundle
     * holding the course. Missing required extras finish the activity with a toast.
     */
    private void initFromIntent() {
        Intent intent = getIntent();
        localReady = false;
        localFilePath = null;
        if (intent != null) {
            isLocal = intent.getBooleanExtra("IS_LOCAL", false);
            downloadManager = DownloadManager.getInstance();
            if (isLocal) {
                courseId = intent.getStringExtra("COURSEID");
                lessonId = intent.getStringExtra("LESSONID");

                if (TextUtils.isEmpty(courseId) || TextUtils.isEmpty(lessonId)) {
                    finish();
                    ToastUtils.showShort(this, R.string.file_param_error);
                    return;
                }
                List<DownloadItem> items = downloadManager.getCourseDownloads(courseId);
                // If the course has no downloads, a toast is shown and the activity stays open
                // without playing.
                if (items == null) {
                    ToastUtils.showShort(this, R.string.file_not_exist);
                    return;
                }

                boolean next = false;
                // Downloads are walked in order. Once the requested lesson is found, the next
                // finished item becomes nextLessonId and the loop stops.
                for (DownloadItem item : items) {
                    if (next && item.getState() == DownloadState.FINISHED) {
                        nextLessonId = item.getLessonId();
                        break;
                    }
                    if (!next && item.getLessonId().equals(lessonId)) {
                        String filePath = item.getFileSavePath();
                        currentLessonId = item.getLessonId();
                        pageValue = currentLessonId;
                        subjectName.setText(item.getLessonTitle());

                        // An unfinished download shows a toast and nothing plays.
                        if (item.getState() != DownloadState.FINISHED) {
                            //下载失败
                            ToastUtils.showShort(this, R.string.file_not_success);
                            return;
                        }
                        // If the file is gone, the download record is deleted, so the lesson list
                        // no longer offers it.
                        if (!FileUtils.exists(filePath)) {
                            try {
                                downloadManager.deleteDownload(item);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            ToastUtils.showShort(this, R.string.file_not_exist);
                            return;
                        }
                        // localReady blocks the play-token request below. Offline taps on the play
                        // button are also allowed when it is set.
                        localReady = true;
                        videoKey1 = item.getKey1();
                        videoKey2 = item.getKey2();
                        playLocalVideo(filePath, item.getIsEncrypt());
                        next = true;
                    }

                }
                downloadButton.setVisibility(View.GONE);
            } else {
                lessonItem = (CourseDetailEntity.LessonItem) intent.getSerializableExtra("ITEM");

                Bundle data = intent.getBundleExtra("DATA");
                if (lessonItem == null || data == null) {
                    finish();
                    ToastUtils.showShort(this, R.string.file_param_error);
                    return;
                }

                currentLessonId = lessonItem.videoID;
                pageValue = currentLessonId;
                // A finished download whose file exists is played locally even when opened from
                // the course page. If the file is missing, the record is deleted and the lesson
                // streams instead.
                DownloadItem item = downloadManager.findDownload(lessonItem.id, lessonItem.videoID);
                if (item != null && item.getState() == DownloadState.FINISHED) {
                    String filePath = item.getFileSavePath();
                    if (!FileUtils.exists(filePath)) {
                        try {
                            downloadManager.deleteDownload(item);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    } else {
                        //play local video
                        localReady = true;
                        videoKey1 = item.getKey1();
                        videoKey2 = item.getKey2();
                        playLocalVideo(filePath, item.getIsEncrypt());
                    }
                }


                courseItem = (CourseItemEntity) data.getSerializable("item");
                courseDetail = (CourseDetailEntity) data.getSerializable("detail");
                if (courseItem == null) {
                    downloadButton.setVisibility(View.GONE);
                }

                String tempSortName = lessonItem.sortName;
                // The first and last characters of sortName are dropped and the rest parsed, so a
                // sortName like "a12b" yields 12. The next lesson is the first in list order whose
                // index is larger.
                int sortIndex = NetworkUtil.toInt(tempSortName.substring(1, tempSortName.length() - 1));
                for (CourseDetailEntity.LessonItem next : courseDetail.lessonItems) {
                    if (NetworkUtil.toInt(next.sortName.substring(1, next.sortName.length() - 1)) > sortIndex) {
                        nextLesson = next;
                        break;
                    }
                }
                subjectName.setText(lessonItem.title);


                lessonId = lessonItem.id;
            }
            PreloadHelper.recordLesson(this, lessonId);
            // Only streams without a local copy fetch a play token. Success and failure both go on
            // to play, but failure switches tsLog to a local log first.
            if (!localReady && lessonItem != null) {
                tsLog = tsLogManager.getVideoTsLog(this, lessonItem.videoID);
                videoKey1 = lessonItem.videoInfo.key1;
                videoKey2 = lessonItem.videoInfo.key2;
                tsLog.getPlaytoken(UserSession.getUserToken(this), "1", UserSession.getUserId(this), "2", new TsLog.GetPlayTokenCallBack() {
                    @Override
                    public void failCallBack() {
                        tsLog = tsLogManager.getLocVideoTslog(ArcVideoPlayerActivity.this, currentLessonId, "" + System.currentTimeMillis() / 1000);
                        playFromPlaylist();
                    }

                    @Override
                    public void succseCallBack() {
                        playFromPlaylist();
                    }
                });
            }
        } else {
            this.finish();
        }
    }

    private void playFromPlaylist() {

        // Builds the URL list, then plays its first entry, or the lesson's videoUrl when the list
        // is empty.
        buildPlayList();
        this.currentUrl = pickVideoUrl();
        playVideo(this.currentUrl);

    }

    private String pickVideoUrl() {
        String url = lessonItem.videoUrl;
        if (playUrlList != null && playUrlList.size() > 0) {
            url = playUrlList.get(0);
        }
        return url;
    }

    private void buildPlayList() {


        // After onCompletion recreates the activity, the extra holds the segments still to play.
        // Otherwise the list is rebuilt as head, main and foot, skipping empty URLs.
        if (getIntent().hasExtra(playListKey)) {
            playUrlList = getIntent().getStringArrayListExtra(playListKey);
        } else {
            playUrlList.clear();
            if (lessonItem.videoInfo != null) {
                if (!TextUtils.isEmpty(lessonItem.videoInfo.headUrl)) {
                    playUrlList.add(lessonItem.videoInfo.headUrl);
                }
                if (!TextUtils.isEmpty(lessonItem.videoInfo.url)) {
                    playUrlList.add(lessonItem.videoInfo.url);
                }
                if (!TextUtils.isEmpty(lessonItem.videoInfo.footUrl)) {
                    playUrlList.add(lessonItem.videoInfo.footUrl);
                }
            }
        }

    }

    /**
     * Pausing needs no checks. Resuming goes through the cellular check, and a remembered position
     * above 1000 ms is sought before start.
     */
    private void togglePlayPause() {
        if (isPlayerPlaying()) {
            player.pause();
            playButton.removeCallbacks(hideControlsRunnable);
            playButton.setImageResource(R.mipmap.play_start_bth);
        } else if (!checkWatchPermission()) {
            if (playPosition > 1000) {
                player.seekTo(playPosition);
            }
            textLayout.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.GONE);
            player.start();
            startProgressLoop();
            playButton.removeCallbacks(hideControlsRunnable);
            playButton.postDelayed(hideControlsRunnable, 5000);
            playButton.setImageResource(R.mipmap.play_stop_bth);
            paused = false;
        }

    }

    /**
     * xUtils binds these four view ids to this method.
     */
    @Event(value = {R.id.arc_menu, R.id.arc_play_btn, R.id.arc_btn_download, R.id.arc_btn_voice},
            type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.arc_menu:
                toggleLessonList();
                break;
            case R.id.arc_play_btn:
                // Offline, a stream cannot be played, but a ready local file still can.
                if (NetworkUtil.getNetworkState(this) == NetworkState.OFFLINE && !localReady) {
                    ToastUtils.showLong(this, "网络断了，请连接网络后重试！");
                    return;
                }
                // Taps are ignored while the loading spinner is visible. After the video has
                // ended, a tap recreates the activity to replay it.
                if (loadingView.getVisibility() != View.VISIBLE) {
                    if (overView.getVisibility() == View.VISIBLE) {
                        overView.setVisibility(View.GONE);
                        restartActivity();
                    } else {
                        togglePlayPause();
                    }

                }
                break;
            case R.id.arc_btn_download:
                Integer ret = NetworkUtil.toInteger(UserSession.getUserLevel(this));
                // Users below level 2 cannot download.
                if (ret < 2) {
                    ToastUtils.showLong(this, R.string.dhas_no_right);
                    return;
                }
                if (NetworkUtil.getNetworkState(this) == NetworkState.OFFLINE) {
                    ToastUtils.showLong(this, "网络断了，请连接网络后重试！");
                    return;
                }

                // A download starts only when course metadata exists and the lesson is not already
                // recorded; otherwise a toast says it is already in the list.
                if (courseItem != null && downloadManager.findDownload(lessonId, currentLessonId) == null) {
                    CourseDetailEntity.LessonItem item = (CourseDetailEntity.LessonItem) getIntent().getSerializableExtra("ITEM");
                    // The flag blocks repeated taps until the credit callback or the warning's
                    // cancel sets it back.
                    if (downloadAllowed) {
                        downloadAllowed = false;
                        if (!(boolean) PrefUtils.get(this, "GNET_CAN_DOWN", false) && NetworkUtil.getNetworkState(this) == NetworkState.MOBILE) {
                            showDownloadWarning(item);
                        } else {
                            addToDownloadList(item);
                        }
                    }
                } else {
                    Toast.makeText(this, "已加入下载列表", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.arc_btn_voice:
                toggleVolumeBar();
                break;
        }
    }

    private void pauseForNetwork() {
        if (isPlayerPlaying()) {
            player.pause();
        }
        // paused is set so neither the end of buffering nor resumePlayback restarts the video
        // until the network returns.
        paused = true;
        if (paused) {
            playButton.setImageResource(R.mipmap.play_start_bth);
        }
        loadingView.setVisibility(View.INVISIBLE);
        // The retry text is shown only for streams without a ready local copy.
        if (!localReady) {
            textLayout.setVisibility(View.VISIBLE);
        }
        playButton.removeCallbacks(hideControlsRunnable);
        toggleControls();
    }

    private void stopTsLogUpload() {
        if (null != tsLogManager && null != tsLog) {
            if (tsLog instanceof VideoTslog) {
                tsLogManager.stopLoopUploadLog();
            } else {
                ((LocVideoTsLog) tsLog).saveLocTslog();
                tsLogManager.stopSaveLocLog();
            }
        }
    }

    /**
     * Marks the player paused whether or not it was playing, so the play button shows start.
     */
    private void showBuffering() {
        if (isPlayerPlaying()) {
            player.pause();
            paused = true;
        } else {
            paused = true;
        }
        if (paused) {
            playButton.setImageResource(R.mipmap.play_start_bth);
        }
        loadingView.setVisibility(View.VISIBLE);
        playButton.removeCallbacks(hideControlsRunnable);
        toggleControls();
    }

    /**
     * Starts playback only if nothing paused it and the cellular check passes. The spinner is
     * hidden and the bars are set to hide after 5 seconds either way.
     */
    final void resumePlayback() {

        if (!paused) {//not paused
            if (!checkWatchPermission()) {
                player.start();
                playButton.setImageResource(R.mipmap.play_stop_bth);
                startProgressLoop();
            }
        }
        loadingView.setVisibility(View.GONE);
        playButton.removeCallbacks(hideControlsRunnable);
        playButton.postDelayed(hideControlsRunnable, 5000);
    }

    /**
     * start the progress loop
     */
    private void startProgressLoop() {
        // Removing first keeps a single loop instance, however often this is called.
        playButton.removeCallbacks(playLoopRunnable);
        playButton.post(playLoopRunnable);
    }

    /**
     * stop the progress loop
     */
    private void stopProgressLoop() {
        playButton.removeCallbacks(playLoopRunnable);
    }

    /**
     * pass the decryption keys to the player
     */
    private void setUserInfo() {
        // Keys are passed only as a pair, key2 then key1, each under its own info id.
        if (!TextUtils.isEmpty(videoKey1) && !TextUtils.isEmpty(videoKey2)) {

            player.setUserInfo(83886329, videoKey2);
            player.setUserInfo(83886330, videoKey1);
        }

    }

    private void setInfoListener() {
        player.setOnInfoListener(this);
    }

    /**
     * The new instance re-reads the Intent in initFromIntent, so callers change its extras before
     * calling this.
     */
    private void restartActivity() {
        stopPlayback(false);
        recreate();
    }

    private void toggleVolumeBar() {
        if (volumeSeekBar.getVisibility() == View.VISIBLE) {
            volumeSeekBar.setVisibility(View.INVISIBLE);
        } else {
            // Showing cancels any pending auto-hide, so the bar stays until tapped again or hidden
            // with the controls.
            playButton.removeCallbacks(hideVolumeRunnable);
            volumeSeekBar.setVisibility(View.VISIBLE);
        }
    }


    /**
     * No-op listener, so the anonymous subclasses in toggleControls only override onAnimationEnd.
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
     * The surface lives in an AbsoluteLayout. A size of at most 1x1 moves it to the display's
     * bottom-right corner with zero size; otherwise it gets the given position and size.
     */
    public void setVideoRect(int nSurfaceType, int x, int y, int w, int h) {
        if (w <= 1 && h <= 1) {
            AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) surfaceView.getLayoutParams();
            lp.x = getWindow().getWindowManager().getDefaultDisplay().getWidth();
            lp.y = getWindow().getWindowManager().getDefaultDisplay().getHeight();
            lp.width = 0;
            lp.height = 0;
            surfaceView.setLayoutParams(lp);
            logDebug("[0]x=" + lp.x + "y=" + lp.y + "w=" + lp.width + "h=" + lp.height);
        } else {
            logDebug("[1]x=" + x + "y=" + y + "w=" + w + "h=" + h);
            AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) surfaceView.getLayoutParams();
            logDebug("[2]x=" + lp.x + "y=" + lp.y + "w=" + lp.width + "h=" + lp.height);

            lp.x = x;
            lp.y = y;
            lp.width = w;
            lp.height = h;

            surfaceView.setLayoutParams(lp);
            logDebug("[3]x=" + lp.x + "y=" + lp.y + "w=" + lp.width + "h=" + lp.height);
        }
    }

    void playLocalVideo(String filePath, int isEncrypt) {
        File videoFile = new File(filePath);
        // Only an existing, non-empty file is played. An unencrypted file (isEncrypt 0) goes
        // through UrlRecorder.prepareLocalFile first. If that fails, a toast is shown but playback
        // is still attempted.
        if (videoFile.exists() && videoFile.length() > 0) {
            localFilePath = filePath;
            if (isEncrypt == 0) {
                try {
                    UrlRecorder.prepareLocalFile(this, filePath);
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils.showShort(this, R.string.file_not_broken);
                }
            }
            switchToLocalVideo(filePath);
        } else {
            ToastUtils.showShort(this, R.string.file_not_broken);
        }
    }

    void showGestureOverlay(String time, String progress) {
        // Each update restarts the one-second hide timer, so the overlay stays visible while the
        // finger moves.
        playButton.removeCallbacks(hideGestureRunnable);
        gestureProgressText.setText(progress);
        gestureTimeText.setText(time);
        gestureProgressLayout.setVisibility(View.VISIBLE);

        playButton.postDelayed(hideGestureRunnable, 1000);
    }

    public void switchToLocalVideo(String file) {
        // The local log is keyed by the current lesson id and the current time in whole seconds.
        tsLog = tsLogManager.getLocVideoTslog(this, this.currentLessonId, "" + System.currentTimeMillis() / 1000);
        playVideo(file);
    }

    protected void logDebug(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * EventBus handler that runs the activity's pause logic directly, which stops playback.
     */
    @Subscriber(tag = "INVALID_ACCOUNT")
    public void loginTimeout(String message) {
        onPause();
    }


    public void createPlayer() {
        if (player == null) {
            player = new ArcMediaPlayer();
        }
    }

    public void releasePlayer() {
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
    }

    /**
     * Registers this activity as the holder callback, so surfaceCreated binds the player's
     * display. The surface type and format are applied first.
     */
    public void setupSurface() {
        logDebug("createPorSurface");
        initSurfaceType();

        SurfaceHolder localSurfaceHolder = null;
        if (surfaceView != null) {
            surfaceView.setVisibility(View.VISIBLE);
            localSurfaceHolder = surfaceView.getHolder();
        }

        if (localSurfaceHolder != null) {
            localSurfaceHolder.addCallback(this);
            localSurfaceHolder.setType(surfaceType);

            localSurfaceHolder.setFormat(surfaceFormat);
        }
    }

    /**
     * Applies the same buffer settings as setupPlayer to the player that onCreate creates.
     */
    public void applyPlayerConfig() {
        if (player != null) {
            player.setConfig(83886316, 500);

            player.setConfig(83886322, minBufferSec * 1000);
            player.setConfig(83886323, maxBufferSec * 1000);
            player.setConfig(83886324, bufferStrategy);

        }
    }




    // create player and set listeners

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Must exist before initFromIntent, because buildPlayList clears it.
        playUrlList = new ArrayList<>();
        //full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Any running ApolloService instance is shut down before playback begins.
        if (ApolloService.instance != null) {
            ApolloService.instance.shutdown(this);
        }
        tsLogManager = TsLogManager.getInstance();
        watchSeconds = (int) PrefUtils.get(this, "RAINDERWATCHTIME", 0);

        //保存watchseconds到history并判断是否另一天
        SimpleDateFormat df = new SimpleDateFormat("yy/MM/dd", Locale.getDefault());
        String sgetTime = (String) PrefUtils.get(this, "GRADE_CURRENT_TIME", "");
        if (sgetTime.equalsIgnoreCase("")) {
            sgetTime = df.format(new Date());
            PrefUtils.put(this, "GRADE_CURRENT_TIME", sgetTime);
        }
        String sdate = df.format(new Date());
        if (!sgetTime.equalsIgnoreCase(sdate)) {
            PrefUtils.put(this, "GRADE_CURRENT_TIME", sdate);
            int historyWatchSeconds = (int) PrefUtils.get(this, "HISTORYTIME", 0);
            if (watchSeconds > 6000) {
                watchSeconds = 6000;
            }
            PrefUtils.put(this, "HISTORYTIME", historyWatchSeconds + watchSeconds);
            PrefUtils.put(this, "RAINDERWATCHTIME", 0);
            watchSeconds = 0;
        }

        listView.setVisibility(View.GONE);
        videoList = new ArrayList<>();
        lessonAdapter = new LessonListAdapter(videoList);
        listView.setAdapter(lessonAdapter);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        screenWidth = DensityUtil.getScreenWidth(this);
        screenHeight = DensityUtil.getScreenHeight(this);
        // A drag must move more than 1 dp on an axis to count as a gesture.
        touchSlop = DensityUtil.dip2px(this, 1.0F);

        seekBar.setOnSeekBarChangeListener(seekBarListener);
        volumeSeekBar.setOnSeekBarChangeListener(seekBarListener);
        // One receiver handles both volume changes and connectivity changes.
        if (volumeReceiver == null) {
            volumeReceiver = new VolumeNetworkReceiver();
            IntentFilter filter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(volumeReceiver, filter);
        }
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The volume bar starts at the current level. For example, 9 of 15 gives 60.
        int percent = 100 * volume / maxVolume;
        volumeSeekBar.setProgress(percent);
        if (volume == 0) {
            voiceButton.setImageResource(R.mipmap.play_voice_icon_2);
        }

        Animation mImageCaroAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        //设置一直旋转
        mImageCaroAnimation.setRepeatCount(Animation.INFINITE);
        //设置动画的旋转速度
        mImageCaroAnimation.setDuration(1000);
        //动画的插值器
        mImageCaroAnimation.setInterpolator(new LinearInterpolator());
        //开始动画
        loadingImage.startAnimation(mImageCaroAnimation);
        // The surface callback is registered before the player exists. surfaceCreated handles both
        // cases.
        setupSurface();

        createPlayer();
        player.setConfigFile(this, this.getFilesDir().getAbsolutePath() + "/MV3Plugin.ini");
        player.reset();
        applyPlayerConfig();
        // Tapping the refresh view while online clears the pause flags. A player that never got a
        // duration is rebuilt for playingUrl; otherwise playback resumes from playPosition.
        refreshView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (NetworkUtil.getNetworkState(ArcVideoPlayerActivity.this) != NetworkState.OFFLINE) {
                    paused = false;
                    offlineHandled = false;
                    if (player.getDuration() == 0) {
                        loadingView.setVisibility(View.VISIBLE);

                        try {
                            setupPlayer(playingUrl);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        player.seekTo(playPosition);
                        resumePlayback();
                    }
                    textLayout.setVisibility(View.INVISIBLE);
                } else {
                    ToastUtils.showLong(ArcVideoPlayerActivity.this, "网络断了，请连接网络后重试！");
                }
                return false;
            }
        });
        textLayout.setVisibility(View.INVISIBLE);
        gestureProgressLayout.setVisibility(View.GONE);
        // Runs last because it needs the injected views, the player, the download manager and
        // playUrlList.
        initFromIntent();
    }

    /**
     * on destroy,release the source
     */
    @Override
    protected void onDestroy() {
        // Cancels the pending request, unregisters from EventBus, stops every posted runnable,
        // stops logging, releases the player and the receiver and frees the prepared local file.
        // It ends by crediting watch time.
        super.onDestroy();
        if (null != progressRequest && !progressRequest.isCancelled()) {
            progressRequest.cancel();
        }
        EventBus.getDefault().unregister(this);
        if (playButton != null) {
            stopProgressLoop();
            playButton.removeCallbacks(hideControlsRunnable);
            playButton.removeCallbacks(progressRunnable);
        }
        stopTsLogUpload();
        releasePlayer();
        if (volumeReceiver != null) {
            unregisterReceiver(volumeReceiver);
            volumeReceiver = null;
        }
        if (!TextUtils.isEmpty(localFilePath)) {
            try {
                UrlRecorder.releaseLocalFile(this, localFilePath);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        saveWatchTime();
        System.gc();
    }

    @Override
    public void onBufferingUpdate(ArcMediaPlayer mp, int percent) {
        // The player reports buffered progress as a percent, shown as the bar's secondary
        // progress.
        seekBar.setSecondaryProgress(percent);
    }

    @Override
    public void onCompletion(ArcMediaPlayer mp) {
        // Local files chain to nextLessonId by rewriting LESSONID and recreating. With no next
        // file, playback just stops.
        if (isLocal) {//local
            if (!TextUtils.isEmpty(nextLessonId)) {
                //play the next video
                getIntent().putExtra("LESSONID", nextLessonId);
                restartActivity();
                return;
            }
        } else {
            // Streams drop the finished URL. If segments remain, they are saved in the Intent and
            // the activity recreated. For example, [head, main, foot] becomes [main, foot] and
            // main plays next. When none remain, the next lesson is opened.
            if (!playUrlList.isEmpty()) {
                playUrlList.remove(currentUrl);
                if (playUrlList.size() > 0) {
                    currentUrl = playUrlList.get(0);
                    getIntent().putStringArrayListExtra(playListKey, playUrlList);
                    restartActivity();
                    return;
                } else {
                    playNextItem();
                }
            } else {
                stopTsLogUpload();
                //play the next video
                playNextItem();
            }
        }
        // Reached whenever no recreate returned early. It also runs after playNextItem, which
        // either restarted the activity or found no next lesson.
        stopPlayback(true);
    }

    @Override
    public boolean onError(ArcMediaPlayer mp, int what, int extra) {
        // Codes are only logged, using the names written in each message. Only 100002 also shows a
        // toast. Codes from 100400 to 100599 are logged as HTTP status errors.
        switch (what) {
            case 1: {
                Log.e(TAG, "onError: error type is MEDIA_ERROR_UNKNOWN, value = " + what);
                break;
            }
            case 100001: {
                Log.e(TAG, "onError: error type is MEDIA_ERROR_SOURCE_UNSUPPORTED_SCHEME, value = " + what);
                break;
            }
            case 100002: {
                Log.e(TAG, "onError: error type is MEDIA_ERROR_SOURCE_NETWORK_CONNECTFAIL, value = " + what);
                ToastUtils.showShort(this, "网络故障，系统异常");
                break;
            }
            case 100003: {
                Log.e(TAG, "onError: error type is MEDIA_ERROR_SOURCE_STREAM_OPEN, value = " + what);
                break;
            }
            case 100004: {
                Log.e(TAG, "onError: error type is MEDIA_ERROR_SOURCE_STREAM_SEEK, value = " + what);
                break;
            }
            case 100005: {
                Log.e(TAG, "onError: error type is MEDIA_ERROR_SOURCE_DATARECEIVE_TIMEOUT, value = " + what);
                break;
            }
            case 100006: {
                Log.e(TAG, "onError: error type is MEDIA_ERROR_SOURCE_FORMAT_UNSUPPORTED, value = " + what);
                break;
            }
            case 100007: {
                Log.e(TAG, "onError: error type is MEDIA_ERROR_SOURCE_FORMAT_MALFORMED, value = " + what);
                break;
            }
            case 100008: {
                Log.e(TAG, "onError: error type is MEDIA_ERROR_SOURCE_DNS_RESOLVE, value = " + what);
                break;
            }
            case 100009: {
                Log.e(TAG, "onError: error type is MEDIA_ERROR_SOURCE_DNS_RESOLVE_TIMEOUT, value = " + what);
                break;
            }
            case 100010: {
                Log.e(TAG, "onError: error type is MEDIA_ERROR_SOURCE_NETWORK_CONNECTIMEOUT, value = " + what);
                break;
            }
            case 100011: {
                Log.e(TAG, "onError: error type is MEDIA_ERROR_SOURCE_DATARECEIVE_FAIL, value = " + what);
                break;
            }
            case 100012: {
                Log.e(TAG, "onError: error type is MEDIA_ERROR_SOURCE_DATASEND_TIMEOUT, value = " + what);
                break;
            }
            case 100013: {
                Log.e(TAG, "onError: error type is MEDIA_ERROR_SOURCE_DATASEND_FAIL, value = " + what);
                break;
            }
            case 100014: {
                Log.e(TAG, "onError: error type is MEDIA_ERROR_SOURCE_DATAERROR_HTML, value = " + what);
                break;
            }
            case 100015: {
                Log.e(TAG, "onError: error type is MEDIA_ERROR_SOURCE_BUFFER_TIMEOUT, value = " + what);
                break;
            }
            case 100016: {
                Log.e(TAG, "onError: error type is MEDIA_ERROR_SOURCE_DATARECEIVE_NOBODY, value = " + what);
                break;
            }
            case 100017: {
                Log.e(TAG, "onError: error type is MEDIA_ERROR_SOURCE_SEEK_BEYONDFILESIZE, value = " + what);
                break;
            }
            case 200001: {
                Log.e(TAG, "onError: error type is MEDIA_ERROR_PLAYER_DISPLAY_INIT_FAILED, value = " + what);
                break;
            }
            case 200002: {
                Log.e(TAG, "onError: error type is MEDIA_ERROR_PLAYER_NOAUDIO_VIDEOUNSUPPORT, value = " + what);
                Log.e(TAG, "onError: unsupproted video codec is " + player.getMediaMetadata(0x00000bb8, false));
                break;
            }
            case 200003: {
                Log.e(TAG, "onError: error type is MEDIA_ERROR_PLAYER_NOVIDEO_AUDIOUNSUPPORT, value = " + what);
                Log.e(TAG, "onError: unsupproted audio codec is " + player.getMediaMetadata(0x000007d0, false));
                break;
            }
            case 200004: {
                Log.e(TAG, "onError: error type is MEDIA_ERROR_PLAYER_AVCODEC_UNSUPPORT, value = " + what);
                Log.e(TAG, "onError: unsupproted video codec is " + player.getMediaMetadata(0x00000bb8, false));
                Log.e(TAG, "onError: unsupproted audio codec is " + player.getMediaMetadata(0x000007d0, false));
                break;
            }
            case 200005: {
                Log.e(TAG, "onError: error type is MEDIA_ERROR_PLAYER_OPERATION_CANNOTEXECUTE, value = " + what);
                break;
            }
            case 200006: {
                Log.e(TAG, "onError: error type is MEDIA_ERROR_PLAYER_AVCODEC_AUDIOUNSUPPORT, value = " + what);
                break;
            }
            case 200007: {
                Log.e(TAG, "onError: error type is MEDIA_ERROR_PLAYER_AVCODEC_VIDEOUNSUPPORT, value = " + what);
                break;
            }
            default: {
                if (what >= 100400 && what <= 100599) {
                    Log.e(TAG, "onError: error type is one of the http critical status code, value = " + what);
                    break;
                }
                Log.e(TAG, "onError: what the Fxxxx!! error is " + what + "? code is " + extra);
                break;
            }
        }
        // The spinner is hidden and true is returned, so the error counts as handled.
        loadingView.setVisibility(View.INVISIBLE);
        return true;
    }


    @Override
    public boolean onInfo(ArcMediaPlayer mp, int what, int extra) {
        switch (what) {
            case 1: {
                Log.w(TAG, "Unknown info, extra is " + extra);
                break;
            }
            case 700: {
                Log.w(TAG, "It's too complex for the decoder, extra is " + extra);
                break;
            }
            // Start of buffering. A playing player is paused without setting paused, so the end of
            // buffering restarts it. If it was not playing, paused is set so it stays stopped.
            case 701: {
                if (isPlayerPlaying()) {
                    player.pause();
                } else {
                    paused = true;
                }
                if (paused) {
                    playButton.setImageResource(R.mipmap.play_start_bth);
                }
                loadingView.setVisibility(View.VISIBLE);
                playButton.removeCallbacks(hideControlsRunnable);
                toggleControls();
                break;
            }
            // End of buffering. The video restarts only if paused is false and the cellular check
            // passes; otherwise the start icon stays.
            case 702: {
                if (!paused) {
                    if (!checkWatchPermission()) {
                        player.start();
                        startProgressLoop();
                    }
                }
                if (paused) {
                    playButton.setImageResource(R.mipmap.play_start_bth);
                }
                loadingView.setVisibility(View.GONE);
                playButton.removeCallbacks(hideControlsRunnable);
                playButton.postDelayed(hideControlsRunnable, 5000);
                Log.w(TAG, "Player is resuming playback after filling buffer, extra is " + extra);
                break;
            }
            case 800: {
                Log.e(TAG, "Bad interleaving of media file, audio/video are not well-formed, extra is " + extra);
                break;
            }
            case 801: {
                Log.e(TAG, "The stream cannot be seeked, extra is " + extra);
                break;
            }
            case 32769: {
                Log.e(TAG, "MEDIA_INFO_SPLITTER_NOVIDEO, Info type is " + what + ", level is " + extra);
                break;
            }
            case 32770: {
                Log.e(TAG, "MEDIA_INFO_SPLITTER_NOAUDIO ,Info type is " + what + ", level is " + extra);
                break;
            }
            case 12293: {
                Log.e(TAG, "MEDIA_INFO_ACODEC_DECODE_ERROR, Info type is " + what + ", level is " + extra);
                break;
            }
            case 12297: {
                Log.e(TAG, "MEDIA_INFO_VCODEC_DECODE_ERROR, Info type is " + what + ", level is " + extra);
                break;
            }
            case 802: {
                Log.w(TAG, "A new set of metadata is available, extra is " + extra);
                break;
            }
            case 900: {
                Log.w(TAG, "video decode succeeded, start rendering");
                break;
            }
            default: {
                Log.i(TAG, "Unknown info code: " + what + ", extra is " + extra);
                break;
            }
        }
        return true;
    }

    /**
     * pause playback when leaving the page
     */
    @Override
    protected void onPause() {
        // paused is set so neither buffering nor a reconnect restarts playback in the background.
        // Page tracking stops through NetworkUtil.
        super.onPause();
        stopProgressLoop();
        paused = true;
        if (isPlayerPlaying()) {

            player.pause();
            playButton.removeCallbacks(hideControlsRunnable);
            playButton.setImageResource(R.mipmap.play_start_bth);
        }

        NetworkUtil.onPageEnd(ArcVideoPlayerActivity.class.getSimpleName());
        NetworkUtil.onPause(this);

    }

    @Override
    public void onPrepared(ArcMediaPlayer mp) {
        // Shows the duration and seeks to playPosition, which is 0 on a fresh start. Starting
        // itself is left to the loop or to setupPlayer. The info listener is attached on the first
        // prepare only.
        playerState = PlayerState.PREPARED;

        loadingView.setVisibility(View.GONE);
        totalTime.setText(formatTime(player.getDuration()));

        playerState = PlayerState.STARTED;
        player.seekTo(playPosition);
        if (!infoListenerSet) {
            infoListenerSet = true;
            setInfoListener();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts NetworkUtil page tracking, which pairs with the end call in onPause.
        NetworkUtil.onPageStart(ArcVideoPlayerActivity.class.getSimpleName());
        NetworkUtil.onResume(this);

    }

    @Override
    public void onSeekComplete(ArcMediaPlayer mp) {
    }

    @Override
    public void onVideoSizeChanged(ArcMediaPlayer mp, int width, int height) {
        Log.v(TAG, "onVideoSizeChanged called: " + width + "x" + height);

        // Fits the video inside the display while keeping its proportions, centred and aligned to
        // multiples of 4.
        videoWidth = width;
        videoHeight = height;

        if (width != 0 && height != 0 && playerState == PlayerState.STARTED) {
            videoSizeChanged = true;
        }
        Log.v(TAG, "onVideoSizeChanged m_bVideoSizeChanged: " + videoSizeChanged);

        int i_pos_x = 0;
        int i_pos_y = 0;
        int i_video_width = 0;
        int i_video_height = 0;

        int i_dis_width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        int i_dis_height = getWindow().getWindowManager().getDefaultDisplay().getHeight();


        float aspect_ratio = player.getAspectRatio();
        Log.v(TAG, "aspect_ratio=" + aspect_ratio);
        Log.v(TAG, "before adjuct aspect, w=" + videoWidth + ",h=" + videoHeight);
        if (aspect_ratio != 0) {
            videoWidth = Float.floatToIntBits(aspect_ratio * Float.intBitsToFloat(videoHeight));
            Log.v(TAG, "after adjuct aspect, w=" + videoWidth + ",h=" + videoHeight);
        }
        if (videoWidth != 0 && videoHeight != 0) {
            // Cross-multiplying compares aspect ratios. On a 1920x1080 display, 640x480 video
            // gives 921600 > 691200, so the height is 1080, the width 1440 and x is 240. 1280x720
            // video is not taller, so it fills 1920x1080 at 0,0.
            if (videoHeight * i_dis_width > videoWidth * i_dis_height) {
                i_video_height = i_dis_height;
                i_video_width = videoWidth * i_video_height / videoHeight;
                // Sizes and offsets are rounded down to multiples of 4. For example, a width of
                // 1442 becomes 1440.
                if (i_video_width % 4 != 0) {
                    i_video_width = i_video_width - i_video_width % 4;
                }
            } else {
                i_video_width = i_dis_width;
                i_video_height = videoHeight * i_video_width / videoWidth;
                if (i_video_height % 4 != 0) {
                    i_video_height = i_video_height - i_video_height % 4;
                }
            }

            i_pos_x = (i_dis_width - i_video_width) / 2;
            i_pos_y = (i_dis_height - i_video_height) / 2;

            if (i_pos_x % 4 != 0) {
                i_pos_x = i_pos_x - i_pos_x % 4;
            }
            if (i_pos_y % 4 != 0) {
                i_pos_y = i_pos_y - i_pos_y % 4;
            }


            Log.d(TAG, i_pos_x + ", " + i_pos_y + ", " + i_video_width + "x" + i_video_height);

            // Both surface types apply the same rectangle. The push-buffers path also records it
            // in displayWidth and displayHeight.
            if (surfaceType == SurfaceHolder.SURFACE_TYPE_NORMAL) {
                player.setDisplayRect(i_pos_x, i_pos_y, i_video_width, i_video_height);
                setVideoRect(surfaceFormat, i_pos_x, i_pos_y, i_video_width, i_video_height);
            } else {
                displayWidth = i_video_width;
                displayHeight = i_video_height;

                player.setDisplayRect(i_pos_x, i_pos_y, i_video_width, i_video_height);

                setVideoRect(surfaceFormat, i_pos_x, i_pos_y, i_video_width, i_video_height);
            }
        } else {
            // With no known size yet, the video uses the whole display.
            if (surfaceType == SurfaceHolder.SURFACE_TYPE_NORMAL) {
                player.setDisplayRect(i_pos_x, i_pos_y, i_dis_width, i_dis_height);
                setVideoRect(surfaceFormat, i_pos_x, i_pos_y, i_dis_width, i_dis_height);
            } else {
                player.setDisplayRect(i_pos_x, i_pos_y, i_dis_width, i_dis_height);
                setVideoRect(surfaceFormat, i_pos_x, i_pos_y, i_dis_width, i_dis_height);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        logDebug("surfaceCreated");

        // The orientation at surface creation is recorded.
        Surface sur = surfaceView.getHolder().getSurface();

        orientation = getResources().getConfiguration().orientation;
        // An invalid surface is hidden and shown again to get a new surface.
        if (!sur.isValid()) {
            Log.e("surfaceCheck", "surfaceCreated,Surface is invalid");
            surfaceView.setVisibility(View.GONE);
            surfaceView.setVisibility(View.VISIBLE);
        } else {
            // A valid surface is bound to the player and the layout recomputed. With no player,
            // the surface is sized to the full display.
            if (player != null) {
                player.setDisplay(surfaceView.getHolder());
                onVideoSizeChanged(player, player.getVideoWidth(), player.getVideoHeight());
            } else {
                Log.e("surface Created", "Set surface begin ");

                int w = getWindow().getWindowManager().getDefaultDisplay().getWidth();
                int h = getWindow().getWindowManager().getDefaultDisplay().getHeight();
                logDebug("surfaceCreated:w" + w + "h=" + h);
                setVideoRect(surfaceFormat, 0, 0, w, h);
                Log.e("surface Created", "Set surface end ");
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            // The player is detached from the surface as it goes away. surfaceCreated attaches it
            // again.
            player.setDisplay(null);
        }

        if (surfaceView != null && surfaceView.getHolder() != null && surfaceView.getHolder().getSurface() != null) {
            Log.e("surfaceCheck", "surfaceDestroyed,holder :" + holder + " m_surfaceView.getHolder" + surfaceView.getHolder());
            if (!surfaceView.getHolder().getSurface().isValid()) {
                Log.e("surfaceCheck", "surfaceDestroyed,Surface is invalid");
            }
        }
    }

    private class VolumeNetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The voice icon switches to muted when the music stream reaches 0, including changes
            // made by hardware keys.
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                    voiceButton.setImageResource(R.mipmap.play_voice_icon_2);
                } else {
                    voiceButton.setImageResource(R.mipmap.play_voice_icon_1);
                }
            } else if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                // If the player is playing and the network now needs cellular consent, it is
                // paused and the spinner shown. checkWatchPermission has already raised the
                // dialog.
                if (isPlayerPlaying() && checkWatchPermission()) {
                    showBuffering();
                } else {
                    if (!networkHandled && TextUtils.isEmpty(localFilePath)) {
                        // Streams only: the first offline broadcast pauses and shows the retry
                        // text. offlineHandled stops repeated broadcasts from pausing again.
                        if (!offlineHandled && NetworkUtil.getNetworkState(ArcVideoPlayerActivity.this) == NetworkState.OFFLINE && !isLocal) {
                            pauseForNetwork();
                            offlineHandled = true;
                        } else if (offlineHandled && NetworkUtil.getNetworkState(ArcVideoPlayerActivity.this) != NetworkState.OFFLINE) {
                            paused = false;
                            offlineHandled = false;
                            textLayout.setVisibility(View.INVISIBLE);
                            player.seekTo(playPosition);
                            resumePlayback();
                        }
                    }
                }
            }
        }
    }


}
