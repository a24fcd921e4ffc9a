/*
 * Plays one lesson video, either from a downloaded file or from a streamed list of URLs, behind a
 * full-screen overlay of custom controls. onCreate rolls the daily watch-time counters over, wires
 * the seek bars and a broadcast receiver, and then calls parseIntent. parseIntent plays a valid
 * local file at once. Otherwise it waits for a play-token callback, after which startPlayback
 * builds the URL list and playVideo starts the IjkVideoView. A one-second ticker posted on
 * playButton refreshes the time, the seek bar and the count of watched seconds, and touch gestures
 * seek or change the volume. When a video completes, the activity writes the next URL or lesson
 * into its Intent extras and recreates itself; onDestroy stops the loggers and saves the watch
 * time.
 */
package com.valvotro.ewt360.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valvotro.base.BaseActivity;
import com.valvotro.ewt360.MstApplication;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.download.DownloadItem;
import com.valvotro.ewt360.download.DownloadManager2;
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
import com.valvotro.ewt360.ui.adapter.CommentStatusAdapter.DownloadRow;
import com.valvotro.ewt360.ui.adapter.EpisodeAdapter;
import com.valvotro.ewt360.ui.fragment.CommonDialogFragment;
import com.valvotro.ewt360.user.UserSession;
import com.valvotro.ewt360.utils.DensityUtil;
import com.valvotro.ewt360.utils.FileUtils;
import com.valvotro.ewt360.utils.MessageUtil;
import com.valvotro.ewt360.utils.NetworkUtil;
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
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.widget.media.IjkVideoView;

/**
 * The layout comes from the xUtils ContentView annotation, and the ViewInject fields below are
 * bound to its views. playVideo registers the activity for buffering, completion, prepared and
 * error events. onPrepared registers it for info events the first time it runs.
 */
@ContentView(R.layout.activity_mst_video_player)
public class MstVideoPlayerActivity extends BaseActivity implements IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnInfoListener {

    private static final String TAG = "MstPlayer";

    @ViewInject(R.id.top_layout)
    View topLayout;

    @ViewInject(R.id.bottom_layout)
    View bottomLayout;

    @ViewInject(R.id.subject_name)
    TextView subjectName;

    /**
     * releaseVideoView sets this to null in onDestroy. Callbacks that can still run afterwards,
     * such as progressUpdateTask, the log upload callback and onPrepared, check it for null first.
     */
    @ViewInject(R.id.mst_videoview)
    IjkVideoView videoView;

    @ViewInject(R.id.arc_video_listView)
    ListView episodeListView;

    @ViewInject(R.id.play_time)
    TextView playTimeText;

    @ViewInject(R.id.total_time)
    TextView totalTimeText;

    @ViewInject(R.id.play_btn)
    ImageView playButton;

    @ViewInject(R.id.seekbar)
    SeekBar seekBar;

    @ViewInject(R.id.mySeekBar)
    SeekBar volumeSeekBar;

    @ViewInject(R.id.loading)
    View loadingView;

    @ViewInject(R.id.imageViewRefresh)
    View refreshView;

    @ViewInject(R.id.imageView)
    View loadingIcon;

    @ViewInject(R.id.btn_download)
    View downloadButton;

    @ViewInject(R.id.btn_voice)
    ImageView voiceButton;

    @ViewInject(R.id.overTextView)
    TextView overText;

    @ViewInject(R.id.llText)
    LinearLayout textLayout;

    @ViewInject(R.id.gesture_progress_layout)
    RelativeLayout gestureLayout;

    @ViewInject(R.id.gesture_iv_progress)
    TextView gestureIcon;

    @ViewInject(R.id.geture_tv_progress_time)
    TextView gestureTimeText;

    /**
     * Starts empty and is filled only on the first toggleEpisodeList call, so the list reflects
     * the state at the moment the menu is first opened.
     */
    ArrayList<DownloadRow> episodeList;
    EpisodeAdapter episodeAdapter;
    /**
     * True means playback must not restart by itself when buffering ends or the network returns.
     * onPause, pausePlayback and showLoadingAndPause set it; togglePlayPause, resumePlayback, the
     * refresh view and the network receiver clear it.
     */
    boolean pausedByUser = false;
    /**
     * While true, progressUpdateTask stops copying the player position into seekPosition, so a
     * drag target on the seek bar or from a gesture is not overwritten by the next tick.
     */
    private boolean seeking = false;
    /**
     * Guards onPrepared so the info listener is set only once, even if the player prepares again
     * after a new path is set.
     */
    private boolean infoListenerAdded = false;
    private boolean localMode = false;
    /**
     * Set only by playLocalFile. When non-empty, the mobile-network warning is skipped, the
     * receiver's offline handling is skipped, and onDestroy releases the path in UrlRecorder.
     */
    private String localPath = null;
    /**
     * Milliseconds. Holds the player position during normal playback and the target position
     * during a seek. resumePlayback and togglePlayPause seek to it before starting, and onPrepared
     * seeks to it.
     */
    int seekPosition = 0;
    /**
     * Set when the receiver paused playback because connectivity was lost. The resume branch runs
     * only while it is true, so each offline/online transition is handled once.
     */
    boolean networkOffline = false;
    private boolean loaded = false;
    private boolean playbackStarted = false;
    /**
     * True only after a finished download with a valid file was found and handed to playLocalFile.
     * It lets the play button work offline, suppresses the retry text on pause, and skips the
     * play-token request.
     */
    private boolean isLocalReady = false;

    /**
     * Seconds watched and not yet converted into credit. onCreate restores it from
     * RAINDERWATCHTIME, progressUpdateTask adds one per qualifying tick, and saveWatchTime turns
     * whole minutes into credit.
     */
    private int watchSeconds = 0;
    /**
     * The position seen by the previous tick. A tick is counted as watched only if the position
     * moved less than 2000 ms since this value, so jumps from seeking do not add time.
     */
    private long lastPlayPosition = 0;
    /**
     * Makes the server progress report in progressUpdateTask happen once per activity instance.
     * The flag is reset by recreate, because recreate builds a new instance.
     */
    private boolean firstProgressReport = true;
    private ConfirmDialog downloadWarnDialog;
    /**
     * Must be true for the download button to start a request. The click clears it, and the credit
     * callback or the cancel of the mobile-data dialog sets it again, so taps made while a request
     * is in flight are ignored.
     */
    private boolean downloadPending = true;
    /**
     * Carries the fractional part of the volume steps between move events, so slow drags still
     * change the volume once enough distance has built up.
     */
    private float volumeDelta = 0;

    /**
     * The one-time progress report request, cancelled in onDestroy if it is still running.
     */
    private Callback.Cancelable progressRequest;
    private Callback.Cancelable pendingRequest;
    private VolumeNetworkReceiver volumeReceiver;
    private TsLogManager tsLogManager;
    private TsLog tsLog;

    private CourseDetailEntity courseDetail;
    private CourseItemEntity courseItem;

    private DownloadManager2 downloadManager;

    private String courseId, lessonId, nextLessonId;
    private String videoId;

    /**
     * Set by playVideo. While true, progressTicker keeps calling start until the player reports
     * that it is playing; onError clears it so a failed stream is not restarted every second.
     */
    private boolean resumePending = false;
    private String currentVideoUrl;
    /**
     * Ordered URLs for the lesson: head, main and foot. onCompletion removes the finished URL and
     * passes the rest to the recreated activity through the Intent extra named by
     * playListExtraKey.
     */
    private ArrayList<String> playList = new ArrayList<>();

    private AudioManager audioManager;

    private final String playListExtraKey = "VideoPlayList";

    // 下一节课程
    private CourseDetailEntity.LessonItem nextLesson;
    // 当前课程
    CourseDetailEntity.LessonItem currentLesson = null;


