/*
 * Draws an on-screen playback control bar for a MediaPlayerControl and shows short-lived popups
 * for seek, volume and brightness gestures. setAnchorView inflates the control layout and
 * bindViews wires the pause, fullscreen and seek views. showWithTimeout then adds this view to the
 * bottom of the anchor and relies on ControllerHandler messages to refresh progress about once a
 * second and to hide after a delay. The dragging and showing flags are shared by the touch
 * listeners, key handling and the handler, and they stop the periodic refresh while the user seeks
 * or once the bar is hidden. Subclasses supply the play, pause and fullscreen drawables, and the
 * built-in icons are used when they return zero or less.
 */
package com.valvotro.android.mediaplayer.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.CallSuper;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valvotro.android.mediaplayer.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

public abstract class AbstractMediaController extends FrameLayout implements MediaController2 {

    /**
     * Null until setMediaPlayer is called; many methods check it and skip their work while it is
     * null.
     */
    protected MediaPlayerControl mediaPlayer;

    /**
     * Parent that this controller adds itself to when shown; while it is null, showWithTimeout
     * never attaches the bar and hide returns at once.
     */
    private ViewGroup anchorView;

    protected TextView durationText;
    protected TextView currentTimeText;

    protected ProgressBar progressBar;
    /**
     * formatter writes into formatBuilder, so formatTime clears the builder before each call to
     * keep only the latest text.
     */
    Formatter formatter;
    StringBuilder formatBuilder;

    protected ImageView pauseButton;
    protected ImageView fullscreenButton;

    /**
     * True while the user drags the seek bar or a seek gesture runs; while set, updateProgress
     * changes nothing and the refresh loop is not rescheduled.
     */
    private boolean dragging;
    /**
     * Tracks whether this view is attached to anchorView, so showWithTimeout adds it only once and
     * hide resets it.
     */
    private boolean showing;

    /**
     * Bound to the thread that constructs the controller; carries the FADE_OUT and SHOW_PROGRESS
     * messages.
     */
    private Handler handler = new ControllerHandler(this);

    /**
     * Each popup is created on its first show, and the popup field is set back to null when it is
     * hidden, so the next show inflates a new one.
     */
    private PopupWindow volumePopup;
    private ProgressBar volumeProgressBar;
    private PopupWindow brightnessPopup;
    private TextView brightnessText;
    private PopupWindow seekPopup;
    private ProgressBar seekProgressBar;
    private TextView seekCurrentText;
    private TextView seekDurationText;
    private ImageView seekImage;

    /**
     * Views made visible by addExtraView; hide sets them all to GONE and empties the list.
     */
    private ArrayList<View> extraViews = new ArrayList<View>();


    public AbstractMediaController(Context context) {
        super(context);
        initFormatter();
        Log.i("VideoControllerView", "VideoControllerView");
    }

    /**
     * Root of the inflated control layout; the play and fullscreen icon updates do nothing while
     * it is null.
     */
    protected View controlView = null;

    // Set only by the AttributeSet constructor; never read
    private boolean createdWithAttributes;

