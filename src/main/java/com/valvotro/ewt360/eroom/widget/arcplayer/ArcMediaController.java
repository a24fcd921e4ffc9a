/*
 * Overlay controller for a MediaPlayerControl set through setMediaPlayer. It inflates top and
 * bottom bars with a seek bar scaled 0–1000, play, download, danmaku and menu buttons, and a
 * playlist menu. show reveals the bars, posts progressUpdater to refresh the seek bar and time
 * labels on each whole second while playing and visible, and schedules autoHider to hide them
 * after a timeout. Touches reach a GestureDetectorCompat: a single tap toggles the bars, a double
 * tap calls the play listener, and a horizontal drag previews a seek that onTouchEvent applies on
 * finger up. Button and menu actions go to listeners the host sets.
 */
package com.valvotro.ewt360.eroom.widget.arcplayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ijk.widget.IMediaController;
import com.valvotro.android.videoscada.ScadaManager;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.model.RePlaySeriesVideoInfoBean;
import com.orhanobut.logger.Logger;

import java.util.Formatter;
import java.util.List;
import java.util.Locale;

/**
 *
 * 自定义mediacontroller
 *
 */

public class ArcMediaController extends RelativeLayout implements IMediaController {

    /**
     * Null unless the constructing context is an Activity.
     */
    Activity activity;
    View topLayout;
    View bottomLayout;
    ImageView playButton;
    TextView subjectName;
    TextView playTime;
    TextView totalTime;
    ImageView downloadButton;
    ImageView danmakuButton;
    SeekBar seekBar;
    TextView menuButton;
    ListView menuList;

    View gestureProgressLayout; //手势状态
    TextView deltaTime;
    TextView gestureProgressTime;

    /**
     * Shared buffer that formatter writes into; formatTime resets its length before each use and
     * returns a copy through toString.
     */
    StringBuilder formatBuilder;
    Formatter formatter;
    GestureDetectorCompat gestureDetector;

    private MediaController.MediaPlayerControl player;
    /**
     * True between show and hide; progressUpdater reschedules itself only while this holds.
     */
    private boolean controlsVisible;
    /**
     * True while the seek bar thumb is dragged; updateProgress then returns 0 without touching the
     * views, so it does not fight the finger.
     */
    private boolean userSeeking;
    private int gestureStartPosition; //手势滑动开始时的视频位置
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Stays 0 until a drag picks a mode, then stays fixed for that gesture. Mode 1 is a vertical
     * drag at the right quarter, 2 a vertical drag at the left quarter, and 3 a horizontal seek
     * drag. It is reset to 0 on every ACTION_UP.
     */
    int gestureMode = 0;
    /**
     * Seek offset in milliseconds from gestureStartPosition, clamped by showSeekDelta and applied
     * when the finger lifts.
     */
    int seekTarget;

    public ArcMediaController(Context context) {
        super(context);
        // Same initialisation in all three constructors: keep the Activity if there is one, then
        // build the views.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        initViews();
    }

