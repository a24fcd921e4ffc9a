/*
 * Draws a small animated level meter of three vertical bars in the paint colour. While running,
 * frameTick is posted every frameDelay ms on the handler; each tick invalidates the view, and
 * onDraw calls stepHeight on each bar, so every redraw moves each bar's top one step between its
 * minimum and maximum. onSizeChanged builds the bars from the view's height, and the attach,
 * visibility and state methods repost the tick after first removing any pending one, so only one
 * chain runs.
 */
package com.valvotro.ewt360.personalcenter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.valvotro.ewt360.personalcenter.R;

import java.util.ArrayList;

public class LiveVoiceView extends View {

    private Paint paint;
    private int frameDelay;
    private float barWidth;
    private int leftOffset;
    private float viewHeight;
    private int barCount;


    private Handler handler = new Handler();

    private ArrayList<VoiceBar> bars;
    private boolean running = false;

    public LiveVoiceView(Context context) {
        super(context);
        init(context, null);
    }

    public LiveVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LiveVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // frameTick stops reposting while the view is not visible, so becoming visible again has
        // to restart the chain.
        if (visibility == View.VISIBLE && running) {
            handler.removeCallbacks(frameTick);
            handler.postDelayed(frameTick, frameDelay);
        }
    }

    public Boolean getStatus() {
        return running;
    }

    public void setState(boolean start) {
        if (running != start) {
            running = start;
            if (running) {
                handler.removeCallbacks(frameTick);
                handler.postDelayed(frameTick, frameDelay);
            } else {
                // Stopping puts each bar back at its start height.
                if (bars != null) {
                    for (int i = 0; i < barCount; i++) {
                        bars.get(i).resetHeight();
                    }
                }
                // One more tick is posted to redraw at the reset heights; it does not repost
                // because running is now false.
                handler.removeCallbacks(frameTick);
                handler.postDelayed(frameTick, frameDelay);

            }
        }
    }

    public void init(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.white));
        // There are three bars, redrawn every 120 ms.
        barCount = 3;
        frameDelay = 120;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int width = getWidth();
        // For example, a width of 60 gives leftOffset 10, and barWidth = (60 − 10) / 3 uses int
        // division, giving 16.
        leftOffset = width / 6;
        viewHeight = getHeight();
        bars = new ArrayList<>();
        // For a height of 100, bar 1 moves between 30 and 80, bar 2 between 20 and 90, and bar 3
        // between 30 and 80. Rebuilding the bars discards their current animation positions.
        VoiceBar voiceBar1 = new VoiceBar(8 * (viewHeight / 10), 3 * (viewHeight / 10), 1);
        VoiceBar voiceBar2 = new VoiceBar(9 * (viewHeight / 10), 2 * (viewHeight / 10), 2);
        VoiceBar voiceBar3 = new VoiceBar(8 * (viewHeight / 10), 3 * (viewHeight / 10), 3);
        bars.add(voiceBar1);
        bars.add(voiceBar2);
        bars.add(voiceBar3);
        barWidth = (width - leftOffset) / barCount;
        if (running) {
            handler.removeCallbacks(frameTick);
            handler.postDelayed(frameTick, frameDelay);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            handler.removeCallbacks(frameTick);
            handler.postDelayed(frameTick, frameDelay);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending ticks are dropped so that no invalidate runs after detach; onAttachedToWindow
        // reposts one if the view is still running.
        handler.removeCallbacks(frameTick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bar's current height is the rectangle's top y, so a larger value draws a shorter
        // bar. Bar i spans from i × barWidth + leftOffset to (i + 1) × barWidth; with the numbers
        // above, bar 0 spans 10 to 16.
        for (int i = 0; i < barCount; i++)
            canvas.drawRect(i * barWidth + leftOffset, bars.get(i).stepHeight(), (i + 1) * barWidth, viewHeight, paint);
    }

    private Runnable frameTick = new Runnable() {
        @Override
        public void run() {
            // If the view is hidden, the chain ends here until setVisibility(VISIBLE) restarts it.
            if (getVisibility() == View.VISIBLE) {
                invalidate();
                if (running)
                    handler.postDelayed(frameTick, frameDelay);

            }
        }
    };

    class VoiceBar {
        public float maxHeight;
        public float minHeight;
        public float step;
        public float currentHeight;
        public int index;

        public VoiceBar(float maxHeight, float minHeight, int index) {
            this.maxHeight = maxHeight;
            this.minHeight = minHeight;
            // A full sweep from minimum to maximum takes about four steps.
            this.step = (this.maxHeight - this.minHeight) / 4;
            this.index = index;
            resetHeight();
        }

        /**
         * The step flips sign at the limits, so the height can overshoot by less than one step.
         * For example, for bar 1 at height 100 (min 30, max 80, step 12.5), starting from 64 the
         * height goes 76.5, 89, then flips and goes to 76.5.
         */
        public float stepHeight() {
            if (running) {
                if (currentHeight >= maxHeight) {
                    if (step > 0)
                        step = -step;
                }
                if (currentHeight <= minHeight) {
                    if (step < 0)
                        step = -step;
                }
                currentHeight += step;
            }
            return currentHeight;
        }

        /**
         * The start height is a fixed fraction of maxHeight chosen by index, so the bars start out
         * of phase; an index with no case keeps its height.
         */
        public void resetHeight() {
            switch (index) {
                case 1:
                    currentHeight = (float) (maxHeight * 0.8);
                    break;
                case 2:
                    currentHeight = (float) (maxHeight * 0.3);
                    break;
                case 3:
                    currentHeight = (float) (maxHeight * 0.7);
                    break;
                case 4:
                    currentHeight = (float) (maxHeight * 0.4);
                    break;
            }
        }
    }
}