    public AbstractMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        createdWithAttributes = true;
        initFormatter();
        Log.i("VideoControllerView", "VideoControllerView");
    }

    /**
     * Both constructors call this because formatTime needs formatter and formatBuilder; the locale
     * is the default one at the time of construction.
     */
    private void initFormatter() {
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // controlView is set only by inflateControls or a subclass, so this binds only when a
        // layout already exists.
        if (controlView != null) {
            bindViews(controlView);
        }
    }


    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        // Refreshes both button icons right away; they stay as they are if the controls have not
        // been inflated yet.
        mediaPlayer = player;
        updatePlayPauseButton();
        updateFullscreenButton();
    }


    @Override
    public void setAnchorView(ViewGroup view) {
        // Replaces any earlier children with a newly inflated control layout that fills this
        // frame; the anchor itself receives this view only later, in showWithTimeout.
        anchorView = view;
        ViewGroup.LayoutParams frameParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        removeAllViews();
        View v = inflateControls();
        addView(v, frameParams);
    }




    /**
     * Inflates with a null parent, so the layout root's own layout params are ignored and
     * setAnchorView supplies MATCH_PARENT ones. Subclasses may override this to return another
     * layout.
     */
    protected View inflateControls() {
        LayoutInflater inflate = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        controlView = inflate.inflate(R.layout.media_controller, null);
        bindViews(controlView);
        return controlView;
    }

    /**
     * Looks up each view by id and accepts its absence, so a custom layout may leave any of them
     * out; overrides must call super.
     */
    @CallSuper
    protected void bindViews(View controlView) {
        pauseButton = (ImageView) controlView.findViewById(R.id.pause);
        if (pauseButton != null) {
            pauseButton.requestFocus();
            pauseButton.setOnClickListener(pauseClickListener);
        }
        fullscreenButton = (ImageView) controlView.findViewById(R.id.fullscreen);
        if (fullscreenButton != null) {
            fullscreenButton.requestFocus();
            fullscreenButton.setOnClickListener(fullscreenClickListener);
        }
        progressBar = (ProgressBar) controlView.findViewById(R.id.media_controller_progress);
        if (progressBar != null) {
            // Only a SeekBar accepts user drags; a plain ProgressBar only displays the position.
            if (progressBar instanceof SeekBar) {
                SeekBar seeker = (SeekBar) progressBar;
                seeker.setOnSeekBarChangeListener(seekBarListener);
            }
            // A maximum of 1000 means progress is in thousandths of the duration: 30 s into a 120
            // s clip gives 1000 * 30000 / 120000 = 250.
            progressBar.setMax(1000);
        }
        durationText = (TextView) controlView.findViewById(R.id.time);
        currentTimeText = (TextView) controlView.findViewById(R.id.time_current);

    }

    @Override
    public void show() {
        showWithTimeout(DEFAULT_TIMEOUT);
    }

    /**
     * Extra views stay visible until the next hide, which hides and forgets them; this call also
     * shows the bar with the default timeout.
     */
    public void addExtraView(View view) {
        extraViews.add(view);
        view.setVisibility(View.VISIBLE);
        show();
    }

    /**
     * Disables the pause button if the media cannot be paused.
     */
    private void updatePauseButton() {
        if (mediaPlayer != null) {
            try {
                if (pauseButton != null && !mediaPlayer.canPause()) {
                    pauseButton.setEnabled(false);
                }
            } catch (IncompatibleClassChangeError ex) {
                // Ignored: the pause button stays enabled.
            }
        }
    }


    @Override
    public void showWithTimeout(int timeout) {
        // The bar is attached only on the first call while hidden; later calls just refresh the
        // icons and restart the timers.
        if (!showing && anchorView != null) {
            updateProgress();
            if (pauseButton != null) {
                pauseButton.requestFocus();
            }
            updatePauseButton();
            // Uses bottom gravity, which a FrameLayout anchor uses to dock the bar along its
            // bottom edge at its own height.
            LayoutParams tlp = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM
            );
            anchorView.addView(this, tlp);
            showing = true;
        }
        updatePlayPauseButton();
        updateFullscreenButton();
        // Starts the progress refresh loop; ControllerHandler reschedules it only while playing.
        handler.sendEmptyMessage(SHOW_PROGRESS);

        // A timeout of zero leaves any FADE_OUT that is already pending in place and adds none.
        // Otherwise the old message is replaced, so each touch restarts the 3000 ms countdown.
        Message msg = handler.obtainMessage(FADE_OUT);
        if (timeout != 0) {
            handler.removeMessages(FADE_OUT);
            handler.sendMessageDelayed(msg, timeout);
        }
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public void hide() {
        // Without an anchor nothing was attached, so there is nothing to remove.
        if (anchorView == null) {
            return;
        }

        // Removing the view also stops the progress refresh loop.
        try {
            anchorView.removeView(this);
            handler.removeMessages(SHOW_PROGRESS);
        } catch (IllegalArgumentException ex) {
            Log.w("MediaController", "already removed");
        }
        for (View v : extraViews) {
            v.setVisibility(View.GONE);
        }
        extraViews.clear();
        showing = false;
    }

    /**
     * Truncates to whole seconds and leaves out the hour field below one hour: 3725000 ms gives
     * 1:02:05 and 65000 ms gives 01:05.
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
     * Returns the player position in ms. It returns 0 and touches no view when there is no player
     * or the user is dragging.
     */
    private int updateProgress() {
        int position = 0;
        if (mediaPlayer != null && !dragging) {
            position = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();

            if (progressBar != null) {
                // A duration of zero or less leaves the primary progress as it is.
                if (duration > 0) {
                    // use long to avoid overflow
                    long pos = 1000L * position / duration;
                    progressBar.setProgress((int) pos);
                }
                int percent = mediaPlayer.getBufferPercentage();
                // The buffer percentage is scaled by 10 to fit the 0..1000 bar, so 45% becomes
                // 450.
                progressBar.setSecondaryProgress(percent * 10);
            }

            if (durationText != null) {
                durationText.setText(formatTime(duration));
            }
            if (currentTimeText != null) {
                currentTimeText.setText(formatTime(position));
            }
        }
        return position;
    }


    /**
     * Any touch on the bar consumes the event and restarts a 3000 ms auto-hide.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        showWithTimeout(3000);
        return true;
    }


    /**
     * Restarts the auto-hide but returns false, so the trackball event is not consumed here.
     */
    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        showWithTimeout(3000);
        return false;
    }


    /**
     * Without a player, every key is consumed and ignored. Volume keys pass straight to normal
     * dispatch without resetting the timer; unrecognised keys restart the 3000 ms timer before
     * doing the same.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        boolean uniqueDown = false;
        if (mediaPlayer == null) {
            return true;
        }

        int keyCode = event.getKeyCode();
        // Only the first ACTION_DOWN counts, so a held key toggles once; the matching repeats and
        // key-up events are still consumed by the branches below.
        if (event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
            uniqueDown = true;
        }

        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_SPACE) {
            if (uniqueDown) {
                doPlayPause();
                showWithTimeout(3000);
                if (pauseButton != null) {
                    pauseButton.requestFocus();
                }
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            if (uniqueDown && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                updatePlayPauseButton();
                showWithTimeout(3000);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
                || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            if (uniqueDown && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                updatePlayPauseButton();
                showWithTimeout(3000);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
            return super.dispatchKeyEvent(event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            // Back and Menu hide the bar on press and are always consumed rather than passed to
            // super.
            if (uniqueDown) {
                hide();
            }
            return true;
        }

        showWithTimeout(3000);
        return super.dispatchKeyEvent(event);
    }

    private OnClickListener pauseClickListener = new OnClickListener() {
        public void onClick(View v) {
            doPlayPause();
            showWithTimeout(DEFAULT_TIMEOUT);
        }
    };

    private OnClickListener fullscreenClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            doToggleFullscreen();
            showWithTimeout(DEFAULT_TIMEOUT);
        }
    };

    /**
     * Subclasses return a drawable id, or zero or less to fall back to the built-in icon in
     * updatePlayPauseButton; the same holds for the other three resource methods.
     */
    protected
    @DrawableRes
    abstract int getPlayResource();

    protected
    @DrawableRes
    abstract int getPauseResource();

    protected
    @DrawableRes
    abstract int getFullScreenStretchResource();

    protected
    @DrawableRes
    abstract int getFullScreenShrinkResource();


    /**
     * Shows the pause icon while playing and the play icon otherwise, so the button shows what a
     * tap on it will do.
     */
    public void updatePlayPauseButton() {

        if (controlView == null || pauseButton == null || mediaPlayer == null) {
            return;
        }

        if (mediaPlayer.isPlaying()) {
            int res = getPauseResource();
            if (res <= 0) {
                res = R.drawable.ic_media_pause;
            }
            pauseButton.setImageResource(res);
        } else {
            int res = getPlayResource();
            if (res <= 0) {
                res = R.drawable.ic_media_play;
            }
            pauseButton.setImageResource(res);
        }
    }

    /**
     * Shows the shrink icon in fullscreen and the stretch icon otherwise.
     */
    public void updateFullscreenButton() {
        if (controlView == null || fullscreenButton == null || mediaPlayer == null) {
            return;
        }

        if (mediaPlayer.isFullScreen()) {
            int res = getFullScreenShrinkResource();
            if (res <= 0) {
                res = R.drawable.ic_media_fullscreen_shrink;
            }
            fullscreenButton.setImageResource(res);
        } else {
            int res = getFullScreenStretchResource();
            if (res <= 0) {
                res = R.drawable.ic_media_fullscreen_stretch;
            }
            fullscreenButton.setImageResource(res);
        }

    }

    private void doPlayPause() {
        if (mediaPlayer == null) {
            return;
        }

        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
        updatePlayPauseButton();
    }

    private void doToggleFullscreen() {
        if (mediaPlayer != null) {
            mediaPlayer.toggleFullScreen();
            updateFullscreenButton();
        }
    }

    /**
     * Message that refreshes progress and reschedules itself; see ControllerHandler.
     */
    private static final int SHOW_PROGRESS = 2;

    @Override
    public void setEnabled(boolean enabled) {
        if (pauseButton != null) {
            pauseButton.setEnabled(enabled);
        }

        if (progressBar != null) {
            progressBar.setEnabled(enabled);
        }

        // Runs after the pause button is enabled, so a player that cannot pause keeps the button
        // disabled even when the controller is enabled.
        updatePauseButton();

        super.setEnabled(enabled);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(AbstractMediaController.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(AbstractMediaController.class.getName());
    }


    /**
     * The overlay treats data as a fraction, so 0.5 is shown as 50%.
     */
    @Override
    public void setBrightness(float data) {
        showBrightnessOverlay(data);
    }

    /**
     * data scales the volume bar's maximum, so 0.25 with a maximum of 100 sets progress 25.
     */
    @Override
    public void setVolume(float data) {
        showVolumeOverlay(data);
    }

    private static final int FADE_OUT = 1;
    /**
     * Auto-hide delay in ms for show and the button clicks; several other paths pass a literal
     * 3000.
     */
    private static final int DEFAULT_TIMEOUT = 3000;

    /**
     * Holds the controller weakly so queued messages do not keep it reachable; messages that
     * arrive after it is collected, or while no player is set, are dropped.
     */
    private static class ControllerHandler extends Handler {

        private final WeakReference<AbstractMediaController> controllerRef;

        ControllerHandler(AbstractMediaController controller) {
            this.controllerRef = new WeakReference<AbstractMediaController>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            AbstractMediaController controller = controllerRef.get();
            if (controller == null) {
                return;
            }

            MediaPlayerControl mediaPlayer = controller.mediaPlayer;
            if (mediaPlayer == null) {
                return;
            }

            int pos;
            switch (msg.what) {
                case FADE_OUT:
                    controller.hide();
                    break;
                case SHOW_PROGRESS:
                    pos = controller.updateProgress();
                    if (!controller.dragging && controller.showing && mediaPlayer.isPlaying()) {
                        msg = obtainMessage(SHOW_PROGRESS);
                        // The delay lands the next refresh on the next whole second of playback:
                        // at 12300 ms it waits 1000 - 300 = 700 ms. The loop stops once playback
                        // is paused, the bar is hidden or the user drags, and showWithTimeout
                        // restarts it.
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;
            }
        }
    }


    /**
     * Sets dragging so updateProgress and the refresh loop stop overwriting what the seek overlay
     * writes; it stays set until onPlaybackStateChanged receives 3.
     */
    @Override
    public void onSeek(boolean forward, int newPosition) {
        dragging = true;
        showSeekOverlay(forward, newPosition);
    }

    /**
     * Value 3 ends a seek gesture by clearing dragging, dismissing the seek popup and hiding the
     * bar; 2 dismisses the brightness popup, 1 the volume popup, and other values are ignored.
     */
    @Override
    public void onPlaybackStateChanged(int what) {
        if (what == 3) {
            dragging = false;
            hideSeekOverlay();
            hide();
        } else if (what == 2) {
            hideBrightnessOverlay();
        } else if (what == 1) {
            hideVolumeOverlay();
        }
    }


    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStartTrackingTouch(SeekBar bar) {
            // An hour-long timeout keeps the bar up for the whole drag.
            showWithTimeout(3600000);
            dragging = true;
            // 不再需要进度更新.
            handler.removeMessages(SHOW_PROGRESS);
        }

        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (mediaPlayer == null || !fromuser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }

            // Seeks on every user move, not only on release: progress 250 on a 120000 ms clip
            // seeks to 120000 * 250 / 1000 = 30000 ms.
            long duration = mediaPlayer.getDuration();
            long newposition = (duration * progress) / 1000L;
            mediaPlayer.seekTo((int) newposition);
            if (currentTimeText != null) {
                currentTimeText.setText(formatTime((int) newposition));
            }

        }

        public void onStopTrackingTouch(SeekBar bar) {
            // dragging is cleared before updateProgress, because updateProgress does nothing while
            // it is set.
            dragging = false;
            updateProgress();
            updatePlayPauseButton();
            showWithTimeout(3000);

            // Ensure that progress is properly updated.
            handler.sendEmptyMessage(SHOW_PROGRESS);
        }
    };


    /**
     * Setting the popup to null makes the next showSeekOverlay inflate a new one.
     */
    private void hideSeekOverlay() {
        if (seekPopup != null) {
            seekPopup.dismiss();
            seekPopup = null;
        }
    }


    /**
     * mediaPlayer must be non-null. The popup is placed only when it first appears: centred in
     * fullscreen, vertically centred on the anchor otherwise, or centred when there is no anchor.
     * Later calls only update the texts, icon and bars.
     */
    private void showSeekOverlay(boolean forward, int newposition) {
        if (seekPopup == null) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.video_progress_dialog, null);
            seekProgressBar = (ProgressBar) v.findViewById(R.id.duration_progressbar);
            seekCurrentText = (TextView) v.findViewById(R.id.tv_current);
            seekDurationText = (TextView) v.findViewById(R.id.tv_duration);
            seekImage = (ImageView) v.findViewById(R.id.duration_image_tip);
            seekPopup = new PopupWindow(getContext());
            seekPopup.setContentView(v);
            seekPopup.setBackgroundDrawable(new ColorDrawable());
            seekPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            seekPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (!seekPopup.isShowing()) {
            if (mediaPlayer.isFullScreen()) {
                seekPopup.showAtLocation(AbstractMediaController.this, Gravity.CENTER, 0, 0);
            } else if (anchorView != null) {
                int anchorLocation[] = new int[2];
                anchorView.getLocationOnScreen(anchorLocation);
                int h;
                // On KitKat and later the popup content is measured for its real height; older
                // versions use a fixed 30dp estimate. With the anchor top at 200 px, anchor height
                // 600 and popup height 100, y = 200 + 300 - 50 = 450, which centres the popup on
                // the anchor.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    seekPopup.getContentView().measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                    h = seekPopup.getContentView().getMeasuredHeight();
                } else {
                    h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
                }
                seekPopup.showAtLocation(AbstractMediaController.this,
                        Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                        0,
                        anchorLocation[1] + anchorView.getMeasuredHeight() / 2 - h / 2);
            } else {
                seekPopup.showAtLocation(AbstractMediaController.this, Gravity.CENTER, 0, 0);
            }
        }

        seekCurrentText.setText(formatTime(newposition));

        int duration = mediaPlayer.getDuration();
        seekDurationText.setText(" / " + formatTime(duration));

        if (duration > 0) {
            // This popup bar uses a 0..100 scale, unlike the 0..1000 main bar: 30000 of 120000 ms
            // gives 25.
            seekProgressBar.setProgress(newposition * 100 / duration);
        }
        if (forward) {
            seekImage.setBackgroundResource(R.drawable.video_forward_icon);
        } else {
            seekImage.setBackgroundResource(R.drawable.video_backward_icon);
        }

        // progress
        if (progressBar != null) {
            // Repeats what updateProgress does, but with the seek target, because updateProgress
            // is frozen while dragging is set.
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1000L * newposition / duration;
                progressBar.setProgress((int) pos);
            }
            int percent = mediaPlayer.getBufferPercentage();
            progressBar.setSecondaryProgress(percent * 10);
        }

        if (durationText != null)
            durationText.setText(formatTime(duration));
        if (currentTimeText != null)
            currentTimeText.setText(formatTime(newposition));
    }


    /**
     * Same on-demand creation and placement on first show as the seek popup, but docked to the
     * left edge; mediaPlayer must be non-null and percent is a fraction of the bar's maximum.
     */
    protected void showVolumeOverlay(float percent) {
        if (volumePopup == null) {
            View root = LayoutInflater.from(getContext()).inflate(R.layout.video_volume_dialog, null);
            volumeProgressBar = (ProgressBar) root.findViewById(R.id.volume_progressbar);
            volumePopup = new PopupWindow(getContext());
            volumePopup.setContentView(root);
            volumePopup.setBackgroundDrawable(new ColorDrawable());
            volumePopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            volumePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        if (!volumePopup.isShowing()) {
            if (mediaPlayer.isFullScreen()) {
                volumePopup.showAtLocation(AbstractMediaController.this, Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0);
            } else if (anchorView != null) {
                int anchorLocation[] = new int[2];
                anchorView.getLocationOnScreen(anchorLocation);
                int h;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    volumePopup.getContentView().measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                    h = volumePopup.getContentView().getMeasuredHeight();
                } else {
                    h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
                }
                volumePopup.showAtLocation(AbstractMediaController.this,
                        Gravity.TOP | Gravity.LEFT,
                        0,
                        anchorLocation[1] + anchorView.getMeasuredHeight() / 2 - h / 2);
            } else {
                volumePopup.showAtLocation(AbstractMediaController.this, Gravity.CENTER, 0, 0);
            }
        }
        int max = volumeProgressBar.getMax();
        volumeProgressBar.setProgress((int) (max * percent));
    }

    /**
     * Dismisses the popup and drops it, so the next showVolumeOverlay builds a new one.
     */
    protected void hideVolumeOverlay() {
        if (volumePopup != null) {
            volumePopup.dismiss();
            volumePopup = null;
        }
    }


    /**
     * Mirrors the volume popup on the right edge and shows the fraction as a truncated whole
     * percentage: 0.678 shows 67%.
     */
    private void showBrightnessOverlay(float percent) {
        if (brightnessPopup == null) {
            View root = LayoutInflater.from(getContext()).inflate(R.layout.video_brightness, null);
            brightnessText = (TextView) root.findViewById(R.id.app_video_brightness);
            brightnessPopup = new PopupWindow(getContext());
            brightnessPopup.setContentView(root);
            brightnessPopup.setBackgroundDrawable(new ColorDrawable());
            brightnessPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            brightnessPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (!brightnessPopup.isShowing()) {
            if (mediaPlayer.isFullScreen()) {
                brightnessPopup.showAtLocation(AbstractMediaController.this, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0);
            } else if (anchorView != null) {
                int anchorLocation[] = new int[2];
                anchorView.getLocationOnScreen(anchorLocation);
                int h;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    brightnessPopup.getContentView().measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                    h = brightnessPopup.getContentView().getMeasuredHeight();
                } else {
                    h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
                }
                brightnessPopup.showAtLocation(AbstractMediaController.this,
                        Gravity.TOP | Gravity.RIGHT,
                        0,
                        anchorLocation[1] + anchorView.getMeasuredHeight() / 2 - h / 2);
            } else {
                brightnessPopup.showAtLocation(AbstractMediaController.this, Gravity.CENTER, 0, 0);
            }
        }
        if (brightnessText != null) {
            brightnessText.setText(((int) (percent * 100)) + "%");
        }
    }

    protected void hideBrightnessOverlay() {
        if (brightnessPopup != null) {
            brightnessPopup.dismiss();
            brightnessPopup = null;
        }
    }
}
