/*
 * Plays one lesson video in a VideoView, using a downloaded file when one exists and the stream
 * URL otherwise, and runs the overlay controls, gestures and lesson list around it. initData reads
 * the Intent extras, resolves the source and the next lesson, then playVideo attaches the prepare,
 * completion, error and touch listeners. Switching lesson, advancing on completion and recovering
 * after a network loss all work one way: extras go onto getIntent() and recreate() rebuilds the
 * page. NetworkReceiver reads and writes the package-visible seekPosition, networkLost and
 * localPath. One Handler carries the progress ticks and the five-second hide tasks.
 */
package com.valvotro.ewt360.eroom.view.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvotro.commom.base.BaseActivity;
import com.valvotro.commom.download.DownloadState;
import com.valvotro.commom.download.DownloadTask;
import com.valvotro.commom.download.VideoDownloadManager;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.commom.utils.FileUtils2;
import com.valvotro.commom.utils.SecureFileCache;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.core.fm.IFmManager;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.model.CourseDetailEntity;
import com.valvotro.ewt360.eroom.model.SubjectItem;
import com.valvotro.ewt360.eroom.view.adapter.SubjectMenuAdapter;
import com.valvotro.moses.annotation.AliasName;
import com.orhanobut.logger.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xutils.ex.DbException;

/**
 * Plays a lesson video, either a downloaded file or an online stream.
 */
@AliasName(value = "eroom_player_page")
public class PlayerActivity extends BaseActivity {

    /**
     * Set by NetworkReceiver when connectivity drops and checked by it on reconnect. Nothing here
     * clears it; a recreated instance starts with false.
     */
    boolean networkLost = false;//网络是否丢失

    /**
     * True between onResume and onPause; progressTask keeps rescheduling itself only while this
     * holds.
     */
    private boolean isResumed = false;

    /**
     * Taken from the IS_LOCAL extra. It decides whether lessons come from downloadedTasks by
     * lesson id or from courseDetail as LessonItem extras, in initData, onCompletion and the
     * lesson list.
     */
    private boolean isLocalMode = false;

    /**
     * 上一次离线播放的资源地址
     */
    String localPath = null;

    /**
     * Playback position in milliseconds. initData seeds it from SEEK_TO, each progress tick
     * overwrites it, onPrepared seeks there, and NetworkReceiver hands it to the recreated page.
     */
    int seekPosition = 0;

    /**
     * Online mode only: its lessonItems supply both the next lesson and the lesson list entries.
     */
    private CourseDetailEntity courseDetail;

    /**
     * Online mode: the first lessonItems entry whose parsed number exceeds the current one. Null
     * means completion shows the replay overlay.
     */
    private CourseDetailEntity.LessonItem nextLesson;

    /**
     * Local mode: the course's download tasks. Their order decides the next lesson and the order
     * of list entries.
     */
    private List<DownloadTask> downloadedTasks;

    private String lessonId;

    /**
     * Local mode: the lesson id of the task just after the current one in downloadedTasks. It
     * stays null when the current task is last or not found.
     */
    private String nextLessonId;

    private VideoDownloadManager downloadManager;

    /**
     * Registered in onCreate, then unregistered and nulled in onDestroy.
     */
    private BroadcastReceiver networkReceiver = new NetworkReceiver(this);

    @BindView(R.id.play_btn)
    ImageView mPlay;

    @BindView(R.id.seekbar)
    SeekBar mSeekBar;

    @BindView(R.id.mySeekBar)
    SeekBar mVoiceSeekBar;

    @BindView(R.id.btn_voice)
    ImageView mVoiceView;

    @BindView(R.id.play_time)
    TextView mPlayTime;

    @BindView(R.id.total_time)
    TextView mDurationTime;

    @BindView(R.id.top_layout)
    View mTopView;

    @BindView(R.id.listView)
    ListView mListView;

    @BindView(R.id.subject_name)
    TextView mNameTextView;

    @BindView(R.id.videoview)
    VideoView mVideo;

    @BindView(R.id.bottom_layout)
    View mBottomView;

    @BindView(R.id.loading)
    View mLoadingView;

    @BindView(R.id.imageView)
    View mImageView;

    @BindView(R.id.btn_download)
    View mDownloadView;

