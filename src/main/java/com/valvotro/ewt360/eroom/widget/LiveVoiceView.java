/*
 * Draws three filled bars whose top edges bounce between per-bar limits, giving a simple
 * voice-level animation. onSizeChanged builds the bars from the view height. onDraw advances each
 * bar one step as it paints it. The frameTask runnable calls invalidate every frameDelay ms while
 * running is true and the view is visible. setState starts or stops that loop, and the visibility
 * and attach hooks restart it after removing any pending frameTask. bars stays null until the
 * first onSizeChanged.
 */
package com.valvotro.ewt360.eroom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.valvotro.ewt360.eroom.R;

import java.util.ArrayList;

public class LiveVoiceView extends View {

    private Paint paint;
    /**
     * Read by the bars' step, by frameTask and by the lifecycle hooks; while it is false the bars
     * freeze and frameTask stops reposting itself.
     */
    private boolean running = false;// 是否运行
    private Handler handler = new Handler();
    private int barCount;// 一共绘制多少块区域
    private float viewHeight;// 显示区域高度
    private int startOffset;// Width左侧开始的偏移
    private float barWidth;// 每一块最小区域宽度
    private int frameDelay;// 多久需要刷新一次帧率
    private ArrayList<VoiceBar> bars;

    /**
     * One bar. level is the y coordinate of the bar's top edge and the rect runs from level down
     * to viewHeight, so a larger level draws a shorter bar.
     */
    class VoiceBar {
        public float minLevel;// 最低时候的高度
        public float maxLevel;// 最大时候的高度
        public float level;// 当前高度
        public float speed;// 当前数值变化的范围
        public int type;

        public VoiceBar(float max, float min, int kind) {
            this.maxLevel = max;
            this.minLevel = min;
            // Each step moves a quarter of the range, e.g. max 80 and min 30 give a speed of 12.5.
            speed = (maxLevel - minLevel) / 4;
            type = kind;
            reset();
        }

        /**
         * Moves level by one speed unit, reversing direction once level reaches or passes a limit.
         * The check comes before the move, so level can overshoot by up to one step: from 64 with
         * max 80 and speed 12.5 it goes 76.5, 89, then back to 76.5. While stopped it returns the
         * current level unchanged.
         */
        public float step() {
            if (running) {
                if (level >= maxLevel && speed > 0) {
                    speed = 0 - speed;
                }
                if (level <= minLevel && speed < 0) {
                    speed = 0 - speed;
                }
                level += speed;
            }
            return level;
        }

        // 按类型恢复初始高度
        public void reset() {
            // Any type outside 1 to 4 leaves level as it was, which for a new bar is 0; with max
            // 80, type 1 starts at 64.
            switch (type) {
                case 1:// 第一根需要最高位0.8
                    level = (float) (maxLevel * 0.8);
                    break;
                case 2:
                    level = (float) (maxLevel * 0.3);
                    break;
                case 3:
                    level = (float) (maxLevel * 0.7);
                    break;
                case 4:
                    level = (float) (maxLevel * 0.4);
                    break;
            }


        }
    }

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
        // frameTask stops reposting while the view is not visible, so becoming visible must
        // restart the loop; removing first avoids two queued chains that would double the frame
        // rate.
        if (visibility == View.VISIBLE && running) {// 重新显示的时候，恢复状态
            handler.removeCallbacks(frameTask);
            handler.postDelayed(frameTask, frameDelay);
        }
    }

    public Boolean getStatus() {
        return running;
    }

    /**
     * Acts only on a real change. Stopping resets every bar to its start height and posts one last
     * frame. Since running is already false, that frame repaints the reset bars without stepping
     * them and does not repost.
     */
    public void setState(boolean play) {
        if (running != play) {
            running = play;
            if (running) {
                handler.postDelayed(frameTask, frameDelay);
            } else {
                for (int i = 0; i < barCount; i++) {
                    bars.get(i).reset();
                }
                handler.postDelayed(frameTask, frameDelay);
            }
        }
    }

    /**
     * Fixes the bar count at 3, matching the three bars built in onSizeChanged, and the frame
     * delay at 120 ms; attrs is not read.
     */
    public void init(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.white));
        barCount = 3;
        frameDelay = 120;
    }

    public void setBarColor(Context context, int resColor) {
        paint.setColor(context.getResources().getColor(resColor));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int width = getWidth();
        // Leaves a sixth of the width empty on the left, e.g. width 60 gives an offset of 10.
        startOffset = width / 6;
        viewHeight = this.getHeight();
        // Rebuilt on every size change, so the bars restart from their initial heights.
        bars = new ArrayList<>();
        // Limits are fractions of the height: with height 100 the outer bars move between 30 and
        // 80 and the middle bar between 20 and 90.
        VoiceBar bar1 = new VoiceBar(viewHeight / 10 * 8, viewHeight / 10 * 3, 1);
        VoiceBar bar2 = new VoiceBar(viewHeight / 10 * 9, viewHeight / 10 * 2, 2);
        VoiceBar bar3 = new VoiceBar(viewHeight / 10 * 8, viewHeight / 10 * 3, 3);
        bars.add(bar1);
        bars.add(bar2);
        bars.add(bar3);

        // The division is done on ints before the cast, so width 60 gives (60 - 10) / 3 = 16, not
        // 16.67.
        barWidth = (float) ((width - startOffset) / barCount);
        if (running) {
            handler.removeCallbacks(frameTask);
            handler.postDelayed(frameTask, frameDelay);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // step is called inside onDraw, so any extra invalidate also advances the bars.
        for (int i = 0; i < barCount; i++) {
            canvas.drawRect(startOffset + i * barWidth, bars.get(i).step(), (i + 1) * barWidth, viewHeight, paint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            handler.removeCallbacks(frameTask);
            handler.postDelayed(frameTask, frameDelay);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so nothing is posted for a detached view; onAttachedToWindow restarts it
        // if running is still true.
        handler.removeCallbacks(frameTask);
        super.onDetachedFromWindow();
    }

    // 定时刷新帧内容
    private Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            // When the view is hidden, the chain ends here without reposting, and setVisibility
            // restarts it.
            if (LiveVoiceView.this.getVisibility() == View.VISIBLE) {
                LiveVoiceView.this.invalidate();
                if (running) {
                    handler.postDelayed(frameTask, frameDelay);
                }
            }
        }
    };

}
