/*
 * Text view that shows a score as text in its centre and draws a ring around it: a gradient arc
 * for score divided by maxScore and a grey arc for the rest. setScore sets the score, maximum and
 * stroke width together, rebuilds the text and redraws. Until setScore is called, both paints use
 * stroke width 0. The ring's bounds use the view's width for both sides, so the view is expected
 * to be square.
 */
package com.valvotro.ewt360.homework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;

import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.ewt360.homework.R;

public class CircleScoreView extends AppCompatTextView {

    private Paint progressPaint;
    private Paint backgroundPaint;
    private Context context;
    private RectF arcBounds;
    private SweepGradient gradient;
    /**
     * Stroke width in pixels, set only through setScore and reapplied to both paints on every
     * draw.
     */
    private int strokeWidth;


    private int maxScore;
    private int score;

    public CircleScoreView(Context context) {
        super(context);
        init(context);
    }

    public CircleScoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CircleScoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        maxScore = 0;
        score = 0;
        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setAntiAlias(true);

        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(ContextCompat.getColor(context, R.color.color_e3e3e3));


        setGravity(Gravity.CENTER);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws the text first, then the arcs on top of it.
        super.onDraw(canvas);
        int width = getWidth();
        // The gradient is built on the first draw and reused afterwards.
        if (gradient == null)
            gradient = new SweepGradient(0, 0, new int[]{ContextCompat.getColor(context, R.color.color_a9Eec3), ContextCompat.getColor(context, R.color.color_0dcf6d)}, null);
        progressPaint.setShader(gradient);

        if (arcBounds == null)
            arcBounds = new RectF(strokeWidth, strokeWidth, width - strokeWidth, width - strokeWidth);
        // The rectangle is allocated once but reset on every draw, so changes in width or stroke
        // width take effect.
        arcBounds.set(strokeWidth, strokeWidth, width - strokeWidth, width - strokeWidth);
        progressPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setStrokeWidth(strokeWidth);

        // maxScore 150 and score 90 give 0.6 × 360 = 216 degrees, truncated to an int. The grey
        // arc then starts at 306 and spans the remaining 144, so the two arcs close the circle.
        int sweepAngel = (int) ((double) score / maxScore * 360.0);
        canvas.drawArc(arcBounds, 90, sweepAngel, false, progressPaint);
        canvas.drawArc(arcBounds, 90 + sweepAngel, 360 - sweepAngel, false, backgroundPaint);

    }

    public void setScore(int maxScore, int score, int strokeWidth) {
        this.maxScore = maxScore;
        this.score = score;
        this.strokeWidth = strokeWidth;
        updateText();
        invalidate();
    }

    private void updateText() {
        SpannableString spannableString = new SpannableString(String.format(context.getString(R.string.homework_report_score), score, maxScore));
        // Enlarges as many leading characters as score has digits; for example, 95 enlarges the
        // first two. This matches the score only if the format string puts it first.
        spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.dipToPx(context, 30)), 0, String.valueOf(score).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannableString);
        setTextColor(DisplayUtils.dipToPx(context, 14));
        setTextColor(ContextCompat.getColor(context, R.color.color_434f59));
    }
}
