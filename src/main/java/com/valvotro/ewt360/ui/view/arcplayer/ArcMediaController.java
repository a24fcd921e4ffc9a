/*
 * A full-screen overlay that implements IMediaController for a MediaPlayerControl. It shows a top
 * bar and a bottom bar with a title, play button, seek bar, time labels, download, danmaku and
 * menu controls. show makes the bars visible and starts progressUpdater, which refreshes the time
 * and seek bar once per second while playing. hideRunnable hides the bars after a timeout. Touches
 * go to a gesture detector: a single tap toggles the bars, a double tap forwards to the play
 * listener, and a horizontal drag previews a seek. That seek is applied on ACTION_UP from
 * startPosition plus seekTarget. seeking stops progress updates while the seek bar thumb is
 * dragged.
 */
package com.valvotro.ewt360.ui.view.arcplayer;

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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ijk.widget.IMediaController;
import com.valvotro.ewt360.R;
import com.orhanobut.logger.Logger;

import java.util.Formatter;
import java.util.Locale;

public class ArcMediaController extends RelativeLayout implements IMediaController {

  private final static String LOG_TAG = "ArcMediaController";
  private MediaController.MediaPlayerControl player;

  Activity activity;
  View topLayout;
  View bottomLayout;
  TextView subjectName;
  ImageView playButton;
  TextView playTime;
  SeekBar seekBar;
  TextView totalTime;
  ImageView downloadButton;
  ImageView danmakuButton;

  View gestureProgressLayout;
  TextView deltaTime;
  TextView gestureTimeText;

  StringBuilder formatBuilder;
  Formatter formatter;
  private boolean showing;

  TextView menuButton;
  ListView menuList;
  private View.OnClickListener playClickListener;
  private View.OnClickListener downloadClickListener;
  private View.OnClickListener danmakuClickListener;

  // 0: none, 1: vertical scroll on right side, 2: vertical scroll on left side, 3: horizontal seek
  int gestureMode = 0;
  /**
   * GestureDetectorCompat routes the touch stream into GestureListener, which sets gestureMode,
   * startPosition and seekTarget.
   */
  GestureDetectorCompat gestureDetector;
  /**
   * While true, updateProgress skips its update and progressUpdater stops rescheduling, so the
   * player does not move the thumb under the finger.
   */
  private boolean seeking;
  /**
   * Milliseconds relative to startPosition, clamped by showSeekDelta so the target stays within 0
   * and duration.
   */
  int seekTarget;

  /**
   * Player position in ms, recorded at touch down; horizontal drags measure from it.
   */
  private int startPosition;

  public ArcMediaController(Context context) {
    super(context);
    // activity stays null when the view is built with a non-Activity context.
    if (context instanceof Activity) {
      this.activity = (Activity) context;
    }
    initView();
  }

  public ArcMediaController(Context context, AttributeSet attrs) {
    super(context, attrs);
    if (context instanceof Activity) {
      this.activity = (Activity) context;
    }
    initView();
  }

  public ArcMediaController(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    if (context instanceof Activity) {
      this.activity = (Activity) context;
    }
    initView();
  }

  public void initView() {
    LayoutInflater.from(getContext()).inflate(R.layout.arc_media_controller, this);
    subjectName = (TextView) findViewById(R.id.subject_name);
    playButton = (ImageView) findViewById(R.id.play_btn);
    totalTime = (TextView) findViewById(R.id.total_time);
    playTime = (TextView) findViewById(R.id.play_time);
    seekBar = (SeekBar) findViewById(R.id.seekbar);
    downloadButton = (ImageView) findViewById(R.id.btn_download);
    danmakuButton = (ImageView) findViewById(R.id.ivLiveDanOnoff);
    gestureProgressLayout = findViewById(R.id.gesture_progress_layout);
    deltaTime = (TextView) findViewById(R.id.delta_time);
    gestureTimeText = (TextView) findViewById(R.id.geture_tv_progress_time);
    topLayout = findViewById(R.id.top_layout);
    bottomLayout = findViewById(R.id.bottom_layout);
    menuButton = (TextView) findViewById(R.id.menu);
    menuList = (ListView) findViewById(R.id.menu_list);

    playButton.setOnClickListener(clickListener);
    downloadButton.setOnClickListener(clickListener);
    danmakuButton.setOnClickListener(clickListener);
    menuButton.setOnClickListener(clickListener);
    // The danmaku button starts selected, and each click flips it.
    danmakuButton.setSelected(true);

    formatBuilder = new StringBuilder();
    formatter = new Formatter(formatBuilder, Locale.getDefault());

    // Progress is measured in thousandths of the duration. For example, 30000 ms of 120000 ms is
    // 250.
    seekBar.setMax(1000);
    seekBar.setOnSeekBarChangeListener(seekListener);

    gestureDetector = new GestureDetectorCompat(getContext(), new GestureListener());
  }

