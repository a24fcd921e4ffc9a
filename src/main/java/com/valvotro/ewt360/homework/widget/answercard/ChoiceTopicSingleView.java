/*
 * Draws one choice option as a circle behind its letter text. In answering mode the look follows a
 * local selected flag, which starts false and which toggleSelected flips and isOptionSelected
 * reads. In result mode it follows the bound item's choiced and isCorrect flags instead, so bind
 * must be called before the view is drawn with showResult true.
 */
package com.valvotro.ewt360.homework.widget.answercard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.ewt360.homework.R;
import com.valvotro.ewt360.homework.model.TopicItemBean;

/**
 * * 单个选项
 *
 */
public class ChoiceTopicSingleView extends AppCompatTextView {

    private Context context;
    private Paint paint;
    private TopicItemBean item;
    private boolean selected = false;
    /**
     * This is 1dp in pixels. It is both the outline width for an unselected option and the amount
     * the circle's radius is inset.
     */
    private int strokeWidth;

    private boolean showResult = false;

    public ChoiceTopicSingleView(Context context) {
        super(context);
        initViews(context);
    }

    public ChoiceTopicSingleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ChoiceTopicSingleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        strokeWidth = DisplayUtils.dipToPx(context, 1.0F);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius comes from the measured width alone, so the circle fits only a square view;
        // the parent item sizes this view as a 38dp square.
        int radius = getMeasuredWidth() / 2;
        setGravity(Gravity.CENTER);
        // In result mode, a chosen item gets white text on a green fill when isAnswerCorrect
        // holds, and a red fill otherwise. An unchosen item gets a gray outline and gray text.
        if (showResult) {
            setTextColor(item.choiced ? ContextCompat.getColor(context, R.color.color_ffffffff) : ContextCompat.getColor(context, R.color.color_a7acb9));
            if (item.choiced) {
                paint.setColor(isAnswerCorrect(item) ? ContextCompat.getColor(context, R.color.color_67E296) : ContextCompat.getColor(context, R.color.color_ff7e7e));
                paint.setStyle(Paint.Style.FILL);
            } else {
                paint.setColor(ContextCompat.getColor(context, R.color.color_a7acb9));
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(DisplayUtils.dipToPx(context, 1.0F));
            }
        } else {
            setTextColor(selected ? ContextCompat.getColor(context, R.color.color_ffffffff) : ContextCompat.getColor(context, R.color.color_a7acb9));
            paint.setColor(selected ? ContextCompat.getColor(context, R.color.color_0096f6) : ContextCompat.getColor(context, R.color.color_a7acb9));
            paint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
            if (!selected) {
                paint.setStrokeWidth(strokeWidth);
            }
        }
        // The circle is centred at (radius, radius) and inset by strokeWidth so the outline stays
        // inside the view. For example, width 76px and strokeWidth 2px give centre (38, 38) and
        // radius 36, so the stroke reaches 37.
        canvas.drawCircle(radius, radius, radius - strokeWidth, paint);

        // The superclass draws the text after the circle, so the letter sits on top of the fill.
        super.onDraw(canvas);
    }

    /**
     * It compares the two flags, but it is only called for chosen items, so it is true exactly
     * when the item is flagged correct.
     */
    private boolean isAnswerCorrect(TopicItemBean item) {
        return item.isCorrect == item.choiced;
    }

    public void toggleSelected() {
        selected = !selected;
        // invalidate makes onDraw run again with the flipped flag.
        invalidate();
    }

    public boolean isOptionSelected() {
        return selected;
    }

    public void bind(TopicItemBean item, boolean showResult) {
        this.item = item;
        this.showResult = showResult;
        setText(this.item.value);
    }
}
