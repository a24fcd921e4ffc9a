/*
 * Draws a full ring and, over it, an arc in the progress colour starting at the top, whose sweep
 * is progress's share of 360 degrees. Max and progress are guarded by the object's lock and
 * repaint through postInvalidate, so they can be set from worker threads. The colour setters use
 * invalidate and belong on the UI thread.
 */
package com.valvotro.commom.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as progress grows (0..max).
 */
public class RoundProgressBar extends View {
    private int max = 100;
    private int progress = 0;
    private int ringColor = Color.rgb(221, 221, 221);
    private int progressColor = Color.rgb(64, 150, 238);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float strokeWidth;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 2dp, kept as a field because onDraw also uses it to inset the ring.
        strokeWidth = 2 * context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized void setMax(int max) {
        if (max > 0) {
            this.max = max;
            postInvalidate();
        }
    }

    public synchronized int getProgress() {
        return progress;
    }

    /** Values outside 0..max are clamped; callable from any thread. */
    public synchronized void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(max, progress));
        postInvalidate();
    }

    public void setRingColor(int color) {
        ringColor = color;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // The stroke is centred on the circle, so insetting by a full stroke width keeps it inside
        // the smaller side. In a 100 by 60 view at density 2, the stroke is 4 and the radius 26,
        // centred at 50,30.
        float radius = size / 2f - strokeWidth;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setColor(ringColor);
        canvas.drawCircle(cx, cy, radius, paint);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setColor(progressColor);
        // -90 degrees is the top and a positive sweep runs clockwise: progress 25 of 100 sweeps 90
        // degrees, ending at the right-hand side.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
    }
}
