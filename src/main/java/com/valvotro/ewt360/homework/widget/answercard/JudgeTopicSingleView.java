/*
 * Draws one true/false option as a rounded rectangle behind its text, filled or outlined according
 * to its state. Selection is a local flag that toggleSelected flips and isOptionSelected reads,
 * and it is used only in answering mode. In result mode the colors come from the item passed to
 * bind, which must run before drawing. The colors match the round choice option: a blue fill when
 * selected and a gray outline otherwise, or a green or red fill for chosen items in results.
 */
package com.valvotro.ewt360.homework.widget.answercard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.ewt360.homework.R;
import com.valvotro.ewt360.homework.model.TopicItemBean;

/**
 * * 判断题选项
 *
 */
public class JudgeTopicSingleView extends AppCompatTextView {

    private Context context;
    private Paint paint;
    /**
     * This rect is reused on every draw, so onDraw allocates no rectangle.
     */
    private RectF rect;
    private boolean selected = false;
    private TopicItemBean item;
    private boolean showResult;

    public JudgeTopicSingleView(Context context) {
        super(context);
        initViews(context);
    }

    public JudgeTopicSingleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public JudgeTopicSingleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        rect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        setGravity(Gravity.CENTER);
        // In result mode, a chosen item gets white text on green when isAnswerCorrect holds, and
        // red otherwise. An unchosen item gets a gray outline and gray text.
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
            setTextColor(selected ? ContextCompat.getColor(getContext(), R.color.color_ffffffff) : ContextCompat.getColor(getContext(), R.color.color_a7acb9));
            paint.setColor(selected ? ContextCompat.getColor(getContext(), R.color.color_0096f6) : ContextCompat.getColor(getContext(), R.color.color_a7acb9));
            paint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
            // Stroke width matters only for the outline style; the filled style ignores it.
            if (!selected) {
                paint.setStrokeWidth(DisplayUtils.dipToPx(getContext(), 1.0F));
            }
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The corner radius is 4dp converted to pixels and is worked out again on every draw.
        int radius = DisplayUtils.dipToPx(getContext(), 4.0F);
        // The rectangle spans the full measured size. For example, a 200x80px view gives the rect
        // (0, 0, 200, 80).
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // The superclass draws the text last, so it appears over the shape.
        super.onDraw(canvas);
    }

    public void toggleSelected() {
        selected = !selected;
        // invalidate schedules a redraw, so the new flag is shown.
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

    private boolean isAnswerCorrect(TopicItemBean item) {
        // It is only reached for chosen items, so it is true when the item is flagged correct.
        return item.isCorrect == item.choiced;
    }
}
