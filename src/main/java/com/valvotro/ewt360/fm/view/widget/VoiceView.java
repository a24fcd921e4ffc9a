/*
 * Animates four vertical bars that bounce up and down like a voice level meter. setState starts or
 * stops a Handler loop in which updateRunnable invalidates the view every animationInterval
 * milliseconds. Each onDraw then asks every WaveBar for its next top coordinate, which moves only
 * while animating is true. bars is null until onSizeChanged builds the bars from the view size.
 * Detaching cancels the loop, and attaching resumes it if still animating.
 */
package com.valvotro.ewt360.fm.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.valvotro.ewt360.fm.R;

import java.util.ArrayList;

/**
 * 声纹效果View
 */

public class VoiceView extends View {
    private Paint barPaint;
    private float barStep;//竖条间距
    private int barCount;
    private int marginLeft;
    private float viewHeight;
    private ArrayList<WaveBar> bars;
    private boolean animating = false;
    /**
     * Posts run on the looper of the thread that constructs the view.
     */
    private Handler handler = new Handler();
    private int animationInterval;

    public VoiceView(Context context) {
        super(context);
    }

    public VoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public VoiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    public Boolean getStatus() {
        return animating;
    }

    public void setState(boolean needPlayVoice) {
        // Repeated calls with the same state do nothing, so the loop is never posted twice.
        if (animating != needPlayVoice) {
            animating = needPlayVoice;
            handler.removeCallbacks(updateRunnable);
            if (animating) {
                handler.postDelayed(updateRunnable, animationInterval);
            } else {
                for (int i = 0; i < barCount; i++) {
                    // bars is null until onSizeChanged has run, so resetting is skipped before the
                    // first layout.
                    if (bars != null && bars.size() >= barCount) {
                        bars.get(i).resetPosition();
                    }
                }
                //重绘一次以显示重置后的位置
                handler.postDelayed(updateRunnable, animationInterval);
            }
        }
    }

    public void initAttributes(Context context, AttributeSet attrs) {
        barPaint = new Paint();
        //默认画笔颜色和竖条数目
        barPaint.setColor(context.getResources().getColor(R.color.white));
        // Must not exceed the four WaveBars built in onSizeChanged, since onDraw indexes bars up
        // to barCount.
        barCount = 4;
        animationInterval = 25;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //左边距为View宽度的1/6
        marginLeft = getWidth() / 6;
        viewHeight = getHeight();
        bars = new ArrayList<>();
        WaveBar waveBar1 = new WaveBar(viewHeight/10 * 8, viewHeight /10 * 3, 1);
        WaveBar waveBar2 = new WaveBar(viewHeight/10 * 9, viewHeight/10 *2, 2);
        WaveBar waveBar3 = new WaveBar(viewHeight/10 * 8, viewHeight /10 * 3, 3);
        WaveBar waveBar4 = new WaveBar(viewHeight/10 * 9, viewHeight /10 * 2, 4);
        bars.add(waveBar1);
        bars.add(waveBar2);
        bars.add(waveBar3);
        bars.add(waveBar4);
        // Integer division happens before widening to float. Example: width 120 gives marginLeft
        // 20 and barStep (120-20)/4 = 25.
        barStep = (getWidth() - marginLeft) / barCount;
        if (animating) {
            handler.removeCallbacks(updateRunnable);
            handler.postDelayed(updateRunnable, animationInterval);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < barCount; i++) {
            // Each bar spans marginLeft+barStep*i to barStep*(i+1), so its width is barStep minus
            // marginLeft: 5 px at x 20, 45, 70 and 95 in the 120 px example. The top is the bar's
            // position, so a larger position draws a shorter bar.
            canvas.drawRect(marginLeft + barStep * i, bars.get(i).nextPosition(), barStep * (i + 1), viewHeight, barPaint);
        }
    }

    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
            if (animating) {
                handler.postDelayed(updateRunnable, animationInterval);
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animating) {
            handler.removeCallbacks(updateRunnable);
            handler.postDelayed(updateRunnable, animationInterval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(updateRunnable);
        super.onDetachedFromWindow();
    }

    class WaveBar {
        public float maxHeight, minHeight;
        public float position;
        public float step;
        //根据type设定初始值
        public int type;

        public WaveBar(float maxHeight, float minHeight, int type) {
            this.maxHeight = maxHeight;
            this.minHeight = minHeight;
            // The range is covered in fifteen steps. Example: view height 100 gives bar 1 limits
            // 30 and 80 and a step of about 3.33.
            this.step = (maxHeight - minHeight) / 15;
            this.type = type;
            resetPosition();
        }

        public float nextPosition() {
            if (animating) {
                // Reverses direction at either limit; the sign checks stop it flipping back and
                // forth on consecutive frames.
                if (position >= maxHeight && step > 0) {
                    step = 0 - step;
                }
                if (position <= minHeight && step < 0) {
                    step = 0 - step;
                }
                position += step;
            }
            return position;
        }

        public void resetPosition() {
            // Each type starts at a different fraction of maxHeight so the bars move out of phase;
            // with height 100, bar 1 starts at 64 and bar 2 at 27.
            switch (type) {
                case 1:
                    position = (float) (maxHeight * 0.8);
                    break;
                case 2:
                    position = (float) (maxHeight * 0.3);
                    break;
                case 3:
                    position = (float) (maxHeight * 0.7);
                    break;
                case 4:
                    position = (float) (maxHeight * 0.4);
                    break;
            }
        }
    }
}
