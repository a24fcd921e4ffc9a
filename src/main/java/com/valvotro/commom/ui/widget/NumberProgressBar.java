/*
 * Draws a horizontal progress bar: a reached bar from the left edge, the integer percentage right
 * after it, then a thinner unreached bar filling the rest of the width. The setters clamp or
 * reject values and invalidate. onDraw recomputes the whole layout from max, progress and the view
 * size on every draw, so no layout state is kept between draws. Sizes scale with screen density,
 * and the text also with the user's font scale.
 */
package com.valvotro.commom.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin progress bar with the percentage written at the end of the reached part.
 */
public class NumberProgressBar extends View {
    /**
     * setMax accepts only positive values, so the division by max in onDraw never sees zero.
     */
    private int max = 100;
    private int progress = 0;
    private int reachedBarColor = Color.rgb(66, 145, 241);
    private int unreachedBarColor = Color.rgb(204, 204, 204);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        // 10sp: scaledDensity follows the user's font-size setting as well as the screen density.
        textPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            if (progress > max) {
                progress = max;
            }
            invalidate();
        }
    }

    public int getProgress() {
        return progress;
    }

    /** Values outside 0..max are clamped. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    public void setReachedBarColor(int color) {
        this.reachedBarColor = color;
        invalidate();
    }

    public void setUnreachedBarColor(int color) {
        this.unreachedBarColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tall enough for the text or the 2dp bar, whichever is higher, plus vertical padding; the
        // width just takes what the parent offers.
        int height = (int) Math.max(textPaint.descent() - textPaint.ascent(), 2 * density)
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division: progress 37 of max 200 gives 3700 / 200 = 18, so the text is "18%".
        String text = (progress * 100 / max) + "%";
        float textWidth = textPaint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        float gap = 3 * density;
        // The space left for the bar alone, after room for the text and a gap on each side of it.
        // With width 300, no padding, density 1 and text 30 wide: 300 - 30 - 6 = 264, so progress
        // 50 of 100 ends the reached bar at 132.
        float usable = right - left - textWidth - 2 * gap;
        float reachedEnd = left + usable * progress / max;
        float barHeight = 2 * density;
        if (progress > 0) {
            barPaint.setColor(reachedBarColor);
            canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, barPaint);
        }
        textPaint.setColor(reachedBarColor);
        // At progress 0 no reached bar is drawn, so the text starts at the left edge with no gap.
        float textStart = reachedEnd + (progress > 0 ? gap : 0);
        // ascent is negative, so subtracting half of descent + ascent puts the text's vertical
        // middle on centerY.
        canvas.drawText(text, textStart, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        // Continuing the example, text at 135..165 puts the unreached bar at 168; near full
        // progress it can start past right and is then skipped.
        float unreachedStart = textStart + textWidth + gap;
        if (unreachedStart < right) {
            barPaint.setColor(unreachedBarColor);
            // A quarter of barHeight on each side makes the unreached bar half as thick as the
            // reached one.
            canvas.drawRect(unreachedStart, centerY - barHeight / 4, right, centerY + barHeight / 4, barPaint);
        }
    }
}