  /**
   * Without a player it returns false, so the touch stream is not claimed. ACTION_UP is checked
   * before the detector sees the event, which ends a horizontal seek and clears gestureMode so the
   * next gesture is classified again.
   */
  @Override public boolean onTouchEvent(MotionEvent event) {
    boolean result = false;
    if(player!=null) {
      if (event.getAction() == MotionEvent.ACTION_UP) {
        if (gestureMode == 3) {
          player.seekTo(seekTarget + startPosition);
          gestureProgressLayout.setVisibility(GONE);
          seekTarget = 0;
          startPosition = 0;
          // Starting a horizontal drag removed the pending hide, so hiding is rescheduled here.
          postDelayed(hideRunnable, 3000);
        }
        gestureMode = 0;
      }
      result = gestureDetector.onTouchEvent(event);
    }
    return result;
  }

  /**
   * Stops progress updates and also closes the menu list and clears the menu button's selection.
   */
  @Override public void hide() {
    if (showing) {
      removeCallbacks(progressUpdater);
      topLayout.setVisibility(View.GONE);
      bottomLayout.setVisibility(View.GONE);
      menuList.setVisibility(View.GONE);
      menuButton.setSelected(false);
      showing = false;
    }
  }

  @Override public boolean isShowing() {
    return showing;
  }

  @Override public void setAnchorView(View view) {
  }

  /**
   * updateEnabledState then disables the play button or seek bar again if the player cannot pause
   * or seek, so passing true does not override that.
   */
  @Override public void setEnabled(boolean enabled) {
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
    updateEnabledState();
  }

  @Override public void setMediaPlayer(MediaController.MediaPlayerControl player) {
    Logger.i("ArcMediaController", "setMediaPlayer: ");
    this.player = player;
    updatePlayPause();
  }

  /**
   * A timeout of 0 keeps the bars until hide is called. Calling show while already showing still
   * refreshes the play icon, restarts progress updates and resets the hide timer.
   */
  @Override public void show(int timeout) {
    Logger.i("ArcMediaController", "show: timeout=" + timeout);
    if (!showing) {
      updateProgress();
      if (playButton != null) {
        playButton.requestFocus();
      }
      updateEnabledState();
      topLayout.setVisibility(View.VISIBLE);
      bottomLayout.setVisibility(View.VISIBLE);
      showing = true;
    }
    updatePlayPause();

    post(progressUpdater);

    if (timeout != 0) {
      removeCallbacks(hideRunnable);
      postDelayed(hideRunnable, timeout);
    }
  }

  @Override public void show() {
    Logger.i("ArcMediaController", "show: ");
    show(3000);
  }
  private final Runnable progressUpdater = new Runnable() {
    @Override public void run() {
      int pos = updateProgress();
      if (!seeking && showing && player != null && player.isPlaying()) {
        // The delay lands the next tick on a whole second. For example, position 12345 gives 655
        // ms, which is the next tick at 13000.
        postDelayed(progressUpdater, 1000 - (pos % 1000));
      }
    }
  };

