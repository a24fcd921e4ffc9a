/*
 * Draws a square ring gauge: a light full circle with a green arc over it that covers percent of
 * the ring. onMeasure picks the side length and computes the centre, radius and arc bounds that
 * onDraw uses. setPercent changes the fraction and requests a redraw.
 */
package com.valvotro.ewt360.homework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.ewt360.homework.R;

public class CirclePercentView extends View {
    private Paint paint;
    /**
     * Fraction of the ring to fill, 0.25 until setPercent is called; 1 fills the whole ring.
     */
    private float percent;
    private float centerX;
    private float centerY;
    private float radius;
    private RectF arcBounds;
    private Context context;

    /**
     * Side length in pixels used when the parent does not fix the size.
     */
    private final int defaultSize = 200;


    public CirclePercentView(Context context) {
        super(context);
        percent = 0.25f;
        this.context = context;
        initPaint();
    }

    public CirclePercentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        percent = 0.25f;
        this.context = context;
        initPaint();
    }

    public CirclePercentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        percent = 0.25f;
        this.context = context;
        initPaint();
    }

    private void initPaint() {
        arcBounds = new RectF();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DisplayUtils.dipToPx(context, 2));
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        if (widthMode != MeasureSpec.EXACTLY) {
            // AT_MOST 300 gives min(300, 200) = 200, UNSPECIFIED gives 200, and EXACTLY keeps the
            // given size.
            width = widthMode == MeasureSpec.AT_MOST ? Math.min(width, defaultSize) : defaultSize;
        }
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            height = heightMode == MeasureSpec.AT_MOST ? Math.min(height, defaultSize) : defaultSize;
        }
        // Width 300 and height 200 give a 200 px square: centre (100, 100), radius 90 and arc
        // bounds 10 to 190, so the circle and the arc share one path.
        int size = Math.min(width, height);
        centerX = size / 2;
        centerY = size / 2;
        // The 10 px inset keeps the stroke, which is centred on the path, inside the view as long
        // as it is under 20 px wide.
        radius = size / 2 - 10;
        arcBounds.left = 10;
        arcBounds.top = 10;
        arcBounds.right = size - 10;
        arcBounds.bottom = size - 10;
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(context.getResources().getColor(R.color.color_e3ebf0));
        canvas.drawCircle(centerX, centerY, radius, paint);
        paint.setColor(context.getResources().getColor(R.color.color_00c958));
        // Starts at 90 degrees, the bottom of the ring, and sweeps clockwise; percent 0.5 gives
        // 180 degrees. No clamping is applied to percent.
        canvas.drawArc(arcBounds, 90, 360 * percent, false, paint);
    }

    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
    }
}
