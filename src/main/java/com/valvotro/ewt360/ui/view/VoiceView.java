/*
 * Draws four white vertical bars that rise and fall like a voice level meter while running.
 * onSizeChanged rebuilds the bar geometry from the view size. Each WaveBar keeps its own top edge
 * and moves it by a fixed step per frame, bouncing between two limits. setState starts or stops a
 * Handler loop that invalidates every interval milliseconds, and each onDraw advances every bar
 * once. Detaching removes the loop, and attaching or resizing reposts it while running.
 */
package com.valvotro.ewt360.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.valvotro.ewt360.R;

import java.util.ArrayList;

public class VoiceView extends View {

    private float height;

    private Paint paint;
    private int barCount;
    private float barWidth;
    private int margin;
    private ArrayList<WaveBar> bars;
    private int interval;
    /**
     * WaveBar.advance also reads this flag, so the bars freeze in place once it is false.
     */
    private boolean running = false;
    private Handler handler = new Handler();
    /**
     * The runnable reposts itself only while running, so a tick after stopping redraws once and
     * ends the loop.
     */
    private Runnable refreshRunnable = new Runnable() {
        public void run() {
            invalidate();
            if (running) {
                handler.postDelayed(refreshRunnable, interval);
            }
        }
    };

    public VoiceView(Context context) {
        super(context);
    }

    public VoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public VoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public Boolean getStatus(){
        return running;
    }

    /**
     * Does nothing when the state is unchanged. Removing callbacks first leaves at most one
     * pending tick. Stopping resets the bars to their start heights and posts one redraw to show
     * them.
     */
    public void setState(boolean statue) {
        if (running != statue) {
            running = statue;
            handler.removeCallbacks(refreshRunnable);
            if (running) {
                handler.postDelayed(refreshRunnable, interval);
            } else {
                for (int i = 0; i < barCount; i++) {
                    // bars is null until the first onSizeChanged.
                    if(bars!=null&&bars.size()>=barCount)
                        bars.get(i).reset();
                }
                handler.postDelayed(refreshRunnable, interval);
            }
        }
    }

    public void init(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.white));

        barCount = 4;
        // 25 ms per frame is about 40 frames per second.
        interval = 25;
        //バーの設定・アニメーションの設定
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldwBar, int oldhBar) {
        super.onSizeChanged(w, h, oldwBar, oldhBar);
        int width = getWidth();
        // Example: width 120 and height 100 give margin 20 and barWidth (120 - 20) / 4 = 25, by
        // integer division. Bars 1 and 3 then move between y 30 and 80, and bars 2 and 4 between y
        // 20 and 90.
        margin = width / 6;
        height = getHeight();
        bars = new ArrayList<>();
        // The limits are y coordinates from the top, so a smaller value draws a taller bar.
        WaveBar bar1 = new WaveBar(height / 10 * 8, height / 10 * 3, 1);
        WaveBar bar2 = new WaveBar(height / 10 * 9, height / 10 * 2, 2);
        WaveBar bar3 = new WaveBar(height / 10 * 8, height / 10 * 3, 3);
        WaveBar bar4 = new WaveBar(height / 10 * 9, height / 10 * 2, 4);
        bars.add(bar1);
        bars.add(bar2);
        bars.add(bar3);
        bars.add(bar4);
        barWidth = (width - margin) / barCount;
        if(running){
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, interval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(refreshRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < barCount; i++) {
            // Bar i runs from its current top down to the bottom edge. Drawing advances the
            // animation, so any redraw moves it.
            canvas.drawRect(margin + barWidth * i, bars.get(i).advance(), barWidth * (i + 1), height, paint);
        }
        //描画処理
    }

    class WaveBar {
        public float current;
        public float maxHeight, minHeight;
        public float step;
        public int index;
        public WaveBar(float maxHeight, float minHeight,int index) {
            this.maxHeight = maxHeight;
            this.minHeight = minHeight;
            // Example: (80 - 30) / 15 is about 3.33 px per frame, so one sweep takes 15 frames,
            // about 375 ms at 25 ms.
            this.step = (maxHeight - minHeight) / 15;
            this.index=index;
            reset();
        }

        /**
         * The step flips at a limit before it is added, so current can pass a limit by less than
         * one step before it turns back.
         */
        public float advance() {
            if (running) {
                if (current >= maxHeight && step > 0) {
                    step = 0 - step;
                }
                if (current <= minHeight && step < 0) {
                    step = 0 - step;
                }
                current += step;
            }
            return current;
        }

        /**
         * Each index starts at a different fraction of its max, so the bars move out of phase. For
         * height 100 they start at 64, 27, 56 and 36.
         */
        public void reset() {
            switch (index){
                case 1:
                    current= (float) (maxHeight*0.8);
                    break;
                case 2:
                    current= (float) (maxHeight*0.3);
                    break;
                case 3:
                    current= (float) (maxHeight*0.7);
                    break;
                case 4:
                    current= (float) (maxHeight*0.4);
                    break;
            }
        }
    }
}