  /**
   * Returns the current position in ms, or 0 with nothing updated when there is no player or the
   * thumb is being dragged.
   */
  private int updateProgress() {
    if (player == null || seeking) {
      return 0;
    }

    long position = player.getCurrentPosition();
    long duration = player.getDuration();

    if (seekBar != null) {
      if (duration > 0) {
        // The multiplication is done in long to avoid int overflow. The duration > 0 check avoids
        // dividing by zero when the length is unknown.
        long pos = 1000L * position / duration;
        seekBar.setProgress((int) pos);
      }
      int percent = player.getBufferPercentage();
      // The buffer percentage (0 to 100) is scaled by 10 onto the seek bar's range of 0 to 1000.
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

  /**
   * Previews a seek of delta ms from startPosition without moving the player. Example: duration
   * 60000, start 50000 and delta 20000 give maxPos 10000, so seekTarget is 10000. It shows +00:10,
   * then 01:00/01:00, and progress 1000. A delta of -70000 clamps to -50000.
   */
  public void showSeekDelta(int delta) {
    if (player == null) {
      return;
    }
    int duration = player.getDuration();
    // Returning here also keeps the progress division below from dividing by zero.
    if (duration == 0) {
      return;
    }
    int maxPos = duration - startPosition;
    seekTarget = delta;
    if (delta > maxPos) {
      seekTarget = maxPos;
    }
    if (delta + startPosition < 0) {
      seekTarget = -startPosition;
    }

    String deltaSign = "+";
    if (seekTarget < 0) {
      deltaSign = "-";
    }

    String destStr = deltaSign + formatTime(Math.abs(seekTarget));
    String playingStr = formatTime(startPosition + seekTarget);
    String durationStr = formatTime(duration);

    deltaTime.setText(destStr);
    playTime.setText(playingStr);
    gestureTimeText.setText(playingStr + "/" + durationStr);
    // The 1f makes the sum a float, so the ratio is not cut to 0 by integer division.
    int progress = (int) ((seekTarget + startPosition * 1f) / duration * 1000);
    seekBar.setProgress(progress);
    gestureProgressLayout.setVisibility(VISIBLE);
  }

  private void onLeftVerticalScroll(float delta) {

  }

  private void onRightVerticalScroll(float delta) {

  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  @Override protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
  }

  private void updatePlayPause() {
    Logger.i(LOG_TAG, "updatePausePlay: ");
    if (player != null) {
      if (player.isPlaying()) {
        playButton.setImageResource(R.mipmap.play_stop_bth);
      } else {
        playButton.setImageResource(R.mipmap.play_start_bth);
      }
    }
  }

  /**
   * This method only ever disables controls; enabling happens through setEnabled.
   */
  private void updateEnabledState() {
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
      // Players lacking canPause/canSeek* leave the controls enabled.
    }
  }

  /**
   * Example: 3725000 ms gives 1:02:05, and 65000 ms gives 01:05. The Formatter appends to the
   * shared formatBuilder, so it is cleared first; otherwise each result would include the earlier
   * ones.
   */
  private String formatTime(int timeMs) {
    int totalSeconds = timeMs / 1000;

    int seconds = totalSeconds % 60;
    int minutes = (totalSeconds / 60) % 60;
    int hours = totalSeconds / 3600;

    formatBuilder.setLength(0);
    if (hours > 0) {
      return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
    } else {
      return formatter.format("%02d:%02d", minutes, seconds).toString();
    }
  }

  /**
   * The play button also shows the bars for 3 s before forwarding the click. The danmaku button
   * flips its selected state only when a listener is set.
   */
  View.OnClickListener clickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      switch (v.getId()) {
        case R.id.menu:
          if (menuButton.isSelected()) {
            menuButton.setSelected(false);
            menuList.setVisibility(GONE);
          } else {
            menuButton.setSelected(true);
            menuList.setVisibility(VISIBLE);
          }
          break;
        case R.id.play_btn:
          show(3000);
          if (playClickListener != null) {
            playClickListener.onClick(v);
          }

          break;
        case R.id.btn_download:
          if (downloadClickListener != null) {
            downloadClickListener.onClick(v);
          }
          break;
        case R.id.ivLiveDanOnoff:
          if (danmakuClickListener != null) {
            danmakuButton.setSelected(danmakuButton.isSelected() ? false : true);
            danmakuClickListener.onClick(v);
          }
          break;
      }
    }
  };

  public void setTitle(String title) {
    subjectName.setText(title);
  }

  public void setPlayBtnOnclickListener(View.OnClickListener listener) {
    playClickListener = listener;
  }

  public void setDownloadBtnOnclickListener(View.OnClickListener listener) {
    downloadClickListener = listener;
  }

  public void setDanmakuBtnOnclickListener(View.OnClickListener listener) {
    danmakuClickListener = listener;
  }

  /**
   * A selected download button is also disabled, so it cannot be clicked again until it is
   * deselected.
   */
  public void setDownloadBtnSelect(boolean isSelected) {
    downloadButton.setSelected(isSelected);
    downloadButton.setEnabled(!isSelected);
  }

  private final SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
    boolean dragging = false;

    @Override public void onStartTrackingTouch(SeekBar bar) {
      Logger.i(LOG_TAG, "onStartTrackingTouch: ");
      // A one-hour timeout keeps the bars visible for the whole drag.
      show(3600000);

      seeking = true;
      removeCallbacks(progressUpdater);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
      Logger.i(LOG_TAG, "onProgressChanged: fromuser=" + fromuser + ",progress=" + progress);

      if (!fromuser || player == null) {
        return;
      }

      long duration = player.getDuration();
      long newposition = (duration * progress) / 1000L;
      player.seekTo((int) newposition);
      Logger.i(LOG_TAG, "onProgressChanged: duration=" + duration + ",progress=" + progress);
      if (playTime != null) {
        playTime.setText(formatTime((int) newposition));
      }
    }

    @Override public void onStopTrackingTouch(SeekBar bar) {
      Logger.i(LOG_TAG, "onStopTrackingTouch: ");
      // seeking is cleared first so updateProgress reads the player again. Then the 3 s hide and
      // the per-second updates restart.
      seeking = false;
      updateProgress();
      updatePlayPause();
      show(3000);

      post(progressUpdater);
    }
  };

  private final Runnable hideRunnable = new Runnable() {
    @Override public void run() {
      hide();
    }
  };

  private class GestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * Fires only after the double-tap window passes, so a double tap does not also toggle the
     * bars.
     */
    @Override public boolean onSingleTapConfirmed(MotionEvent e) {
      Logger.i(LOG_TAG, "onSingleTapConfirmed: ");
      if (isShowing()) {
        hide();
      } else {
        show();
      }
      return super.onSingleTapConfirmed(e);
    }

    /**
     * e1 is the down event, so the deltas are totals since the touch began. The mode is chosen
     * once per gesture. A mostly vertical drag is mode 1 if it started in the right quarter of the
     * screen and mode 2 if in the left quarter; otherwise it stays 0 and is checked again on the
     * next scroll. A mostly horizontal drag is mode 3 and cancels the pending hide.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

      float downX = e1.getX();
      float upX = e2.getX();
      float downY = e1.getY();
      float upY = e2.getY();

      Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      Point point = new Point();
      display.getSize(point);
      int width = point.x;
      int height = point.y;

      if (gestureMode == 0) {
        if (Math.abs(upX - downX) < Math.abs(downY - upY)) {
          if (downX > width * 3.0 / 4) {
            gestureMode = 1;
          } else if (downX < width * 1.0 / 4) {
            gestureMode = 2;
          }
        } else {
          gestureMode = 3;
          removeCallbacks(hideRunnable);
        }
      }

      switch (gestureMode) {
        case 1:
          // The value is a fraction of the display height, positive when the finger moves up.
          onRightVerticalScroll((downY - upY) / height);
          break;
        case 2:
          onLeftVerticalScroll((downY - upY) / height);
          break;
        case 3:
          // Each pixel is 100 ms. For example, a 150 px drag to the right previews +00:15.
          showSeekDelta((int) (upX - downX) * 1000 / 10);
          break;
      }

      return super.onScroll(e1, e2, distanceX, distanceY);
    }

    /**
     * Returning true keeps the rest of the touch stream coming to this view. It also records the
     * position that horizontal seeks are measured from.
     */
    @Override public boolean onDown(MotionEvent e) {
      if (player == null) {
        return false;
      }
      startPosition = player.getCurrentPosition();
      return true;
    }

    @Override public boolean onDoubleTap(MotionEvent e) {

      if (playClickListener != null) {
        // No view is passed, so the play listener receives null here.
        playClickListener.onClick(null);
      }

      return super.onDoubleTap(e);
    }
  }
}
