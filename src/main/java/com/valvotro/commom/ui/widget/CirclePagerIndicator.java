/*
 * Draws one stroke-colored dot per ViewPager page in a row, plus a fill-colored dot over them
 * whose position follows the pager's horizontal scroll offset. Callers such as BannerView feed
 * offsets through onPageScrolled, which stores the offset and the pager width and redraws.
 * setViewPager must be called first, because onPageScrolled reads the pager's width. Without a
 * pager or adapter, it draws three dots. Sizes come from fixed dp values converted with the screen
 * density.
 */
package com.valvotro.commom.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.valvotro.lib.R;

/**
 * Draws circles (one for each page). The circle for the current scroll
 * position is drawn with the fill paint over the others.
 */
public class CirclePagerIndicator extends View {

    /**
     * Despite its name, this paint fills the dots for every page; setStroke can change its style.
     */
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 每个圆之间的间隔
     */
    private int circleSpacing = 15;
    private ViewPager viewPager;
    /**
     * 圆圈的宽度
     */
    private int borderWidth = 1;
    /**
     * Pager scroll x in pixels, not a page index.
     */
    private int scrollPosition = 0;
    private int pageWidth = 0;
    /**
     * 1 dp; the drawn distance between dots is circleSpacing minus three of these.
     */
    private int dotOffset = 0;

    public CirclePagerIndicator(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
        final int fillColor = typedArray.getColor(R.styleable.CircleFlowIndicator_fillColor, 0xFF4096EE);
        final int strokeColor = typedArray.getColor(R.styleable.CircleFlowIndicator_strokeColor, 0xFFABAAB4);
        // Example at density 2.0: circleSpacing = 44 px and dotOffset = 2 px, so dots are drawn 38
        // px apart with a radius of 44 / 5 = 8 px.
        circleSpacing = dpToPx(22.0f, getResources().getDisplayMetrics().density);
        borderWidth = dpToPx(1.0f, getResources().getDisplayMetrics().density);
        dotOffset = dpToPx(1.0f, context.getResources().getDisplayMetrics().density);

        setColors(fillColor, strokeColor);
    }

    private void setColors(final int fillColor, final int strokeColor) {
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setColor(strokeColor);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // Falls back to three dots while no pager or adapter is attached, matching measureWidth.
        int count = 3;
        if (viewPager != null && viewPager.getAdapter() != null) {
            count = viewPager.getAdapter().getCount();
        }

        int firstLeft = 0, lastLeft = 0;
        for (int i = 0; i < count; i++) {

            // firstLeft and lastLeft use the full circleSpacing pitch, not the narrower drawn
            // pitch; they only bound where the fill dot may go. With a single page, lastLeft stays
            // 0.
            if (i == 0)
                firstLeft = circleSpacing * i + getPaddingLeft();
            else if (i == count - 1)
                lastLeft = circleSpacing * i + getPaddingLeft();
            //控制圆点之间的位置
            canvas.drawCircle((circleSpacing - dotOffset * 3) * i + getPaddingLeft(),
                    getPaddingTop(), (circleSpacing) / 5, strokePaint);
        }

        int width = 0;

        // Maps scroll pixels to dot pixels: with pageWidth 1080 and a pitch of 38, a scroll of 540
        // gives 19, halfway between the first two dots. A zero pageWidth (pager not yet laid out)
        // keeps the dot at the first position.
        if (pageWidth != 0)
            width = scrollPosition * (circleSpacing - dotOffset * 3) / pageWidth;
        int startLeft = getPaddingLeft() + width;
        // Out-of-range offsets wrap around: left of the first dot jumps to lastLeft, and right of
        // lastLeft jumps to firstLeft.
        if (getPaddingLeft() + width < firstLeft)
            startLeft = lastLeft;
        else if (getPaddingLeft() + width > lastLeft)
            startLeft = firstLeft;

        canvas.drawCircle(startLeft,
                getPaddingTop(), (circleSpacing) / 5, fillPaint);
    }

    public void setViewPager(final ViewPager viewPager) {
        this.viewPager = viewPager;
        // Reads the width at call time; it is 0 if the pager has not been laid out yet, and
        // onPageScrolled refreshes it.
        pageWidth = this.viewPager.getWidth();
        invalidate();
    }

    /**
     * 根据ViewPager的横向滚动位置重绘，只用到第一个参数
     *
     * @param position ViewPager当前的横向滚动位置
     */
    public void onPageScrolled(int position, int positionOffset, int positionOffsetPixel, int previousPositionOffsetPixel) {
        // Only the first argument is used; the pager width is re-read each time, so viewPager must
        // already be set.
        scrollPosition = position;
        pageWidth = viewPager.getWidth();
        invalidate();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private int measureWidth(final int measureSpec) {
        final int mode = MeasureSpec.getMode(measureSpec);
        final int widthSize = MeasureSpec.getSize(measureSpec);
        int result = 0;

        if (mode == MeasureSpec.EXACTLY) {
            result = widthSize;
        } else {
            // Without an exact size, the width is circleSpacing per page, e.g. 5 pages at 44 px
            // gives 220 px; AT_MOST caps it at the offered size.
            result = 3;
            if (viewPager != null && viewPager.getAdapter() != null) {
                result = viewPager.getAdapter().getCount();
            }
            result = circleSpacing * result;
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, widthSize);
            }
        }
        return result;
    }

    private int measureHeight(final int measureSpec) {
        int result = 0;
        final int mode = MeasureSpec.getMode(measureSpec);
        final int heightSize = MeasureSpec.getSize(measureSpec);

        if (mode == MeasureSpec.EXACTLY) {
            result = heightSize;
        } else {
            // Without an exact size, the height is 5 px plus the vertical padding.
            result = 5;
            result += getPaddingTop() + getPaddingBottom();
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, heightSize);
            }
        }
        return result;
    }

    public void setFillColor(final int fillColor) {
        fillPaint.setColor(fillColor);
        invalidate();
    }

    public void setStroke(final int strokeColor, Paint.Style style) {
        strokePaint.setColor(strokeColor);
        strokePaint.setStyle(style);
        invalidate();
    }

    public void setStrokeColor(int resId) {
        // The value goes straight to Paint.setColor as a color int, and the style is reset to
        // FILL.
        setStroke(resId, Paint.Style.FILL);
    }

    private int dpToPx(final float dp, final float density) {
        // Rounds to the nearest pixel: 1 dp at density 1.5 gives (int) 2.0 = 2.
        return (int) (dp * density + 0.5f);
    }

}