    public ArcMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        initViews();
    }

    public ArcMediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        initViews();
    }

    public void initViews() {
        // Inflates the layout as children of this view, so the findViewById calls below search it
        // and need every one of these ids present.
        LayoutInflater.from(getContext()).inflate(R.layout.eroom_arc_media_controller, ArcMediaController.this);
        subjectName = (TextView) findViewById(R.id.subject_name);
        playButton = (ImageView) findViewById(R.id.play_btn);
        totalTime = (TextView) findViewById(R.id.total_time);
        playTime = (TextView) findViewById(R.id.play_time);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        downloadButton = (ImageView) findViewById(R.id.btn_download);
        danmakuButton = (ImageView) findViewById(R.id.ivLiveDanOnoff);
        gestureProgressLayout = findViewById(R.id.gesture_progress_layout);
        deltaTime = (TextView) findViewById(R.id.delta_time);
        gestureProgressTime = (TextView) findViewById(R.id.geture_tv_progress_time);
        topLayout =findViewById(R.id.top_layout);
        bottomLayout = findViewById(R.id.bottom_layout);
        menuButton = (TextView) findViewById(R.id.menu);
        menuList = (ListView) findViewById(R.id.menu_list);
        playButton.setOnClickListener(controlClickListener);
        downloadButton.setOnClickListener(controlClickListener);
        danmakuButton.setOnClickListener(controlClickListener);
        menuButton.setOnClickListener(controlClickListener);
        danmakuButton.setSelected(true); //默认打开弹幕

        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());

        // Progress is kept in thousandths of the duration; for example, 45 s into a 180 s video is
        // 250.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        gestureDetector = new GestureDetectorCompat(getContext(), new GestureListener());

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        // Without a player no touch is consumed and the gesture state is left alone.
        if (player != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Ends a seek drag: jumps to start plus the clamped offset, hides the seek
                // overlay, clears both values and re-arms the auto-hide that onScroll cancelled
                // when the drag began.
                if (gestureMode == 3) { // 播放进度调节
                    player.seekTo(seekTarget + gestureStartPosition);
                    gestureProgressLayout.setVisibility(GONE);
                    seekTarget = 0;
                    gestureStartPosition = 0;
                    postDelayed(autoHider, 3000);
                }
                gestureMode = 0;
            }
        } else {
            return false;
        }
        // Every event, including an ACTION_UP handled above, still reaches the detector so taps
        // are recognised. Its true answer for ACTION_DOWN, from onDown, keeps the rest of the
        // gesture coming to this view.
        result = gestureDetector.onTouchEvent(event);
        return result;
    }


    /**
     * 控制栏按钮点击
     */
    OnClickListener controlClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.play_btn) {
                // Re-shows the bars for 3 s before passing the click to the host; this handler
                // does not toggle playback itself.
                show(3000);
                if (playClickListener != null) {
                    playClickListener.onClick(v);
                }
            } else if (id == R.id.btn_download) {
                if (downloadClickListener != null) {
                    downloadClickListener.onClick(v);
                }
            } else if (id == R.id.ivLiveDanOnoff) {
                if (danmakuClickListener != null) {
                    // The selection flips only when a listener is set, and before the listener
                    // runs, so the listener sees the new state.
                    danmakuButton.setSelected(!danmakuButton.isSelected());
                    danmakuClickListener.onClick(v);
                }
            } else if (id == R.id.menu) {
                // The menu button's selected state follows whether the playlist is visible.
                if (menuButton.isSelected()) {
                    menuButton.setSelected(false);
                    menuList.setVisibility(GONE);
                } else {
                    menuButton.setSelected(true);
                    menuList.setVisibility(VISIBLE);
                }
            }
        }
    };

    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            int pos = updateProgress();
            if (!userSeeking && controlsVisible && player != null && player.isPlaying()) {
                // Waits until the next whole-second mark of the position: at 12345 ms the delay is
                // 1000 - 345 = 655 ms. The chain stops while seeking, hidden, paused or without a
                // player; show and onStopTrackingTouch restart it.
                ArcMediaController.this.postDelayed(progressUpdater, 1000 - (pos % 1000));
            }
        }
    };

    private final Runnable autoHider = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        boolean tracking = false;

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            Logger.i("ArcMediaController","onStartTrackingTouch: ");
            // An hour-long timeout keeps the bars up during the drag, and removing progressUpdater
            // stops it from moving the thumb under the finger.
            show(3600000);
            userSeeking = true;
            removeCallbacks(progressUpdater);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            Logger.i("ArcMediaController","onProgressChanged: fromuser=" + fromuser+",progress="+progress);
            // Calls to setProgress from updateProgress or showSeekDelta arrive with fromuser false
            // and are ignored here.
            if (!fromuser || player == null) {
                return;
            }
            long duration = player.getDuration();
            // Long arithmetic avoids int overflow; a duration of 600000 ms at progress 250 seeks
            // to 150000 ms. The player is seeked on every change during the drag, not only on
            // release.
            long newposition = (duration * progress) / 1000L;
            player.seekTo((int) newposition);
            Logger.i("ArcMediaController","onProgressChanged: duration=" + duration+",progress="+progress);
            if (playTime != null) {
                playTime.setText(formatTime((int) newposition));
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            Logger.i("ArcMediaController","onStopTrackingTouch: ");
            // userSeeking is cleared first because updateProgress returns early while it is set;
            // then the bars get a fresh 3 s timeout and the update chain restarts.
            userSeeking  = false;
            updateProgress();
            updatePausePlay();
            show(3000);
            post(progressUpdater);
        }
    };


    @Override
    public void hide() {
        // Does nothing when already hidden; otherwise it stops the update chain and also closes
        // the playlist menu.
        if (controlsVisible) {
            removeCallbacks(progressUpdater);
            topLayout.setVisibility(GONE);
            bottomLayout.setVisibility(GONE);
            menuList.setVisibility(GONE);
            menuButton.setSelected(false);
            controlsVisible = false;
        }
    }

    @Override
    public boolean isShowing() {
        return controlsVisible;
    }

    @Override
    public void setAnchorView(View view) {
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (playButton != null) {
            playButton.setEnabled(enabled);
        }

        if (downloadButton != null) {
            downloadButton.setEnabled(enabled);
        }

        if (danmakuButton != null) {
            danmakuButton.setEnabled(enabled);
        }

        if (seekBar != null) {
            seekBar.setEnabled(enabled);
        }
        // After the four controls take the requested state, this may disable the play button and
        // seek bar again when the player cannot pause or seek; the menu button is not changed.
        updateControlsEnabled();
    }


    @Override
    public void setMediaPlayer(MediaController.MediaPlayerControl player) {
        Logger.i("ArcMediaController", "setMediaPlayer: ");
        this.player = player;
        // Refreshes the play icon for the new player; a null player leaves the icon as it was.
        updatePausePlay();
    }


    @Override
    public void show(int timeout) {
        Logger.i("ArcMediaController", "show: timeout="+timeout);
        // Only the change from hidden to visible refreshes progress, focuses play, applies the
        // enable rules and shows the bars. The icon refresh, the progress post and the timeout
        // handling below run on every call.
        if (!controlsVisible) {
            updateProgress();
            if (playButton != null) {
                playButton.requestFocus();
            }
            updateControlsEnabled();
            topLayout.setVisibility(VISIBLE);
            bottomLayout.setVisibility(VISIBLE);
            controlsVisible =true;
        }
        updatePausePlay();
        post(progressUpdater);
        // A timeout of 0 sets no new hide timer but leaves any autoHider already pending in place.
        if (timeout != 0) {
            removeCallbacks(autoHider);
            postDelayed(autoHider, timeout);
        }
    }


    /**
     * Returns the current position in ms for progressUpdater's timing, or 0 when there is no
     * player or the user is seeking.
     */
    private int updateProgress() {
        if (player == null || userSeeking) {
            return 0;
        }
        long position = player.getCurrentPosition();
        long duration = player.getDuration();
        if (seekBar != null) {
            // Skipped when duration is 0 or unknown to avoid dividing by zero; the time labels are
            // still set.
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1000L * position / duration;
                seekBar.setProgress((int) pos);
            }
            int percent = player.getBufferPercentage();
            // Buffer percentage 0–100 is multiplied by 10 to match the seek bar's maximum of 1000.
            seekBar.setSecondaryProgress(percent * 10);
            Logger.i("ArcMediaController", "updateProgress: percent="+percent);
        }

        if (totalTime != null) {
            totalTime.setText(formatTime((int) duration));
        }

        if (playTime != null) {
            playTime.setText(formatTime((int) position));
        }
        return (int) position;
    }

    // 显示手势滑动后的状态
    public void showSeekDelta(int delta) {
        if (player == null) {
            return;
        }
        int duration = player.getDuration();
        if (duration == 0) {
            return;
        }

        // Clamps so that start plus offset stays within 0..duration. With duration 100000, start
        // 90000 and delta 20000 the target becomes 10000. With start 5000 and delta -8000 it
        // becomes -5000.
        int maxDelta = duration - gestureStartPosition;
        seekTarget = delta;
        if (delta > maxDelta) {
            seekTarget = maxDelta;
        }

        if (gestureStartPosition + delta < 0) {
            seekTarget = -gestureStartPosition;
        }

        // The sign goes in front of the label, while formatTime receives the absolute offset.
        String operate = seekTarget < 0 ? "-" : "+";
        String durationTimeStr = formatTime(Math.abs(seekTarget));
        String progressTimeStr = formatTime(gestureStartPosition + seekTarget);
        String allTimeStr = formatTime(duration);

        deltaTime.setText(operate + durationTimeStr);
        playTime.setText(progressTimeStr);
        gestureProgressTime.setText(progressTimeStr +"/"+allTimeStr);
        // Float division keeps the fraction: (90000 + 10000) / 100000 * 1000 gives 1000, the end
        // of the bar.
        int progressValue = (int) (((float) seekTarget + gestureStartPosition) / duration * 1000.0F);
        seekBar.setProgress(progressValue);
        gestureProgressLayout.setVisibility(VISIBLE);

    }

    @Override
    public void show() {
        Logger.i("ArcMediaController", "show: ");
        // Default visible time is 3 s.
        show(3000);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * Lets the host cancel any queued refresh and auto-hide; onDetachedFromWindow does not do
     * this.
     */
    public void clearPendingCallbacks() {
        removeCallbacks(progressUpdater);
        removeCallbacks(autoHider);
    }


    public void togglePlayback() {
        doPauseResume();
    }

    private void doPauseResume() {
        Logger.i("ArcMediaController", "doPauseResume: ");
        if (player == null) {
            return;
        }

        // ScadaManager is paused or started together with the player so both follow the same
        // state.
        if (player.isPlaying()) {
            player.pause();

            ScadaManager.getInstance().pause();
        } else {
            player.start();
            ScadaManager.getInstance().start();
        }
        updatePausePlay();
    }

    private void updatePausePlay() {
        Logger.i("ArcMediaController", "updatePausePlay: ");
        if (player == null) {
            return;
        }

        // The stop image shows while playing and the start image while paused.
        if (player.isPlaying()) {
            playButton.setImageResource(R.mipmap.play_stop_bth);
        } else {
            playButton.setImageResource(R.mipmap.play_start_bth);
        }
    }


    /**
     * Only ever disables controls; they are enabled again only through setEnabled.
     */
    private void updateControlsEnabled() {
        if (player == null) {
            return;
        }

        try {
            if (playButton != null && !player.canPause()) {
                playButton.setEnabled(false);
            }
            if (seekBar != null && !player.canSeekBackward() && !player.canSeekForward()) {
                seekBar.setEnabled(false);
            }
        } catch (IncompatibleClassChangeError ex) {

        }
    }

    /**
     * Drops milliseconds and shows hours only from one hour up: 3725000 ms gives "1:02:05", 65000
     * ms gives "01:05".
     */
    private String formatTime(int millisecond) {
        int secondTotal = millisecond / 1000;
        int second = secondTotal % 60;
        int minute = (secondTotal / 60) % 60;
        int hour = secondTotal / 3600;
        formatBuilder.setLength(0);
        if (hour > 0) {
            return formatter.format("%d:%02d:%02d", hour, minute, second).toString();
        } else {
            return formatter.format("%02d:%02d", minute, second).toString();
        }

    }

    public void setTitle(String title) {
        subjectName.setText(title);
    }

    /**
     * Host-supplied listeners; while one is null, the matching button does nothing.
     */
    private View.OnClickListener playClickListener;

    private View.OnClickListener downloadClickListener;

    private View.OnClickListener danmakuClickListener;

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            if (player == null) {
                return false;
            }
            // Records where a seek drag starts. Returning true only with a player lets the
            // detector go on to scroll and tap callbacks.
            gestureStartPosition = player.getCurrentPosition();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            float mOldX = e1.getX();
            float x = e2.getX();
            float y1 = e1.getY();
            float y2 = e2.getY();
            // Uses the window manager of the view's context, so any context works here.
            Display disp = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point size = new Point();
            disp.getSize(size);
            // windowHeight holds the display's x size and windowWidth its y size; the thresholds
            // and ratios below use them that way.
            int windowHeight = size.x;
            int windowWidth = size.y;
            // The mode is chosen on the first scroll that finds mode 0. With an x size of 1920, a
            // vertical drag starting past 1440 picks 1 and one starting before 480 picks 2. A
            // vertical drag in between stays 0 and is tried again on the next scroll. A horizontal
            // or equal drag picks 3 and cancels auto-hide so the bars stay up.
            if (gestureMode == 0) {
                if (Math.abs(x - mOldX) < Math.abs(y1 - y2)) {
                    if (mOldX > windowHeight * 3.0 / 4.0) {
                        gestureMode = 1;
                    } else if (mOldX < windowHeight * 1.0 / 4.0) {
                        gestureMode = 2;
                    }
                } else {
                    //进度
                    gestureMode = 3;

                    //不隐藏
                    removeCallbacks(autoHider);
                }
            }

            switch (gestureMode) {
                case 1:
                    // An upward drag gives a positive fraction of the display's y size.
                    adjustVolume((y1 - y2) / windowWidth);
                    break;
                case 2:
                    adjustBrightness((y1 - y2) / windowWidth);
                    break;
                case 3:
                    // The offset is the total horizontal travel since touch-down times 100 ms per
                    // pixel, so a 50 px drag right previews +5000 ms.
                    showSeekDelta((((int) (x - mOldX)) * 1000/10));
                default:
                    break;
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (playClickListener != null) {
                // Passes null as the view, so the play listener must accept a null argument.
                playClickListener.onClick(null);
            }
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Logger.i("ArcMediaController", "onSingleTapConfirmed: ");
            // Each confirmed single tap flips the bars, and showing them starts the default 3 s
            // timeout.
            if (isShowing()) {
                hide();
            }else {
                show();
            }
            return super.onSingleTapConfirmed(e);
        }
    }

    private void adjustBrightness(float percent) {
    }

    private void adjustVolume(float v) {

    }

    /**
     * 设置菜单播放列表
     */
    public void setPlayInfoList(List<RePlaySeriesVideoInfoBean.PlayInfo> list,int selectedIndex,
                                AdapterView.OnItemClickListener itemClickListener){
        // Rows call this listener themselves, with menuList as the parent view.
        this.itemClickListener = itemClickListener;
        // Each call installs a new adapter, replacing the old list and selection.
        menuList.setAdapter(new MenuAdapter(list,selectedIndex));
    }

    public void hideMenuButton() {
        menuButton.setVisibility(GONE);
    }


    public void showMenuButton() {
        menuButton.setVisibility(VISIBLE);
    }

    public void hideDanmakuButton() {
        danmakuButton.setVisibility(GONE);
    }


    public void showDanmakuButton() {
        danmakuButton.setVisibility(VISIBLE);
    }

    public void setPlayBtnOnclickListener(View.OnClickListener playBtnClickListener) {
        this.playClickListener = playBtnClickListener;
    }

    public void setDownloadBtnOnclickListener(View.OnClickListener downloadBtnClickListener) {
        this.downloadClickListener = downloadBtnClickListener;
    }

    public void setDanmakuBtnOnclickListener(View.OnClickListener danmakuBtnClickListener) {
        this.danmakuClickListener = danmakuBtnClickListener;
    }

    public void setDownloadBtnSelect(boolean selected) {
        // A selected download button is also disabled; a later setEnabled(true) enables it again.
        downloadButton.setSelected(selected);
        downloadButton.setEnabled(!selected);
    }

    private class MenuAdapter extends BaseAdapter {
        List<RePlaySeriesVideoInfoBean.PlayInfo> playInfos;
        /**
         * Index of the row drawn as selected; a row click moves it.
         */
        int selectedIndex;

        public MenuAdapter(List<RePlaySeriesVideoInfoBean.PlayInfo> playInfos,int selectedIndex) {
            this.playInfos = playInfos;
            this.selectedIndex = selectedIndex;
        }

        @Override
        public int getCount() {
            // The list given to setPlayInfoList must not be null.
            return playInfos.size();
        }

        @Override
        public Object getItem(int i) {
            return getPlayInfo(i);
        }

        public RePlaySeriesVideoInfoBean.PlayInfo getPlayInfo(int position) {
            return playInfos.get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu,parent,false);
                // The tag caches the row's TextView so recycled rows skip findViewById.
                convertView.setTag(convertView.findViewById(R.id.textView));
            }

            RePlaySeriesVideoInfoBean.PlayInfo playInfo = getPlayInfo(position);
            TextView textView = (TextView) convertView.getTag();
            textView.setText("第"+playInfo.getCurrentstagenum()+"讲  "+playInfo.getTitle());
            textView.setSelected(selectedIndex == position);
            // The click goes on the TextView rather than the ListView item handler. It closes the
            // menu, moves the highlight and reports the position to itemClickListener, and
            // notifyDataSetChanged redraws the highlight. Each bind replaces the listener, so a
            // recycled row reports its current position.
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuList.setVisibility(GONE);
                    menuButton.setSelected(false);
                    selectedIndex = position;
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(menuList,v,position,getItemId(position));
                    }
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }
    }

}
