/*
 * Adapts the library's AbstractMediaController for full-screen playback. It inflates its own
 * control layout and adds a speed button whose clicks go to a listener that can be set later. It
 * also ties an optional external title bar's visibility to the controls' own show and hide. Each
 * time the controls are shown, the speed label is refreshed from the player's current speed. The
 * base class calls inflateControls, bindViews, show and hide, and reads the drawable getters to
 * choose its icons.
 */
package com.valvotro.ewt360.core.media;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valvotro.android.mediaplayer.widget.AbstractMediaController;
import com.valvotro.ewt360.core.R;

public class FullScreenMediaController extends AbstractMediaController {

    /**
     * Filled in by bindViews from R.id.speed and relabelled on every show.
     */
    TextView speedView;


    private View titleBar;
    /**
     * Read at click time, so it can be set before or after the views are bound.
     */
    private View.OnClickListener speedClickListener;
    int mode=1;

    public FullScreenMediaController(Context context) {
        super(context);
    }

    public FullScreenMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View inflateControls() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         // Inflated with no parent, so layout params on the root are not applied here. The result
         // goes into the base class's controlView, which updateSpeedText checks before writing.
         controlView = inflater.inflate(R.layout.full_screen_controller, null);
        bindViews(controlView);
        return controlView;
    }

    @Override
    protected void bindViews(View controlView) {
        // The base class binds its standard controls first; the speed button is added on top.
        super.bindViews(controlView);

        speedView = (TextView) controlView.findViewById(R.id.speed);
        if (speedView != null) {
            // The wrapper looks up speedClickListener on every click, so a listener set after
            // binding still receives clicks, and with none set a click does nothing.
            speedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (speedClickListener != null) {
                        speedClickListener.onClick(view);
                    }
                }
            });
        }
        // Placeholder label until show() replaces it with the player's actual speed.
        speedView.setText("倍速");
    }

    public void setSpeedOnclickListener(View.OnClickListener clickListener) {
        this.speedClickListener = clickListener;
    }

    /**
     * Passing null detaches the bar; otherwise its visibility is synced at once to whether the
     * controls are currently showing.
     */
    public void setTitleBar(@Nullable View titleBar) {
        this.titleBar = titleBar;
        if (this.titleBar == null) {
            return;
        }
        if (isShowing()) {
            this.titleBar.setVisibility(VISIBLE);
        } else {
            this.titleBar.setVisibility(GONE);
        }
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show() so the label reflects the speed at the moment the controls
        // appear.
        updateSpeedText();
        if (titleBar != null) {
            titleBar.setVisibility(VISIBLE);
        }
    }

    private void updateSpeedText() {
        if (mediaPlayer != null && controlView != null && speedView != null) {
            // The label is the player's speed value followed by "X".
            speedView.setText(mediaPlayer.getSpeed() + "X");
        }
    }

    @Override
    public void hide() {
        super.hide();
        if (titleBar != null) {
            // Hides the external title bar along with the controls so the two stay in step.
            titleBar.setVisibility(GONE);
        }
    }

    @Override
    protected int getPauseResource() {
        return R.drawable.media_controller_pause;
    }

    @Override
    protected int getPlayResource() {
        return R.drawable.media_controller_play;
    }

    @Override
    protected int getFullScreenShrinkResource() {
        // No shrink drawable is supplied, unlike the stretch icon below.
        return 0;
    }

    @Override
    protected int getFullScreenStretchResource() {
        return R.drawable.media_controller_fullscreen_stretch;
    }

}