    @BindView(R.id.overTextView)
    TextView mOverView;
    //获取音量
    AudioManager audioManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        ButterKnife.bind(this);

        IFmManager fmManager = (IFmManager) Router.getInstance().build("/fm/fm_manager").navigation();
        fmManager.stopFmPlay();

        mListView.setVisibility(View.GONE);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Screen size feeds the gesture code: the width splits the left and right halves, and the
        // height scales volume steps.
        screenWidth = DisplayUtils.getScreenWidth(this);
        screenHeight = DisplayUtils.getScreenHeight(this);
        // 18 dp in pixels. A touch must move past this on an axis before it counts as a swipe, or
        // before it stops counting as a tap.
        touchSlop = DisplayUtils.dipToPx(this, 18);

        // Both bars share one listener, which tells them apart by identity.
        mSeekBar.setOnSeekBarChangeListener(seekBarListener);
        mVoiceSeekBar.setOnSeekBarChangeListener(seekBarListener);
        // One receiver handles connectivity changes and the system volume broadcast.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        registerReceiver(networkReceiver, filter);
        //获取系统最大音量
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        //获取当前音量
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Volume as a percent of the maximum; for example, level 6 of 15 gives 40.
        int curPercent = currentVolume * 100 / maxVolume;
        mVoiceSeekBar.setProgress(curPercent);
        if (currentVolume == 0) {
            mVoiceView.setImageResource(R.mipmap.play_voice_icon_2);
        }
        // Spins the loading image forever: one full turn per second about its centre, at constant
        // speed.
        Animation rotateAnimation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(1000L);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        mImageView.startAnimation(rotateAnimation);
        // Runs last, once views, listeners and the receiver are ready.
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing this ends the one-second progress loop at its next tick. A new onPrepared, or
        // onResume on a video that is still prepared, starts that loop again.
        isResumed = false;
        if (mVideo.isPlaying()) {
            mVideo.pause();
        }
        CommonHelper.onPageEnd(PlayerActivity.class.getSimpleName());
        CommonHelper.onPagePause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        // A video that is still prepared gets no new onPrepared, so the loading view is hidden and
        // the progress loop restarted here. Otherwise the loading view is hidden again by
        // onPrepared or by showReplayOverlay.
        if (mVideo.getDuration() > 0) {
            mLoadingView.setVisibility(View.GONE);
            mHandler.removeCallbacks(progressTask);
            mHandler.post(progressTask);
        } else {
            mLoadingView.setVisibility(View.VISIBLE);
        }
        CommonHelper.onPageStart(PlayerActivity.class.getSimpleName());
        CommonHelper.onPageResume(this);
    }

    /**
     * Reads the Intent extras, picks the file or URL to play, finds the next lesson and starts
     * playback. In local mode it returns early with a toast, without playing, when the lesson has
     * no usable file.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String playUrl = null;
            isLocalMode = intent.getBooleanExtra("IS_LOCAL", false);
            seekPosition = intent.getIntExtra("SEEK_TO", seekPosition);
            // SEEK_TO falls back to the current field (0 in a fresh instance) and is removed at
            // once, so a later recreate for another lesson starts from the beginning.
            intent.removeExtra("SEEK_TO");
            downloadManager = VideoDownloadManager.getInstance();
            if (isLocalMode) {
                String courseId = intent.getStringExtra("COURSEID");
                lessonId = intent.getStringExtra("LESSONID");
                downloadedTasks = downloadManager.findByCourseId(courseId);
                // A null result shows a toast and the page never plays; the loading view stays up.
                if (downloadedTasks == null) {
                    ToastUtils.showToastResId(this, R.string.file_not_exist);
                    return;
                } else {
                    // i counts tasks visited, so after a match it is the index just past the
                    // matched task. With tasks A, B, C and B matched, i is 2 and C becomes next.
                    // With no match, i equals the size and no next lesson is set.
                    int i = 0;
                    DownloadTask downloadTask;
                    for (DownloadTask task : downloadedTasks) {
                        i++;
                        if (task.getLessonId().equals(lessonId)) {
                            downloadTask = task;
                            playUrl = downloadTask.getFileSavePath();

                            mNameTextView.setText(downloadTask.getLessonTitle());
                            // A task whose file is gone is deleted from the download records
                            // before giving up.
                            if (!FileUtils2.fileExists(playUrl)) {
                                try {
                                    downloadManager.deleteDownload(downloadTask);
                                } catch (DbException e) {
                                    Logger.e(e);
                                }
                                ToastUtils.showToastResId(this, R.string.file_not_exist);
                                return;
                            }
                            try {
                                // localPath is set only when encryptWithBackup returns without
                                // throwing, so onDestroy calls restoreIfCached only for such
                                // files.
                                SecureFileCache.encryptWithBackup(this, playUrl);
                                localPath = playUrl;
                            } catch (FileNotFoundException e) {
                                Logger.e(e);
                            } catch (IOException e) {
                                Logger.e(e);
                            }
                            break;
                        }
                    }
                    if (i < downloadedTasks.size()) {
                        downloadTask = downloadedTasks.get(i);
                        nextLessonId = downloadTask.getLessonId();
                    }
                    if (playUrl == null) {
                        ToastUtils.showToastResId(this, R.string.file_not_exist);
                        return;
                    }
                }

                mDownloadView.setVisibility(View.GONE);
            } else {
                CourseDetailEntity.LessonItem item = (CourseDetailEntity.LessonItem) intent.getSerializableExtra("ITEM");
                Bundle bundle = intent.getBundleExtra("DATA");
                DownloadTask task = downloadManager.findByVideoId(item.videoID);
                // A finished download of the same video is preferred over the stream.
                if (task != null && task.getState() == DownloadState.FINISHED) {
                    playUrl = task.getFileSavePath();
                    // A finished task whose file is missing falls back to the stream URL and drops
                    // the stale task.
                    if (!FileUtils2.fileExists(playUrl)) {
                        playUrl = item.videoUrl;
                        try {
                            downloadManager.deleteDownload(task);
                        } catch (DbException e) {
                            Logger.e(e);
                        }
                    } else {
                        try {
                            SecureFileCache.encryptWithBackup(this, playUrl);
                            localPath = playUrl;
                        } catch (FileNotFoundException e) {
                            Logger.e(e);
                        } catch (IOException e) {
                            Logger.e(e);
                        }
                        // Hidden only when a local copy plays; streamed lessons keep the download
                        // button.
                        mDownloadView.setVisibility(View.GONE);
                    }
                } else {
                    playUrl = item.videoUrl;
                }
                courseDetail = (CourseDetailEntity) bundle.getSerializable("detail");
                // The sortName without its first and last characters is parsed as the lesson
                // number. The first lessonItems entry, in list order, with a larger number becomes
                // nextLesson.
                int order = CommonHelper.parseInt(item.sortName.substring(1, item.sortName.length() - 1));
                for (CourseDetailEntity.LessonItem lesson : courseDetail.lessonItems) {
                    if (CommonHelper.parseInt(lesson.sortName.substring(1, lesson.sortName.length() - 1)) > order) {
                        nextLesson = lesson;
                        break;
                    }
                }
                mNameTextView.setText(item.title);
                // The lesson id kept as a tag lets toggleLessonList mark the current lesson.
                mNameTextView.setTag(item.id);
            }
            // In local mode playUrl is set here; a lesson with no downloaded task returns above.
            playVideo(playUrl);
        } else {
            // With no Intent the page closes.
            finish();
        }
    }

    @OnClick({2131624148, 2131624152, 2131624153, 2131624146})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.play_btn) {
            // Pausing cancels the auto-hide, so the controls stay up while paused. Starting
            // schedules hiding in five seconds.
            if (mVideo.isPlaying()) {
                mVideo.pause();
                mHandler.removeCallbacks(hideControlsTask);
                mPlay.setImageResource(R.mipmap.play_start_bth);
            } else {
                mVideo.start();
                mHandler.postDelayed(hideControlsTask, 5000L);
                mPlay.setImageResource(R.mipmap.play_stop_bth);
            }
            // After completion the overlay is up and the video is stopped at its end. start runs
            // above, and this seek to 0 replays from the beginning.
            if (mOverView.getVisibility() == View.VISIBLE) {
                mOverView.setVisibility(View.GONE);
                mPlay.setImageResource(R.mipmap.play_stop_bth);
                mVideo.seekTo(0);
            }
        } else if (id == R.id.btn_voice) {
            toggleVoiceBar();
        } else if (id == R.id.menu) {
            toggleLessonList();
        } else if (id == R.id.btn_download) {
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Stored back into seekPosition, so a reconnect restart or a prepare resumes
                    // from here.
                    seekPosition = mVideo.getCurrentPosition();
                    if (seekPosition > 0) {
                        mPlayTime.setText(formatTime(seekPosition));
                        // Progress as a percent of duration; 30000 of 120000 ms gives 25.
                        int percent = (seekPosition * 100 / mVideo.getDuration());
                        mSeekBar.setProgress(percent);
                        // Within the last 100 ms the time and bar reset to zero, matching the
                        // replay overlay.
                        if (seekPosition > mVideo.getDuration() - 100) {
                            mPlayTime.setText("00:00");
                            mSeekBar.setProgress(0);
                        }
                        // The VideoView's buffered percent shows as the secondary bar.
                        mSeekBar.setSecondaryProgress(mVideo.getBufferPercentage());
                    } else {
                        mPlayTime.setText("00:00");
                        mSeekBar.setProgress(0);
                    }
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Calls toggleControls(false), which hides the bars when the top bar is visible.
     */
    private Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            toggleControls(false);
        }
    };

    /**
     * While resumed, it reschedules itself one second ahead and sends a progress tick. Once
     * isResumed is false it stops, and each restart site removes it first so only one loop runs.
     */
    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (isResumed) {
                mHandler.postDelayed(this, 1000);
                mHandler.sendEmptyMessage(1);
            }
        }
    };

    /**
     * Posted five seconds after a volume gesture; the volume button cancels it when opening the
     * bar.
     */
    private Runnable hideVoiceBarTask = new Runnable() {
        @Override
        public void run() {
            mVoiceSeekBar.setVisibility(View.INVISIBLE);
        }
    };
    /**
     * Touching a bar holds the controls open, and releasing it schedules hiding in five seconds.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mHandler.postDelayed(hideControlsTask, 5000L);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mHandler.removeCallbacks(hideControlsTask);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // Only user drags act, so the progress tick's setProgress calls never seek the video
            // or change the volume.
            if (fromUser) {
                if (seekBar == mSeekBar) {
                    // Percent back to milliseconds: progress 25 of a 600000 ms video seeks to
                    // 150000.
                    int location = mVideo.getDuration() * progress / 100;
                    mVideo.seekTo(location);
                    // Dragging after completion hides the replay overlay and shows the pause icon.
                    if (mOverView.getVisibility() == View.VISIBLE) {
                        mOverView.setVisibility(View.GONE);
                        mPlay.setImageResource(R.mipmap.play_stop_bth);
                    }
                } else if (seekBar == mVoiceSeekBar) {
                    int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // Percent to stream level, truncated: 40 with a maximum of 15 sets level 6.
                    // Flags 0 shows no system volume panel.
                    int position = streamMaxVolume * progress / 100;
                    //调整声音
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, position, 0);
                }
            }
        }
    };

    /**
     * 屏幕的宽
     */
    private float screenWidth;
    private float screenHeight;

    /**
     * 设置支持的最大间距 dp[18]
     */
    private int touchSlop;

    /**
     * downX(浮点)
     */
    private float touchDownX;
    private float touchDownY;
    /**
     * downX(整型)
     */
    private int touchDownIntX;
    /**
     * Integer copies of the ACTION_DOWN point. Moves leave them unchanged, so the tap test on
     * ACTION_UP measures from where the finger first landed.
     */
    private int touchDownIntY;
    /**
     * Cleared on ACTION_UP when the finger ends more than touchSlop from the down point, and set
     * back to true after each gesture.
     */
    private boolean isTap = true;
    /**
     * A tap toggles the controls. A vertical drag changes volume on the right half and goes to the
     * brightness handlers on the left half, and a horizontal drag goes to the seek handlers. It
     * always returns true so the view receives the whole gesture.
     */
    private View.OnTouchListener videoTouchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float rawX = event.getX();
            float rawY = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownX = rawX;
                    touchDownY = rawY;
                    touchDownIntX = (int) rawX;
                    touchDownIntY = (int) rawY;
                    break;

                case MotionEvent.ACTION_UP:
                    // Compared against the down point, not the last move. With touchSlop at 27 px,
                    // a finger that drifts 30 px is no tap even if every move step was short.
                    if (Math.abs(rawX - touchDownIntX) > touchSlop || Math.abs(rawY - touchDownIntY) > touchSlop) {
                        isTap = false;
                    }
                    // Resets the float anchor so the next gesture starts from its own ACTION_DOWN.
                    touchDownX = touchDownY = 0;
                    touchDownIntX = 0;
                    if (isTap) {
                        // A tap hides visible controls; otherwise it shows them and schedules
                        // hiding.
                        toggleControls(false);
                    }
                    isTap = true;
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Measured from the last handled move, because the anchor moves below, so each
                    // step is incremental.
                    float deltaX = rawX - touchDownX;
                    float deltaY = rawY - touchDownY;
                    float absDeltaX = Math.abs(deltaX);
                    float absDeltaY = Math.abs(deltaY);

                    /**
                     * 判断手势左右 or 上下
                     */
                    boolean vertical = false;
                    // Past touchSlop on both axes, the larger axis wins; past it on one axis, that
                    // axis wins. Any other case, including an axis exactly at touchSlop, is
                    // ignored and the anchor stays, so small moves add up until an axis passes.
                    if (absDeltaX > touchSlop && absDeltaY > touchSlop) {
                        vertical = absDeltaX < absDeltaY;
                    } else if (absDeltaX < touchSlop && absDeltaY > touchSlop) {
                        vertical = true;
                    } else if (absDeltaX > touchSlop && absDeltaY < touchSlop) {
                        vertical = false;
                    } else {
                        break;
                    }

                    if (vertical) {
                        //left/right 亮度 和 音量 控制
                        if (rawX < screenWidth / 2) {//左侧
                            // Downward motion (positive deltaY) lowers the value and upward motion
                            // raises it.
                            if (deltaY > 0) {
                                decreaseBrightness(absDeltaY);
                            } else if (deltaY < 0) {
                                increaseBrightness(absDeltaY);
                            }
                        } else {//右侧
                            if (deltaY > 0) {
                                decreaseVolume(absDeltaY);
                            } else if (deltaY < 0) {
                                increaseVolume(absDeltaY);
                            }
                        }
                    } else {
                        if (deltaX > 0) {
                            seekForward(absDeltaX);
                        } else if (deltaX < 0) {
                            seekBackward(absDeltaX);
                        }
                    }
                    // Moves the anchor to this point so the next step measures only new motion.
                    touchDownX = rawX;
                    touchDownY = rawY;
                    break;

            }
            return true;
        }
    };

    private void seekBackward(float delta) {
        //do nothing
    }

    private void seekForward(float delta) {
        //do nothing
    }

    /**
     * A full-height drag spans three times the volume range. With height 1920 and maximum 15, a
     * 320 px step is 7.5, truncated to 7; a 40 px step truncates to 0 and changes nothing. The
     * result is clamped at 0 and shown on the volume bar, which hides five seconds after the last
     * step.
     */
    private void decreaseVolume(float delta) {
        int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        //移动越多 变化越多
        int deltaPosition = (int) (delta / screenHeight * streamMaxVolume * 3);
        streamVolume = Math.max(streamVolume - deltaPosition, 0);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, 0);
        int curPercent = streamVolume * 100 / streamMaxVolume;
        if (mVoiceSeekBar.getVisibility() != View.VISIBLE) {
            mVoiceSeekBar.setVisibility(View.VISIBLE);
        }
        mVoiceSeekBar.setProgress(curPercent);
        mHandler.removeCallbacks(hideVoiceBarTask);
        mHandler.postDelayed(hideVoiceBarTask, 5000L);
    }

    /**
     * Same scaling as decreaseVolume, but clamped at the stream maximum: level 10 plus a step of 7
     * with maximum 15 ends at 15, shown as 100 percent.
     */
    private void increaseVolume(float delta) {
        int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        //移动越多 增加的越多
        int deltaPosition = (int) (delta / screenHeight * streamMaxVolume * 3);
        streamVolume = Math.min(streamVolume + deltaPosition, streamMaxVolume);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, 0);
        int curPercent = streamVolume * 100 / streamMaxVolume;
        if (mVoiceSeekBar.getVisibility() != View.VISIBLE) {
            mVoiceSeekBar.setVisibility(View.VISIBLE);
        }
        mVoiceSeekBar.setProgress(curPercent);
        mHandler.removeCallbacks(hideVoiceBarTask);
        mHandler.postDelayed(hideVoiceBarTask, 5000L);
    }

    private void decreaseBrightness(float delta) {
    //do nothing
    }

    private void increaseBrightness(float delta) {
    //do nothing
    }

    @SuppressLint("ClickableViewAccessibility")
    private View.OnTouchListener listViewTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                mHandler.removeCallbacks(hideControlsTask);
                mHandler.postDelayed(hideControlsTask, 5000L);
            }
            return false;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the progress loop and pending hide tasks so none of them touch the views after
        // destroy.
        mHandler.removeCallbacksAndMessages(null);
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            // Nulling guards against unregistering twice.
            networkReceiver = null;
        }
        // Non-empty only when a local file went through encryptWithBackup in initData.
        if (!TextUtils.isEmpty(localPath)) {
            try {
                SecureFileCache.restoreIfCached(this, localPath);
            } catch (Exception e) {
                Logger.e(e);
            }
        }
    }

    /**
     * Sets the source and attaches the listeners; the controls, seek and progress loop wait for
     * onPrepared.
     */
    private void playVideo(String url) {
        mVideo.setVideoPath(url);
        mVideo.requestFocus();
        mVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mLoadingView.setVisibility(View.GONE);
                mVideo.start();
                // Seeks after start to the restored seekPosition, which is 0 for a fresh lesson.
                mVideo.seekTo(seekPosition);
                mHandler.removeCallbacks(hideControlsTask);
                mHandler.postDelayed(hideControlsTask, 5000);
                mDurationTime.setText(formatTime(mVideo.getDuration()));
                // Removing first keeps a single one-second loop even when prepare fires more than
                // once.
                mHandler.removeCallbacks(progressTask);
                mHandler.post(progressTask);
            }
        });
        mVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mi) {
                // To advance, the next lesson is written into the Intent and the page recreated.
                // With no next lesson, the replay overlay shows instead.
                if (isLocalMode) {
                    if (!TextUtils.isEmpty(nextLessonId)) {
                        getIntent().putExtra("LESSONID", nextLessonId);
                        restartActivity();
                        return;
                    }
                } else if (nextLesson != null) {
                    getIntent().putExtra("ITEM", nextLesson);
                    restartActivity();
                    return;
                }

                showReplayOverlay();

            }
        });
        mVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error handled, so VideoView shows no error dialog and
                // onCompletion does not run. The loading view stays up.
                mLoadingView.setVisibility(View.VISIBLE);
                return true;
            }
        });
        mVideo.setOnTouchListener(videoTouchListener);
    }

    /**
     * The end state when there is no next lesson: play icon, zeroed time and bar, overlay shown,
     * and controls kept up with no auto-hide because alwaysShow is true.
     */
    private void showReplayOverlay() {
        mPlay.setImageResource(R.mipmap.play_start_bth);
        mPlayTime.setText("00:00");
        mSeekBar.setProgress(0);
        mLoadingView.setVisibility(View.GONE);
        mOverView.setVisibility(View.VISIBLE);
        toggleControls(true);
    }

    /**
     * recreate() builds a new instance with the same Intent, so extras set on getIntent()
     * beforehand are read by its initData. Fields such as seekPosition start over.
     */
    final void restartActivity() {
        recreate();
    }

    @SuppressLint("SimpleDateFormat")
    private String formatTime(long duration) {
        // Whole minutes and seconds, as the other players show them. A duration of 3725000 ms
        // renders as "62:05".
        long totalSeconds = duration / 1000;
        return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    /**
     * Opening from the button cancels a pending gesture hide, so the bar stays until toggled again
     * or the controls hide.
     */
    private void toggleVoiceBar() {
        if (mVoiceSeekBar.getVisibility() == View.VISIBLE) {
            mVoiceSeekBar.setVisibility(View.INVISIBLE);
        } else {
            mHandler.removeCallbacks(hideVoiceBarTask);
            mVoiceSeekBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the list once, marked by a tag of 0, and each call then flips its visibility. The
     * current lesson is checked by lesson id in local mode, and by the id tag on mNameTextView
     * online.
     */
    private void toggleLessonList() {

        if (mListView.getTag() == null) {
            //list adapter
            ArrayList<SubjectItem> items = new ArrayList<>();
            SubjectItem subjectItem;
            if (isLocalMode) {
                for (DownloadTask task : downloadedTasks) {
                    subjectItem = new SubjectItem(task);
                    items.add(subjectItem);
                    if (task.getLessonId().equals(lessonId)) {
                        subjectItem.isChecked = true;
                    }
                }
            } else {
                for (CourseDetailEntity.LessonItem lesson : courseDetail.lessonItems) {
                    subjectItem = new SubjectItem(lesson);
                    items.add(subjectItem);
                    if (lesson.id.equals(mNameTextView.getTag())) {
                        subjectItem.isChecked = true;
                    }
                }
            }

            mListView.setBackgroundResource(R.color.dark_black);
            mListView.setDividerHeight(0);
            mListView.setSelector(R.drawable.blank_drawable);

            SubjectMenuAdapter adapter = new SubjectMenuAdapter(items);
            mListView.setAdapter(adapter);
            mListView.setOnTouchListener(listViewTouchListener);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                    SubjectItem subjectItem = (SubjectItem) parent.getItemAtPosition(position);
                    // Choosing the current lesson just hides the controls. Any other lesson is
                    // written into the Intent and the page is recreated; with SEEK_TO already
                    // removed, it plays from the start.
                    if (subjectItem.isChecked) {
                        toggleControls(false);
                    } else {
                        Intent intent = getIntent();
                        if (isLocalMode) {
                            intent.putExtra("LESSONID", subjectItem.id);
                        } else {
                            intent.putExtra("ITEM", subjectItem);
                        }
                        restartActivity();
                    }
                }
            });
            mListView.setTag(0);
        }
        if (mListView.getVisibility() == View.VISIBLE) {
            mListView.setVisibility(View.GONE);
        } else {
            mListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When the top bar is visible and alwaysShow is false, both bars slide out and go GONE at
     * animation end, the volume bar and list close, and the pending hide is dropped. Otherwise
     * both bars slide in, and hiding is rescheduled for five seconds only when alwaysShow is
     * false.
     */
    private void toggleControls(boolean alwaysShow) {
        if (mTopView.getVisibility() == View.VISIBLE && !alwaysShow) {
            mHandler.removeCallbacks(hideControlsTask);
            mTopView.clearAnimation();
            Animation topAnimation = AnimationUtils.loadAnimation(this, R.anim.option_leave_from_top);
            topAnimation.setAnimationListener(new NoopAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    mTopView.setVisibility(View.GONE);
                }
            });
            mTopView.startAnimation(topAnimation);

            mBottomView.clearAnimation();
            Animation bottomAnimation = AnimationUtils.loadAnimation(this, R.anim.option_leave_from_bottom);
            bottomAnimation.setAnimationListener(new NoopAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    mBottomView.setVisibility(View.GONE);
                }
            });
            mBottomView.startAnimation(bottomAnimation);
            mVoiceSeekBar.setVisibility(View.INVISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            mTopView.setVisibility(View.VISIBLE);
            mTopView.clearAnimation();
            Animation topAnimation = AnimationUtils.loadAnimation(this, R.anim.option_entry_from_top);
            mTopView.startAnimation(topAnimation);

            mBottomView.setVisibility(View.VISIBLE);
            mBottomView.clearAnimation();
            Animation bottomAnimation = AnimationUtils.loadAnimation(this, R.anim.option_entry_from_bottom);
            mBottomView.startAnimation(bottomAnimation);

            if (!alwaysShow) {
                mHandler.removeCallbacks(hideControlsTask);
                mHandler.postDelayed(hideControlsTask, 5000L);
            }
        }
    }


    /**
     * An empty AnimationListener, so callers override only onAnimationEnd.
     */
    class NoopAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
            //NOOP
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            //NOOP
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            //NOOP
        }

    }

}