    /**
     * Turns watchSeconds into whole minutes of credit. With 150 seconds, minutes is 2 and seconds
     * is 30. When online, 2 is sent through addNumber; on success 30 is stored in RAINDERWATCHTIME
     * for next time, and on failure the full 150 is stored. Offline, or under 60 seconds, the
     * count is stored as it is and no request is made.
     */
    private void saveWatchTime() {
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }

        if (watchSeconds >= 60) {
            final int minutes = watchSeconds / 60;
            final int seconds = watchSeconds % 60;
            if (!NetworkUtil.isOnline(this)) {
                PrefUtils.put(this, "RAINDERWATCHTIME", watchSeconds);
            } else {
                // The callback can run after onDestroy, because saveWatchTime is the last step of
                // onDestroy and the request is asynchronous.
                accountAction.addNumber(3, minutes, "addnumber", new ActionCallback(this, "data") {
                    @Override
                    public void onResult(boolean success, int code, String message, String... params) {
                        if (MstVideoPlayerActivity.this == null) {
                            return;
                        }

                        if (success) {
                            MessageUtil.showMessage(MstVideoPlayerActivity.this, params[0]);
                            MessageUtil.pendingCredit += minutes;
                            PrefUtils.put(MstVideoPlayerActivity.this, "RAINDERWATCHTIME", seconds);

                            // HISTORYTIME holds seconds banked on earlier days by onCreate.
                            // Integer division turns, for example, 190 seconds into 3 minutes. The
                            // second request is made only after the first one succeeds, and the
                            // counter is zeroed only after the second one succeeds.
                            int count = (int) PrefUtils.get(MstVideoPlayerActivity.this, "HISTORYTIME", 0) / 60;
                            if (count > 0) {
                                accountAction.addNumber(3, count, "givegacknumber", new ActionCallback(MstVideoPlayerActivity.this, "data") {
                                    @Override
                                    public void onResult(boolean success, int code, String message, String... params) {
                                        if (MstVideoPlayerActivity.this == null)
                                            return;
                                        if (success) {
                                            PrefUtils.put(MstVideoPlayerActivity.this, "HISTORYTIME", 0);
                                        }
                                    }
                                });
                            }
                        } else {
                            PrefUtils.put(MstVideoPlayerActivity.this, "RAINDERWATCHTIME", watchSeconds);
                        }
                    }
                });
            }
        } else {
            PrefUtils.put(this, "RAINDERWATCHTIME", watchSeconds);
        }
    }

    /**
     * Removes the play-list extra so the recreated activity builds a new list from the next
     * lesson's videoInfo instead of reusing the old URLs. Without a next lesson nothing happens
     * here, and onCompletion then shows the end state.
     */
    private void openNextLesson() {
        // 移除播放列表
        getIntent().removeExtra(playListExtraKey);

        if (nextLesson != null) {
            getIntent().putExtra("ITEM", nextLesson);
            reloadActivity();
        }
    }

    /**
     * 毫秒数转成 mm:ss
     */
    @SuppressLint("format")
    private String formatTime(long ms) {
        // Minutes are not wrapped at 60. For example, 3,725,000 ms is 3725 s, which gives 62
        // minutes and 5 seconds and is shown as "62:05".
        long seconds = ms / 1000;
        long minutes = seconds / 60;
        seconds -= (minutes * 60);
        return String.format("%02d:%02d", minutes, seconds);
    }

    private void increaseBrightness(float delta) {
    }


    private void decreaseBrightness(float delta) {

    }

    private void increaseVolume(float delta) {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Maps the drag distance to volume steps: a drag of the full screen height equals three
        // times the maximum. With max 15 on a 1920 px screen, 64 px gives 64/1920*15*3 = 1.5,
        // 1 step now and the 0.5 carried over to the next call.
        volumeDelta += delta / screenHeight * max * 3;
        // The step count is truncated toward zero before it is added, and the result is capped at
        // the stream maximum.
        int volume = Math.min(current + (int) volumeDelta, max);
        // Keeps only the fractional part for the next call. With volumeDelta at 1.5, one step is
        // applied and 0.5 is kept.
        volumeDelta -= (int) volumeDelta;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        int percent = volume * 100 / max;
        if (volumeSeekBar.getVisibility() != View.VISIBLE) {
            volumeSeekBar.setVisibility(View.VISIBLE);
        }
        volumeSeekBar.setProgress(percent);
        // Each change pushes the hiding of the volume bar back to 5 s after the most recent
        // change.
        playButton.removeCallbacks(hideVolumeTask);
        playButton.postDelayed(hideVolumeTask, 5000);
    }

    private void decreaseVolume(float delta) {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Subtracting makes volumeDelta negative. The int cast truncates toward zero, so -1.5
        // gives one step down and -0.5 is carried to the next call.
        volumeDelta -= delta / screenHeight * max * 3;
        // Clamped at zero so a long downward drag cannot ask for a negative volume.
        int volume = Math.max(current + (int) volumeDelta, 0);
        volumeDelta -= (int) volumeDelta;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        int percent = volume * 100 / max;
        if (volumeSeekBar.getVisibility() != View.VISIBLE) {
            volumeSeekBar.setVisibility(View.VISIBLE);
        }
        volumeSeekBar.setProgress(percent);
        playButton.removeCallbacks(hideVolumeTask);
        playButton.postDelayed(hideVolumeTask, 5000);
    }

    /**
     * Clears seeking first so the ticker starts reading the real player position again after the
     * jump, then schedules the controls to hide.
     */
    private void seekAndPlay(int msec) {
        seeking = false;
        videoView.seekTo(msec);
        videoView.start();
        playButton.postDelayed(hideControlsTask, 5000);
    }

    /**
     * delta is a signed offset in milliseconds, measured from the position at which the player was
     * paused. It shows the controls and pauses the player. It clamps the offset so the target
     * stays within 0 and the duration: with a duration of 600000, a position of 590000 and a delta
     * of 20000, the offset becomes 10000 and the hint shows "+00:10". The seek only happens when
     * commit is true, on finger up.
     */
    private void seekByGesture(final float delta, boolean commit) {
        topLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);

        videoView.pause();
        // Does nothing once the gesture has been classed as a volume drag, so one gesture never
        // does both.
        if (gestureMode == Gesture_Mode_None
                || gestureMode == Gesture_Mode_Progress) {
            gestureMode = Gesture_Mode_Progress;

            int max = videoView.getDuration();
            int current = videoView.getCurrentPosition();

            int duration = Math.round(delta);

            if (duration > 0 && current + duration > max) {
                duration = max - current;
            }

            if (duration < 0 && current + duration < 0) {
                duration = 0 - current;
            }

            StringBuffer sb = new StringBuffer();
            if (duration >= 0) {
                sb.append("+");
            } else {
                sb.append("-");
            }

            sb.append(formatTime(Math.abs(duration)));


            seekPosition = current + duration;
            seeking = true;
            updateSeekBar(max);

            // A duration of 0 means the stream is not prepared yet, so the seek is not committed
            // and the hint is not shown.
            if (commit && max > 0) {
                seekAndPlay(seekPosition);
            }

            if (max > 0) {
                showGestureHint(formatTime(seekPosition) + "/" + formatTime(max), sb.toString());
            }
        }
    }

    /**
     * Converts the target to a 0–100 percentage. For example, 150000 of 600000 gives 25.
     */
    private void updateSeekBar(int max) {
        playTimeText.setText(formatTime(seekPosition));
        int progress = (int) ((float) seekPosition / max * 100);
        seekBar.setProgress(progress);
    }


    /**
     * 添加时间提示框
     *
     * @param time
     * @param delta
     */
    void showGestureHint(String time, String delta) {
        // Cancels the pending hide before posting it again, so the hint stays visible until 1 s
        // after the last update.
        playButton.removeCallbacks(hideGestureTask);
        gestureIcon.setText(delta);
        gestureTimeText.setText(time);
        gestureLayout.setVisibility(View.VISIBLE);
        playButton.postDelayed(hideGestureTask, 1000);
    }

    /**
     * Plays only a file that exists and is non-empty. localPath is set before UrlRecorder.record
     * so onDestroy can release the path even if recording throws. If recording throws an
     * IOException, the broken-file toast is shown and nothing plays.
     */
    void playLocalFile(final String filePath) {
        // local play mode
        File file = new File(filePath);
        if (file.exists() && file.length() > 0) {
            localPath = filePath;

            try {
                UrlRecorder.record(this, filePath);
                onBeginPlayer(filePath);
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtils.show(this, R.string.file_not_broken);
            }
        } else {
            ToastUtils.show(this, R.string.file_not_broken);
        }
    }

    public void setupViews() {

    }

    /**
     * Stops playback and drops the view reference. After this, isPlayerPlaying returns false,
     * because the caught exception covers the null reference.
     */
    public void releaseVideoView() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
        videoView = null;
    }

    public void setupListeners() {

    }

    /**
     * 是否保持屏幕常亮
     *
     * @param on
     */
    public static void setKeepScreenOn(Activity activity, boolean on) {
        if (activity != null) {
            Window window = activity.getWindow();
            if (on) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    /**
     * No-op base class, so toggleControls only has to override onAnimationEnd to set the bars to
     * GONE after they slide out.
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
     * Reset to true after every ACTION_UP. It turns false when the finger moved beyond touchSlop
     * between down and up.
     */
    private boolean isTap = true;
    private float touchDownX, touchDownY;
    /**
     * Integer copies of the down point, used only for the tap test on finger up. Unlike touchDownX
     * and touchDownY, they are not moved on each move event.
     */
    private int touchDownIntX, touchDownIntY;
    private int touchSlop;
    /**
     * A value of -1 marks that no gesture is in progress. ACTION_DOWN sets the values and
     * ACTION_UP sets them back to -1.
     */
    private float startRawY = -1, lastRawY = -1, lastRawX = -1;

    /**
     * 下载课程
     *
     * @param currentLesson
     */
    private void downloadLesson(final CourseDetailEntity.LessonItem currentLesson) {
        accountAction.subNumber(6, 20, "subnumber",
                new ActionCallback(MstVideoPlayerActivity.this, "data") {
                    @Override
                    public void onResult(boolean success, int code, String message, String... params) {
                        if (success) {
                            downloadPending = true;
                            MessageUtil.showMessage(MstVideoPlayerActivity.this, params[0]);
                            ToastUtils.show(MstVideoPlayerActivity.this, "课程已加入下载列表,学分-20");
                            try {
                                downloadManager.addTask(courseItem.id, courseItem.subject, courseItem.name, courseItem.pictureUrl,
                                        courseItem.grade, courseItem.vip, currentLesson.id, currentLesson.sortName, currentLesson.title,
                                        currentLesson.downLoadUrl, currentLesson.videoID, null);
                                return;
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        } else {
                            downloadPending = true;
                            ToastUtils.show(MstVideoPlayerActivity.this, "学分扣减失败，下载未能进行");
                            return;
                        }
                    }
                });
    }

    /**
     * 弹出4G网络弹窗
     *
     * @param runnable
     */
    private void showNetworkWarning(final Runnable runnable) {
        // The "dialog" tag prevents a second warning from stacking while one is already shown.
        // commitAllowingStateLoss lets the dialog be added from a broadcast even after the
        // activity state was saved.
        if (getSupportFragmentManager().findFragmentByTag("dialog") == null) {
            View.OnClickListener clickListener = new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The right button stores the consent, so interceptForNetworkWarning stops
                    // asking, and then retries the action. Any other button closes the player.
                    if (view.getId() == R.id.dialog_right_btn) {
                        PrefUtils.put(view.getContext(), "GNET_CAN_WATCH", true);
                        if (runnable != null) {
                            runnable.run();
                        }
                    } else {
                        finish();
                    }
                }
            };

            Fragment myPointFragmet = CommonDialogFragment.newInstance(this, getString(R.string.warn_net_watch),
                    null, null, clickListener);
            getSupportFragmentManager().beginTransaction().add(myPointFragmet, "dialog").commitAllowingStateLoss();
        }
    }

    /**
     * 下载4G的通知
     */
    private void showDownloadWarning(final CourseDetailEntity.LessonItem currentLesson) {
        // Created on the first call and then reused. The lesson it downloads is the one captured
        // on that first call; within one activity instance this is always the same lesson.
        if (downloadWarnDialog == null) {
            downloadWarnDialog = new ConfirmDialog(MstVideoPlayerActivity.this, getResources().getString(R.string.warn_net_download), new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    PrefUtils.put(MstVideoPlayerActivity.this, "GNET_CAN_DOWN", true);
                    downloadWarnDialog.dismiss();

                    // 下载课程
                    downloadLesson(currentLesson);
                }

                @Override
                public void onCancel() {
                    // Cancelling sets downloadPending back so the button can be used again.
                    downloadWarnDialog.dismiss();
                    downloadPending = true;
                }
            });
        }

        downloadWarnDialog.show();
    }


    /**
     * 重置当前的播放
     *
     * @param gameOver
     */
    private void resetPlayer(boolean gameOver) {
        stopProgressTicker();
        setKeepScreenOn(this, false);
        videoView.stopPlayback();
        playButton.setImageResource(R.mipmap.play_start_bth);
        playTimeText.setText("00:00");
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        if (gameOver) {
            seekBar.setEnabled(false);
            loadingView.setVisibility(View.GONE);
            overText.setVisibility(View.VISIBLE);
        }
        toggleControls();
    }

    /**
     * 移动网络下未允许观看时弹出提示
     *
     * @return true表示拦截播放操作
     */
    private boolean interceptForNetworkWarning() {
        // Intercepts only streamed playback, on a mobile network, when the user has not yet
        // accepted watching on mobile data. The retry runnable calls togglePlayPause again after
        // consent.
        if (TextUtils.isEmpty(localPath) &&
                NetworkUtil.getNetworkState(this) == NetworkUtil.NetworkState.MOBILE &&
                !(boolean) PrefUtils.get(this, "GNET_CAN_WATCH", false)) {
            showNetworkWarning(new Runnable() {
                @Override
                public void run() {
                    togglePlayPause();
                }
            });
            return true;
        }
        return false;
    }

    /**
     * 暂停并显示加载中
     */
    private void showLoadingAndPause() {
        // If the player was not playing, the pause counts as the user's, so the buffering-end
        // handling will not start it.
        if (isPlayerPlaying()) {
            videoView.pause();
        } else {
            pausedByUser = true;
        }
        // Checked after the flag may have changed above, so the play icon is shown both for an
        // earlier user pause and for one just set.
        if (pausedByUser) {
            playButton.setImageResource(R.mipmap.play_start_bth);
        }
        loadingView.setVisibility(View.VISIBLE);
        playButton.removeCallbacks(hideControlsTask);
        toggleControls();
    }

    /**
     * 在缓冲完成中处理播放
     */
    final void resumeAfterBuffer() {
        // Starts playback only if the user did not pause it and the mobile-data check does not
        // intercept. The loading view is hidden and the controls' auto-hide is rescheduled in
        // every case.
        if (!pausedByUser) {
            if (!interceptForNetworkWarning()) {
                videoView.start();
                playButton.setImageResource(R.mipmap.play_stop_bth);
                startProgressTicker();
            }
        }

        loadingView.setVisibility(View.GONE);
        playButton.removeCallbacks(hideControlsTask);
        playButton.postDelayed(hideControlsTask, 5000);
    }

    /**
     * 播放进度回调更新
     */
    private Runnable progressTicker = new Runnable() {
        // Reposts itself every 1000 ms on playButton until stopProgressTicker removes it. Each run
        // also posts progressUpdateTask, so the time label, seek bar and watch counter refresh
        // once a second.
        @Override
        public void run() {
            // After playVideo, calls start on each tick until the player reports playing, because
            // start can be ignored while the stream is still preparing.
            if (resumePending) {
                if (!isPlayerPlaying()) {
                    videoView.start();
                }
            }

            if (isPlayerPlaying()) {
                resumePending = false;
                playButton.setImageResource(R.mipmap.play_stop_bth);
            }

            playButton.postDelayed(this, 1000);
            playButton.post(progressUpdateTask);
        }
    };

    /**
     * Does nothing if the player is already playing. A saved position above 1000 ms is restored
     * before starting, so a position within the first second starts from where the player is.
     */
    final void resumePlayback() {
        setKeepScreenOn(this, true);
        if (!isPlayerPlaying()) {
            if (interceptForNetworkWarning()) {
                return;
            }
            if (seekPosition > 1000) {
                videoView.seekTo(seekPosition);
            }

            textLayout.setVisibility(View.INVISIBLE);
            videoView.start();

            startProgressTicker();
            //start filling data
            playButton.removeCallbacks(hideControlsTask);
            playButton.postDelayed(hideControlsTask, 5000);

            playButton.setImageResource(R.mipmap.play_stop_bth);
            pausedByUser = false;
        }
    }

    /**
     * Chooses the source. Local mode needs COURSEID and LESSONID and plays a finished download.
     * Online mode needs the ITEM lesson and the DATA bundle, prefers a valid downloaded copy, and
     * otherwise streams after a play token is obtained. Every early return leaves isLocalReady
     * false, so the play button then needs a network connection.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        isLocalReady = false;
        localPath = null;

        if (intent != null) {
            localMode = intent.getBooleanExtra("IS_LOCAL", false);
            downloadManager = DownloadManager2.getInstance();

            if (localMode) {
                courseId = getIntent().getStringExtra("COURSEID");
                lessonId = getIntent().getStringExtra("LESSONID");

                // finish does not end this method, so the return is needed to stop the lookup with
                // empty ids.
                if (TextUtils.isEmpty(courseId) || TextUtils.isEmpty(lessonId)) {
                    finish();
                    ToastUtils.show(this, R.string.file_param_error);
                    return;
                }

                List<DownloadItem> items = downloadManager.queryByCourse(courseId);

                if (items == null) {
                    ToastUtils.show(this, R.string.file_not_exist);
                    return;
                }

                // The lesson is matched first. After that, found makes the loop pick the next
                // finished item as the next lesson. With items A finished, B current, C
                // downloading and D finished, B plays and nextLessonId becomes D.
                boolean found = false;
                for (DownloadItem item : items) {
                    if (found && item.getState() == DownloadState.FINISHED) {
                        nextLessonId = item.getLessonId();
                        break;
                    } else if (!found && item.getLessonId().equals(lessonId)) {
                        // This local variable shadows the field. The field itself is set by
                        // playLocalFile only when the file is non-empty.
                        String localPath = item.getFileSavePath();
                        videoId = item.getLessonId();
                        pageValue = videoId;

                        subjectName.setText(item.getLessonTitle());
                        if (item.getState() != DownloadState.FINISHED) {
                            ToastUtils.show(this, R.string.file_not_success);
                            return;
                        }
                        // An invalid file also removes the download record, so the lesson can be
                        // downloaded again.
                        if (!FileUtils.isFileValid(localPath)) {
                            try {
                                downloadManager.deleteItem(item);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            ToastUtils.show(this, R.string.file_not_exist);
                            return;
                        }
                        isLocalReady = true;
                        playLocalFile(localPath);
                        found = true;
                    }
                }

                downloadButton.setVisibility(View.GONE);

            } else {
                currentLesson = (CourseDetailEntity.LessonItem) intent.getSerializableExtra("ITEM");
                Bundle bundle = intent.getBundleExtra("DATA");

                if (currentLesson == null || bundle == null) {
                    finish();
                    ToastUtils.show(this, R.string.file_param_error);
                    return;
                }

                videoId = currentLesson.videoID;
                pageValue = videoId;

                // An online lesson that was already downloaded plays from disk. If its file is
                // invalid, the record is deleted and the lesson streams instead.
                DownloadItem item = downloadManager.queryItem(currentLesson.id, currentLesson.videoID);
                if (item != null && item.getState() == DownloadState.FINISHED) {
                    String localPath = item.getFileSavePath();
                    if (FileUtils.isFileValid(localPath)) {
                        isLocalReady = true;
                        playLocalFile(localPath);
                    } else {
                        try {
                            downloadManager.deleteItem(item);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                }

                courseItem = (CourseItemEntity) bundle.getSerializable("item");
                courseDetail = (CourseDetailEntity) bundle.getSerializable("detail");

                if (courseItem == null) {
                    downloadButton.setVisibility(View.GONE);
                }

                // 找到排序号比当前课程大的第一节课
                int sortOrder = NetworkUtil.parseSortOrder(currentLesson.sortName.substring(1, currentLesson.sortName.length() - 1));
                for (CourseDetailEntity.LessonItem lessonItem : courseDetail.lessonItems) {
                    if (NetworkUtil.parseSortOrder(lessonItem.sortName.substring(1, lessonItem.sortName.length() - 1)) > sortOrder) {
                        nextLesson = lessonItem;
                        break;
                    }
                }
                subjectName.setText(currentLesson.title);
                lessonId = currentLesson.id;
            }

            PreloadHelper.preload(this, lessonId);

            // currentLesson is null in local mode, and isLocalReady is true when a file was found,
            // so only streamed playback asks for a play token. Both callbacks start playback; on
            // failure a local log keyed by the current Unix second is used instead.
            if (!isLocalReady && currentLesson != null) {
                // create ts log
                tsLog = tsLogManager.getVideoTsLog(this, currentLesson.videoID);
                tsLog.getPlaytoken(UserSession.getUserId(this), "1", UserSession.getToken(this), "2", new TsLog.GetPlayTokenCallBack() {
                    @Override
                    public void failCallBack() {
                        tsLog = tsLogManager.getLocVideoTslog(MstVideoPlayerActivity.this, videoId, (System.currentTimeMillis() / 1000) + "");
                        startPlayback();
                    }

                    @Override
                    public void succseCallBack() {
                        startPlayback();
                    }
                });
            }
        } else {
            finish();
        }
    }

    private void startPlayback() {
        buildPlayList();
        currentVideoUrl = getVideoUrl();
        playVideo(currentVideoUrl);
    }

    /**
     * The first play-list entry wins over the lesson's own videoUrl, so the head segment plays
     * first when there is one.
     */
    private String getVideoUrl() {
        String url = currentLesson.videoUrl;
        if (playList != null && playList.size() > 0) {
            url = playList.get(0);
        }
        return url;
    }

    /**
     * An extra left by onCompletion has priority, so a recreated activity continues with the
     * remaining segments. Otherwise the list is rebuilt from head, main and foot in that order,
     * and empty URLs are skipped.
     */
    private void buildPlayList() {
        // 如果有播放列表，那么优先使用播放列表里面的来
        if (getIntent().hasExtra(playListExtraKey)) {
            playList = getIntent().getStringArrayListExtra(playListExtraKey);
        } else {
            playList.clear();
            if (currentLesson.videoInfo != null) {
                if (!TextUtils.isEmpty(currentLesson.videoInfo.headUrl)) {
                    playList.add(currentLesson.videoInfo.headUrl);
                }
                if (!TextUtils.isEmpty(currentLesson.videoInfo.url)) {
                    playList.add(currentLesson.videoInfo.url);
                }
                if (!TextUtils.isEmpty(currentLesson.videoInfo.footUrl)) {
                    playList.add(currentLesson.videoInfo.footUrl);
                }
            }
        }
    }

    /**
     * An empty URL only shows a toast. Otherwise the listeners are set again on every call, the
     * path is set and start is attempted. Argument and state errors are only logged; the ticker's
     * resumePending retries the start.
     */
    private void playVideo(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            ToastUtils.show(this, R.string.video_path_error);
            return;
        }

        if (videoView != null) {
            videoView.requestFocus();
            videoView.setOnPreparedListener(this);
            videoView.setOnBufferingUpdateListener(this);
            videoView.setOnCompletionListener(this);
            videoView.setOnErrorListener(this);
            Log.i(TAG, "playVideo: url=" + videoUrl);
            videoView.setOnTouchListener(gestureTouchListener);
            resumePending = true;
            playButton.setImageResource(R.mipmap.play_stop_bth);
            try {
                videoView.setVideoPath(videoUrl);
                videoView.start();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

            setKeepScreenOn(this, true);
            // An online log uploads the current position on each loop tick, but only while
            // playing. A local log is saved periodically instead. Each log's duration field is
            // passed as the loop parameter.
            if (tsLogManager != null && tsLog != null) {
                if (tsLog instanceof VideoTslog) {
                    final VideoTslog videoTslog = (VideoTslog) tsLog;
                    tsLogManager.startLoopUpLoadLog(new TsLogManager.UpLoadCallBack() {
                        @Override
                        public void videoUpload() {
                            videoTslog.addDuration();
                            if (videoView != null && videoView.isPlaying()) {
                                videoTslog.uploadTslog(videoView.getCurrentPosition() + "");
                            }
                        }
                    }, (int) videoTslog.duration);
                } else {
                    final LocVideoTsLog locTslog = (LocVideoTsLog) tsLog;
                    tsLogManager.startSaveTslog(new TsLogManager.SaveLocTslog() {
                        @Override
                        public void saveLoclog() {
                            if (videoView != null && videoView.isPlaying()) {
                                locTslog.addLocTsLog();
                            }
                        }
                    }, (int) locTslog.duration);
                }
            }
            startProgressTicker();
        }
    }

    /**
     * Goes through toggleControls, which hides the bars only if they are visible, nothing is
     * loading and the player is playing. When the bars are hidden at that moment, the same call
     * shows them instead.
     */
    private Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            toggleControls();
        }
    };

    /**
     * 点击播放/暂停按钮
     */
    private void togglePlayPause() {
        // Pausing leaves the progress ticker running, so the label and bar stay current. Starting
        // uses the same steps as resumePlayback but does not set the screen-on flag.
        if (isPlayerPlaying()) {
            videoView.pause();
            playButton.removeCallbacks(hideControlsTask);
            playButton.setImageResource(R.mipmap.play_start_bth);
        } else {
            if (interceptForNetworkWarning()) {
                return;
            }

            if (seekPosition > 1000) {
                videoView.seekTo(seekPosition);
            }
            textLayout.setVisibility(View.INVISIBLE);
            videoView.start();
            startProgressTicker();

            //start filling data
            playButton.removeCallbacks(hideControlsTask);
            playButton.postDelayed(hideControlsTask, 5000);

            playButton.setImageResource(R.mipmap.play_stop_bth);
            pausedByUser = false;
        }
    }

    /**
     * 是否正在播放
     *
     * @return
     */
    private boolean isPlayerPlaying() {
        // Any exception from the player, including a null view after releaseVideoView, is logged
        // and reported as not playing.
        boolean isPlayerPlaying = false;
        try {
            isPlayerPlaying = videoView.isPlaying();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isPlayerPlaying;
    }

    /**
     * Wired through the xUtils Event annotation for the four listed ids.
     */
    @Event(value = {R.id.menu, R.id.play_btn, R.id.btn_voice, R.id.btn_download},
            type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu:
                toggleEpisodeList();
                break;

            case R.id.play_btn:
                // Offline, the play button works only when a local file is ready.
                if (NetworkUtil.getNetworkState(this) == NetworkUtil.NetworkState.OFFLINE && !isLocalReady) {
                    ToastUtils.showWarning(this, "网络断了，请连接网络后重试！");
                    return;
                }

                // Ignored while the loading spinner is visible. After completion, when overText is
                // visible, the tap recreates the activity to play the lesson again instead of
                // toggling.
                if (loadingView.getVisibility() != View.VISIBLE) {
                    if (overText.getVisibility() == View.VISIBLE) {
                        overText.setVisibility(View.GONE);
                        reloadActivity();
                    } else {
                        togglePlayPause();
                    }
                }

                break;

            case R.id.btn_download:
                if (NetworkUtil.getNetworkState(this) == NetworkUtil.NetworkState.OFFLINE) {
                    ToastUtils.showWarning(this, "网络断了，请连接网络后重试！");
                    return;
                }
                // Starts a download only when course data is present and no download record exists
                // yet for this lesson and video. Otherwise it falls through to the toast at the
                // end of this case.
                if (MstVideoPlayerActivity.this.courseItem != null && downloadManager.queryItem(lessonId, videoId) == null) {
                    CourseDetailEntity.LessonItem currentLesson = (CourseDetailEntity.LessonItem) getIntent().getSerializableExtra("ITEM");
                    // Taps made while a credit request or the mobile-data dialog is open are
                    // ignored, but the method still returns without the toast.
                    if (downloadPending) {
                        downloadPending = false;
                        if (!(boolean) PrefUtils.get(this, "GNET_CAN_DOWN", false) &&
                                NetworkUtil.getNetworkState(this) == NetworkUtil.NetworkState.MOBILE) {
                            // 4G提示
                            showDownloadWarning(currentLesson);
                            return;
                        }

                        // 下载课程
                        downloadLesson(currentLesson);
                    }
                    return;
                }
                Toast.makeText(this, "已加入下载列表", Toast.LENGTH_SHORT).show();
                break;


            case R.id.btn_voice:
                toggleVolumeBar();
                break;

            default:
                break;
        }
    }

    private Runnable progressUpdateTask = new Runnable() {
        @Override
        public void run() {
            // The task is posted from the ticker and from the seek listener, so it may run after
            // the view was released.
            if (videoView == null) {
                return;
            }

            // A duration of 0 means the stream is not prepared yet; nothing is updated until it
            // is.
            if (videoView.getDuration() == 0) {
                return;
            }

            if (!seeking) {
                if (isPlayerPlaying()) {
                    seekPosition = videoView.getCurrentPosition();
                }
            }

            if (seekPosition > 0) {
                playTimeText.setText(formatTime(seekPosition));
                long duration = videoView.getDuration();
                // Percentage of the duration. For example, 90000 of 600000 gives 15.
                long progress = seekPosition * 100 / duration;
                seekBar.setProgress((int) progress);

                if (firstProgressReport) {
                    progressRequest = MstApplication.getInstance().getVideoAction().reportProgress(lessonId, new ActionCallback(MstVideoPlayerActivity.this, "data") {
                        @Override
                        public void onResult(boolean success, int code, String message, String... params) {
                            if (success) {
                                // Marks the shared adapter row at its current position. Any
                                // exception, such as an index out of range, is only logged.
                                if (CommentStatusAdapter.downloadRows != null) {
                                    try {
                                        DownloadRow downloadRow = CommentStatusAdapter.downloadRows.get(CommentStatusAdapter.currentPosition);
                                        if (downloadRow.commentStatus != 1) {
                                            downloadRow.commentStatus = 0;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
                    firstProgressReport = false;
                }

                // One second is credited per tick while playing, unless the position jumped by
                // 2000 ms or more. A seek from 10000 to 70000 adds nothing.
                if (isPlayerPlaying() && seekPosition - lastPlayPosition < 2000) {
                    watchSeconds += 1;
                }

                lastPlayPosition = seekPosition;
            } else {
                playTimeText.setText("00:00");
                seekBar.setProgress(0);
            }
        }
    };

    /**
     * Shared by the progress bar and the volume bar. For the volume bar, only onProgressChanged
     * acts, and stopping the drag only reschedules the hiding of the controls.
     */
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            if (bar == seekBar) {
                seeking = false;
                int max = videoView.getDuration();
                int progress = bar.getProgress();
                // Converts the percentage to milliseconds. For example, 25 percent of 600000 is
                // 150000.
                int newTime = max * progress / 100;
                videoView.seekTo(newTime);
                // Reads the position back from the player instead of using newTime, so the next
                // tick continues from what the player reports.
                seekPosition = videoView.getCurrentPosition();
            }
            playButton.postDelayed(hideControlsTask, 5000);
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            if (bar == seekBar) {
                seeking = true;
            }
            playButton.removeCallbacks(hideControlsTask);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (fromUser) {
                if (bar == seekBar) {
                    int max = videoView.getDuration();
                    // While dragging, seeking is true, so progressUpdateTask shows this target
                    // instead of the player position.
                    seekPosition = max * progress / 100;
                    playButton.post(progressUpdateTask);
                } else if (bar == volumeSeekBar) {
                    int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // Maps 0–100 to stream steps. For example, 50 percent of a maximum of 15 gives
                    // 7.
                    int volume = max * progress / 100;
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                }
            }
        }
    };

    private void startProgressTicker() {
        // Removes any queued run first, so repeated calls never start a second chain that would
        // tick twice a second.
        playButton.removeCallbacks(progressTicker);
        playButton.post(progressTicker);
    }

    private void stopProgressTicker() {
        playButton.removeCallbacks(progressTicker);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (ApolloService.instance != null) {
            ApolloService.instance.shutdown(this);
        }

        tsLogManager = TsLogManager.getInstance();
        // Unconverted seconds from earlier sessions are restored before the day check below.
        watchSeconds = (int) PrefUtils.get(this, "RAINDERWATCHTIME", 0);

        SimpleDateFormat format = new SimpleDateFormat("yy/MM/dd", Locale.getDefault());
        String currentTime = (String) PrefUtils.get(MstVideoPlayerActivity.this, "GRADE_CURRENT_TIME", "");
        // On the first run the stored date is set to today, so the rollover below does not fire.
        if (currentTime.equalsIgnoreCase("")) {
            currentTime = format.format(new Date());
            PrefUtils.put(MstVideoPlayerActivity.this, "GRADE_CURRENT_TIME", currentTime);
        }
        String time = format.format(new Date());
        // On a new day, yesterday's leftover seconds are capped at 6000, added to HISTORYTIME and
        // cleared. For example, 7200 saved seconds add 6000. saveWatchTime later claims
        // HISTORYTIME in whole minutes.
        if (!currentTime.equalsIgnoreCase(time)) {
            PrefUtils.put(MstVideoPlayerActivity.this, "GRADE_CURRENT_TIME", time);
            int count = (int) PrefUtils.get(this, "HISTORYTIME", 0);
            if (watchSeconds > 6000) {
                watchSeconds = 6000;
            }
            count += watchSeconds;
            PrefUtils.put(this, "HISTORYTIME", count);
            PrefUtils.put(this, "RAINDERWATCHTIME", 0);
            watchSeconds = 0;
        }

        episodeListView.setVisibility(View.GONE);
        episodeList = new ArrayList<>();
        episodeAdapter = new EpisodeAdapter(episodeList);
        episodeListView.setAdapter(episodeAdapter);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        screenWidth = DensityUtil.getScreenWidth(this);
        screenHeight = DensityUtil.getScreenHeight(this);
        // Movement up to 1 dp still counts as a tap, and smaller movements do not choose a gesture
        // mode.
        touchSlop = DensityUtil.dip2px(this, 1.0F);
        seekBar.setOnSeekBarChangeListener(seekListener);
        volumeSeekBar.setOnSeekBarChangeListener(seekListener);

        // Registered once for volume and connectivity broadcasts; onDestroy unregisters it.
        if (volumeReceiver == null) {
            volumeReceiver = new VolumeNetworkReceiver();
            IntentFilter intentFilter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(volumeReceiver, intentFilter);
        }

        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // For example, a volume of 7 with a maximum of 15 gives 46.
        int percent = volume * 100 / max;
        volumeSeekBar.setProgress(percent);

        if (volume == 0) {
            voiceButton.setImageResource(R.mipmap.play_voice_icon_2);
        }

        // The loading icon spins once per second and never stops, linearly, about its own centre.
        long duration = 1000;

        RotateAnimation rotateAnimation = new RotateAnimation(0, 360f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(duration);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        loadingIcon.startAnimation(rotateAnimation);

        setupListeners();
        setupViews();

        refreshView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // When online, a player that never prepared (duration 0) gets its path set again
                // and is resumed. Otherwise it seeks to the saved position and resumes. Returning
                // false leaves the event to other handlers.
                if (NetworkUtil.getNetworkState(MstVideoPlayerActivity.this) != NetworkUtil.NetworkState.OFFLINE) {
                    pausedByUser = false;
                    networkOffline = false;
                    if (videoView.getDuration() == 0) {
                        loadingView.setVisibility(View.VISIBLE);
                        try {
                            if (!TextUtils.isEmpty(currentVideoUrl)) {
                                videoView.setVideoPath(currentVideoUrl);
                            }
                            resumePlayback();
                        } catch (IllegalArgumentException | IllegalStateException e) {
                            e.printStackTrace();
                        }
                    } else {
                        videoView.seekTo(seekPosition);
                        resumeAfterBuffer();
                    }
                    textLayout.setVisibility(View.INVISIBLE);
                } else {
                    ToastUtils.showWarning(MstVideoPlayerActivity.this, "网络断了，请连接网络后重试！");
                }
                return false;
            }
        });
        textLayout.setVisibility(View.INVISIBLE);
        gestureLayout.setVisibility(View.GONE);
        // Runs last, so every view, listener and the receiver are in place before playback can
        // start.
        parseIntent();
    }

    private class VolumeNetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Switches the voice icon between its muted and normal image whenever the music stream
            // volume changes.
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (volume == 0) {
                    voiceButton.setImageResource(R.mipmap.play_voice_icon_2);
                } else {
                    voiceButton.setImageResource(R.mipmap.play_voice_icon_1);
                }
            } else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // A switch to mobile data while playing pauses playback, shows loading and shows
                // the consent dialog.
                if (isPlayerPlaying() && interceptForNetworkWarning()) {
                    showLoadingAndPause();
                } else if (!playbackStarted && TextUtils.isEmpty(localPath)) {
                    if (!networkOffline && NetworkUtil.getNetworkState(MstVideoPlayerActivity.this) == NetworkUtil.NetworkState.OFFLINE &&
                            !localMode) {
                        pausePlayback();
                        networkOffline = true;
                    } else if (networkOffline && NetworkUtil.getNetworkState(MstVideoPlayerActivity.this) != NetworkUtil.NetworkState.OFFLINE) {
                        pausedByUser = false;
                        networkOffline = false;
                        textLayout.setVisibility(View.INVISIBLE);
                        videoView.seekTo(seekPosition);
                        resumeAfterBuffer();
                    }
                }
            }
        }
    }

    /**
     * Same pause as showLoadingAndPause, but it hides the loading view and, for streamed playback,
     * shows the retry text instead.
     */
    private void pausePlayback() {
        if (isPlayerPlaying()) {
            videoView.pause();
        } else {
            pausedByUser = true;
        }
        if (pausedByUser) {
            playButton.setImageResource(R.mipmap.play_start_bth);
        }
        loadingView.setVisibility(View.INVISIBLE);
        if (!isLocalReady) {
            textLayout.setVisibility(View.VISIBLE);
        }
        playButton.removeCallbacks(hideControlsTask);
        toggleControls();
    }

    /**
     * recreate builds a new instance with the same Intent, so the extras written before this call
     * (ITEM, LESSONID or the play list) decide what plays next. Playback is stopped first.
     */
    private void reloadActivity() {
        resetPlayer(false);
        recreate();
    }

    private void toggleVolumeBar() {
        if (volumeSeekBar.getVisibility() == View.VISIBLE) {
            volumeSeekBar.setVisibility(View.INVISIBLE);
        } else {
            // Showing the bar cancels any pending hide, so it stays until toggled again or until
            // toggleControls hides the bars.
            playButton.removeCallbacks(hideVolumeTask);
            volumeSeekBar.setVisibility(View.VISIBLE);
        }
    }

    private Runnable hideVolumeTask = new Runnable() {
        @Override
        public void run() {
            volumeSeekBar.setVisibility(View.INVISIBLE);
        }
    };

    private void toggleEpisodeList() {
        // Built only once per instance. Local mode lists only finished downloads and recomputes
        // nextLessonId as the first finished item after the current lesson. Online mode lists
        // every lesson of the course.
        if (episodeList.size() == 0) {
            if (localMode) {
                List<DownloadItem> items = downloadManager.queryByCourse(courseId);
                if (items == null) {
                    items = new ArrayList<>();
                }

                boolean found = false;
                for (DownloadItem item : items) {
                    if (item.getState() == DownloadState.FINISHED) {
                        DownloadRow row = new DownloadRow(item);
                        episodeList.add(row);
                        if (found) {
                            nextLessonId = item.getLessonId();
                            found = false;
                        }
                        if (item.getLessonId().equals(lessonId)) {
                            row.selected = true;
                            found = true;
                        }
                    }
                }
            } else {
                for (CourseDetailEntity.LessonItem item : courseDetail.lessonItems) {
                    DownloadRow row = new DownloadRow(item);
                    episodeList.add(row);
                    if (item.id.equals(lessonId)) {
                        row.selected = true;
                    }
                }
            }
            episodeAdapter.notifyDataSetChanged();
            episodeListView.setBackgroundResource(R.color.dark_black);
            episodeListView.setDividerHeight(0);
            episodeListView.setSelector(R.drawable.blank_drawable);
            episodeListView.setOnTouchListener(listTouchListener);
            episodeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    DownloadRow row = (DownloadRow) adapterView.getItemAtPosition(i);
                    // Tapping the current lesson only toggles the controls. Any other row writes
                    // its id (local) or the row itself (online) into the Intent and recreates the
                    // activity, after the old play list has been dropped.
                    if (row.selected) {
                        toggleControls();
                    } else {
                        Intent intent = getIntent();
                        intent.removeExtra(playListExtraKey);
                        if (localMode) {
                            intent.putExtra("LESSONID", row.id);
                        } else {
                            intent.putExtra("ITEM", row);
                        }
                        reloadActivity();
                    }
                }
            });
        }

        if (episodeListView.getVisibility() == View.VISIBLE) {
            episodeListView.setVisibility(View.GONE);
        } else {
            episodeListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scrolling the episode list pushes the hiding of the controls back 5 s. Returning false lets
     * the list scroll normally.
     */
    private View.OnTouchListener listTouchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int action = motionEvent.getAction();
            if (action == MotionEvent.ACTION_MOVE) {
                playButton.removeCallbacks(hideControlsTask);
                playButton.postDelayed(hideControlsTask, 5000);
            }
            return false;
        }
    };

    private void toggleControls() {
        // Hides the bars only when they are visible, nothing is loading and the player is playing,
        // so they stay up while paused or buffering. The bars become GONE only when their
        // slide-out animations end, and the volume bar and episode list are hidden right away.
        if (topLayout.getVisibility() == View.VISIBLE && loadingView.getVisibility() == View.GONE && isPlayerPlaying()) {
            topLayout.clearAnimation();
            Animation topAnim = AnimationUtils.loadAnimation(this, R.anim.option_leave_from_top);
            topAnim.setAnimationListener(new EmptyAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    topLayout.setVisibility(View.GONE);
                }
            });
            topLayout.startAnimation(topAnim);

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
            episodeListView.setVisibility(View.GONE);
            playButton.removeCallbacks(hideControlsTask);
        } else if (topLayout.getVisibility() != View.VISIBLE) {
            topLayout.setVisibility(View.VISIBLE);
            topLayout.clearAnimation();
            Animation topAnim = AnimationUtils.loadAnimation(this, R.anim.option_entry_from_top);
            topLayout.startAnimation(topAnim);

            bottomLayout.setVisibility(View.VISIBLE);
            bottomLayout.clearAnimation();
            Animation bottomAnim = AnimationUtils.loadAnimation(this, R.anim.option_entry_from_bottom);
            bottomLayout.startAnimation(bottomAnim);

            if (loadingView.getVisibility() == View.GONE) {
                playButton.removeCallbacks(hideControlsTask);
                playButton.postDelayed(hideControlsTask, 5000);
            }
        }
    }

    /**
     * The values are only compared with each other. Volume mode also covers the brightness drag on
     * the left three quarters of the screen.
     */
    private static final int Gesture_Mode_None = 0x0;
    private static final int Gesture_Mode_Progress = 0x03;
    private static final int Gesture_Mode_Volume = 0x01;

    /**
     * Read from DensityUtil in onCreate. screenHeight scales volume drags and screenWidth sets the
     * three-quarter boundary for the right-edge volume area.
     */
    private float screenWidth, screenHeight;

    /**
     * Handles every touch on the video and always consumes it. On down, it records the point and
     * resets the mode. On move, it chooses a mode once per gesture and then applies the volume or
     * a seek preview. On up, it treats a movement within touchSlop as a tap that toggles the
     * controls, and commits a progress seek.
     */
    private View.OnTouchListener gestureTouchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent sevent) {
            float x = sevent.getX();
            float y = sevent.getY();
            float deltaY = 0;
            float deltaX = 0;

            float deviceHeight = 0;

            DisplayMetrics dm = new DisplayMetrics();
            MstVideoPlayerActivity.this.getWindowManager().getDefaultDisplay()
                    .getMetrics(dm);
            deviceHeight = dm.heightPixels;

            // 计算当前接触点距离最开始接触点的总体距离
            if (lastRawX != -1 && lastRawY != -1) {
                deltaY = sevent.getRawY() - lastRawY;
                deltaX = sevent.getRawX() - lastRawX;
            }

            // Every horizontal pixel since touch down is worth 500 ms. For example, 30 px to the
            // right asks for +15000 ms.
            int duration = Math.round(deltaX) * 500;

            switch (sevent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownX = x;
                    touchDownY = y;
                    touchDownIntX = (int) x;
                    touchDownIntY = (int) y;
                    lastRawY = startRawY = sevent.getRawY();
                    lastRawX = sevent.getRawX();
                    gestureMode = Gesture_Mode_None;
                    break;
                case MotionEvent.ACTION_UP:
                    // Compares the up point with the integer down point, because touchDownX and
                    // touchDownY have been moved along during the drag.
                    if (Math.abs(x - touchDownIntX) > touchSlop ||
                            Math.abs(y - touchDownIntY) > touchSlop) {
                        isTap = false;
                    }

                    touchDownX = 0;
                    touchDownY = 0;
                    touchDownIntX = 0;

                    if (isTap) {
                        toggleControls();
                    }

                    isTap = true;
                    if (gestureMode == Gesture_Mode_Progress) {
                        seekByGesture(duration, true);
                    }
                    lastRawX = -1;
                    lastRawY = -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // touchDownX and touchDownY are moved to the current point at the end of each
                    // move, so these offsets are per event, and the volume changes by each small
                    // step.
                    float deltaXMove = x - touchDownX;
                    float deltaYMove = y - touchDownY;
                    float xOffset = Math.abs(deltaXMove);
                    float yOffset = Math.abs(deltaYMove);

                    if (gestureMode == Gesture_Mode_None) {
                        // A gesture starting within the bottom bar's height plus 30 px of the
                        // screen bottom, while the bar is visible, never gets a mode, so it does
                        // not interfere with the seek bar.
                        if (lastRawY >= deviceHeight - bottomLayout.getHeight() - 30 &&
                                bottomLayout.getVisibility() == View.VISIBLE) {
                            break;
                        } else if (xOffset > touchSlop && yOffset > touchSlop) {
                            // A diagonal drag counts as volume only if it is more vertical than
                            // horizontal and starts in the right quarter. With a screen width of
                            // 1080 the boundary is 810 px; otherwise it becomes a progress seek.
                            if (xOffset < yOffset && lastRawX > 3 * screenWidth / 4) {
                                gestureMode = Gesture_Mode_Volume;
                            } else {
                                gestureMode = Gesture_Mode_Progress;
                            }
                        } else if (xOffset < touchSlop && yOffset > touchSlop) {
                            gestureMode = Gesture_Mode_Volume;
                        } else if (xOffset > touchSlop && yOffset < touchSlop) {
                            gestureMode = Gesture_Mode_Progress;
                        } else {
                            break;
                        }
                    }

                    if (gestureMode == Gesture_Mode_Volume) {
                        // Only the right quarter changes the volume. Dragging down lowers it,
                        // because screen y grows downward.
                        if (x < 3 * screenWidth / 4) {
                            if (deltaYMove > 0) {
                                increaseBrightness(yOffset);
                            } else if (deltaYMove < 0) {
                                decreaseBrightness(yOffset);
                            }
                            gestureMode = Gesture_Mode_Volume;
                        } else {
                            if (deltaYMove > 0) {
                                decreaseVolume(yOffset);
                            } else if (deltaYMove < 0) {
                                increaseVolume(yOffset);
                            }
                            gestureMode = Gesture_Mode_Volume;
                        }
                    } else if (gestureMode == Gesture_Mode_Progress) {
                        seekByGesture(duration, false);
                    }

                    touchDownX = x;
                    touchDownY = y;
                    break;
            }

            return true;
        }
    };
    private int gestureMode = Gesture_Mode_None;

    /**
     * Also removes itself from the queue, so an older queued hide cannot hide a hint that was
     * shown again.
     */
    Runnable hideGestureTask = new Runnable() {
        @Override
        public void run() {
            playButton.removeCallbacks(hideGestureTask);
            gestureLayout.setVisibility(View.GONE);
        }
    };

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                Log.e(TAG, "Bad interleaving of media file, audio/video are not well-formed, extra is " + extra);
                break;

            // Buffering start pauses the player and shows the spinner. Buffering end restarts only
            // if the user did not pause and the mobile-data check allows it.
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                showLoadingAndPause();
                break;

            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (!pausedByUser && !interceptForNetworkWarning()) {
                    videoView.start();
                    startProgressTicker();
                }
                loadingView.setVisibility(View.GONE);
                playButton.removeCallbacks(hideControlsTask);
                playButton.postDelayed(hideControlsTask, 5000);
                Log.w(TAG, "Player is resuming playback after filling buffer, extra is " + extra);
                break;

            case IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                Log.e(TAG, "The stream cannot be seeked, extra is " + extra);
                break;

            case IMediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                Log.w(TAG, "A new set of metadata is available, extra is " + extra);
                break;

            case IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                Log.w(TAG, "It's too complex for the decoder, extra is " + extra);
                break;

            case IMediaPlayer.MEDIA_INFO_UNKNOWN:
                Log.w(TAG, "Unknown info, extra is " + extra);
                break;

            default:
                Log.i(TAG, "Unknown info code: " + what + ", extra is " + extra);
                break;
        }
        // Returns true for every info code, including the ones that are only logged.
        return true;
    }

    private void registerInfoListener() {
        videoView.setOnInfoListener(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        stopProgressTicker();
        // Marking the pause as the user's stops buffering or network callbacks from restarting
        // playback in the background. onResume does not restart it; the user presses play.
        pausedByUser = true;

        if (isPlayerPlaying()) {
            videoView.pause();
            playButton.removeCallbacks(hideControlsTask);
            playButton.setImageResource(R.mipmap.play_start_bth);
        }

        NetworkUtil.onPagePause(MstVideoPlayerActivity.class.getSimpleName());
        NetworkUtil.onPagePause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        NetworkUtil.onPageResume(MstVideoPlayerActivity.class.getSimpleName());
        NetworkUtil.onPageResume(this);
    }

    @Subscriber(tag = "INVALID_ACCOUNT")
    public void loginTimeout(String message) {
        // Pauses playback the same way the activity's onPause does.
        onPause();
    }

    @Subscriber(tag = "EVENTTAG")
    public void onBeginPlayer(String filePath) {
        tsLog = tsLogManager.getLocVideoTslog(this, videoId, (System.currentTimeMillis() / 1000) + "");
        playVideo(filePath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The progress report may still be in flight, so it is cancelled here.
        if (progressRequest != null && !progressRequest.isCancelled()) {
            progressRequest.cancel();
        }

        // An online log stops its upload loop. A local log is saved one last time before its save
        // loop stops.
        if (tsLogManager != null && tsLog != null) {
            if (tsLog instanceof VideoTslog) {
                tsLogManager.stopLoopUploadLog();
            } else {
                ((LocVideoTsLog) tsLog).saveLocTslog();
                tsLogManager.stopSaveLocLog();
            }
        }

        EventBus.getDefault().unregister(this);

        // Removes the ticker and the queued control and progress runs, so none of them touch the
        // views after release.
        if (playButton != null) {
            stopProgressTicker();
            playButton.removeCallbacks(hideControlsTask);
            playButton.removeCallbacks(progressUpdateTask);
        }

        releaseVideoView();
        if (volumeReceiver != null) {
            unregisterReceiver(volumeReceiver);
            volumeReceiver = null;
        }
        if (!TextUtils.isEmpty(localPath)) {
            try {
                UrlRecorder.release(this, localPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs after playback has stopped, so the ticks counted up to the end are included.
        saveWatchTime();
        System.gc();
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
        Log.d(TAG, "onBufferingUpdate percent: " + i);
        // The buffered percentage uses the same 0–100 scale as the main progress.
        seekBar.setSecondaryProgress(i);
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        // Local mode moves to the next finished download if there is one; otherwise it falls
        // through to the end state.
        if (localMode) {
            if (!TextUtils.isEmpty(nextLessonId)) {
                getIntent().putExtra("LESSONID", nextLessonId);
                reloadActivity();
                return;
            }
        } else {
            // Removes the finished segment. For example, [head, main, foot] becomes [main, foot].
            // The rest is passed to the recreated activity; an emptied list moves to the next
            // lesson.
            if (!playList.isEmpty()) {
                playList.remove(currentVideoUrl);
                if (playList.size() > 0) {
                    currentVideoUrl = playList.get(0);
                    getIntent().putStringArrayListExtra(playListExtraKey, playList);
                    reloadActivity();
                    return;
                } else {
                    openNextLesson();
                }
            } else {
                openNextLesson();
            }
        }

        // Reached when no recreate was triggered above; openNextLesson also falls through to here.
        // Stops playback and shows the end text.
        resetPlayer(true);
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        // Stops the ticker and the forced restarts, and shows the retry text so the refresh view
        // can set the path again. Returns true to report the error as handled.
        loadingView.setVisibility(View.INVISIBLE);
        resumePending = false;
        stopProgressTicker();
        playButton.setImageResource(R.mipmap.play_start_bth);
        textLayout.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        if (videoView != null) {
            loadingView.setVisibility(View.GONE);
            // The duration is known only once the player is prepared, so the total time is set
            // here.
            totalTimeText.setText(formatTime(videoView.getDuration()));
            // Restores the saved position. On a fresh start it is 0.
            videoView.seekTo(seekPosition);
            if (!infoListenerAdded) {
                infoListenerAdded = true;
                registerInfoListener();
            }
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
    }

}
