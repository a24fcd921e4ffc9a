/*
 * Fits single-line text to the view's width by lowering its pixel size one step at a time, without
 * going below a minimum. Each fit starts from the size taken at construction, so shorter text can
 * grow back. A separate Paint does the measuring, and the view's own size changes only when the
 * result is applied. Fitting runs when the text changes and when the width changes.
 */
package com.valvotro.ewt360.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.valvotro.ewt360.R;

public class AutoScaleTextView extends AppCompatTextView {
    private float minTextSize;
    private Paint paint;
    /**
     * 24 is the minimum pixel size when no attribute gives one; 48 is the starting size used when
     * the XML text size is not above the minimum.
     */
    private static int defaultMinSize = 24;
    private static int defaultMaxSize = 48;
    private float currentTextSize;

    public AutoScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AutoScaleTextView, 0, 0);
            // Reads index 0 of the AutoScaleTextView styleable as a pixel dimension, with 24 as
            // the fallback.
            minTextSize = a.getDimensionPixelSize(0, defaultMinSize);
            a.recycle();
        } else {
            minTextSize = defaultMinSize;
        }
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.set(getPaint());
        currentTextSize = getTextSize();
        // For example a 20px text size with a 24px minimum would leave no room to shrink, so
        // fitting starts from 48 instead.
        if (currentTextSize <= minTextSize) {
            currentTextSize = defaultMaxSize;
        }
    }

    /**
     * Example: a width of 300 with padding 10 on each side leaves 280. Starting at 48, the size
     * drops by 1 until the measured text is at most 280 wide or the size reaches the minimum. The
     * layout height is then set to descent minus ascent for the final size.
     */
    private void fitTextToWidth(String text, int textWidth) {
        if (textWidth > 0) {
            int availableWidth = textWidth - getPaddingLeft() - getPaddingRight();
            float newTextSize = currentTextSize;
            paint.setTextSize(newTextSize);
            while (newTextSize > minTextSize) {
                if (paint.measureText(text) <= availableWidth)
                    break;
                newTextSize--;
                // Clamps the size to the minimum the moment a decrement reaches or passes it, so
                // the result is never smaller than minTextSize.
                if (newTextSize <= minTextSize) {
                    newTextSize = minTextSize;
                    paint.setTextSize(newTextSize);
                    break;
                }
                paint.setTextSize(newTextSize);
            }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = (int) Math.ceil(fm.descent - fm.ascent);
            requestLayout();
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        // getWidth is 0 before the first layout, so no fit happens here until onSizeChanged
        // supplies a width.
        fitTextToWidth(text.toString(), getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldwidth, int oldheight) {
        // Only width changes trigger a fit, so the height change that fitTextToWidth requests does
        // not start another fit.
        if (w != oldwidth) {
            fitTextToWidth(getText().toString(), w);
        }
    }
}
