/*
 * Shrinks its text one pixel at a time until the text fits on one line within the view's width
 * less padding, stopping at a minimum size. After each scaling it sets its own layout height to
 * the font's ascent-to-descent span. Scaling reruns when the text changes and when the width
 * changes.
 */
package com.valvotro.ewt360.career.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.valvotro.ewt360.career.R;

/**
 * A TextView supports auto set text size according to the current size it can use to display one line
 */
public class AutoScaleTextView extends AppCompatTextView {
    /**
     * Both defaults are pixel sizes: the minimum when the attribute is absent, and the start size
     * when the view's text size is not above the minimum.
     */
    private static int DEFAULT_MIN_SIZE = 24;
    private static int DEFAULT_MAX_SIZE = 48;
    private float currentTextSize;
    private float minTextSize;

    private Paint paint;

    public AutoScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AutoScaleTextView, 0, 0);
            minTextSize = typedArray.getDimensionPixelSize(R.styleable.AutoScaleTextView_min_text_size, DEFAULT_MIN_SIZE);
            typedArray.recycle();
        } else {
            minTextSize = DEFAULT_MIN_SIZE;
        }
        initPaint();
    }

    /**
     * A separate Paint is used for measuring, so trial sizes do not alter the view's own paint.
     * E.g. a 20px text size with a 24px minimum starts every scaling at 48px.
     */
    private void initPaint() {
        paint = new Paint();
        paint.set(getPaint());
        currentTextSize = this.getTextSize();
        // fall back to the default maximum when the text size is not above the minimum
        currentTextSize = currentTextSize <= minTextSize ? DEFAULT_MAX_SIZE : currentTextSize;
    }

    /**
     * Scaling always starts from currentTextSize, so it can never grow text past that size. E.g.
     * width 300 with 10px padding on each side leaves 280px, and the size drops from 48 one step
     * at a time until the measured text is at most 280px or the minimum is reached. A width of 0
     * does nothing.
     */
    private void autoScale(String txt, int textViewWidth) {
        if (textViewWidth > 0) {
            int availableTextViewWidth = textViewWidth - this.getPaddingLeft() - this.getPaddingRight();
            float trySize = currentTextSize;

            paint.setTextSize(trySize);
            while (trySize > minTextSize && (paint.measureText(txt)) > availableTextViewWidth) {
                trySize--;
                if (trySize <= minTextSize) {
                    trySize = minTextSize;
                    paint.setTextSize(trySize);
                    break;
                }
                paint.setTextSize(trySize);
            }

            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // The view's height is set to the line height of the final size, taken from the
            // measuring paint.
            getLayoutParams().height = (int) Math.ceil(fm.descent - fm.ascent);//手动向上取整
            requestLayout();
        }

    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Before the first layout, getWidth is 0 so nothing changes here; onSizeChanged scales
        // once a width is known.
        autoScale(text.toString(),getWidth());

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only width changes rescale. The height change that autoScale itself requests keeps the
        // same width, so it does not start another scaling pass.
        if (w != oldw) {
            autoScale(getText().toString(),w);
        }
    }

}
