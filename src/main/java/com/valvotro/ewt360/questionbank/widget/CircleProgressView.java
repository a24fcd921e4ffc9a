/*
 * Draws a ring progress indicator: a full background circle, then an arc that starts at the bottom
 * and sweeps clockwise in proportion to progress / maxProgress, a percentage label and an optional
 * message line. Setters store state, and setProgress and setProgressNotInUiThread also request a
 * redraw. animateProgress moves progress from 0 to the target in 100 equal steps on an RxJava
 * interval that runs off the main thread, so each frame is posted with postInvalidate. The
 * gradient shader is cached in sweepGradient and cleared whenever the colour or the size changes.
 * useDecimalPercent decides whether the label shows a whole percent or one decimal place.
 */
package com.valvotro.ewt360.questionbank.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import io.reactivex.Flowable;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

/**
 * 环形进度条，包含文字，文字及文字居中显示的消息颜色，可动画
 */
public class CircleProgressView extends View {
    private final int strokeWidth;//进度条宽度
    private final Context context;
    private final Paint paint;
    private final RectF bounds;

    private boolean animating;//是否在动画中
    private long maxProgress;//最大进度
    private float progress;//当前进度
    private String text;//文字
    private int progressColor;//进度条颜色
    private int ringColor;//环形背景颜色
    private int textColor;//文字颜色
    private SweepGradient sweepGradient;
    private io.reactivex.disposables.Disposable animationDisposable;
    private boolean gradientEnabled;//是否允许使用渐变色
    private boolean centered;//文字是否居中显示
    private boolean useDecimalPercent;//是否使用百分比带小数精度
    private final int textStrokeWidth = 2;
    DecimalFormat percentFormat;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.strokeWidth = 8;
        this.maxProgress = 1000L;
        this.progress = 0;
        this.progressColor = 0xFF0387FF;
        this.ringColor = 0xFFE3EBF0;
        this.textColor = 0xFF434F59;
        this.centered = true;

        this.context = context;
        this.bounds = new RectF();
        this.paint = new Paint();
        percentFormat = new DecimalFormat("#.0");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        // Uses the smaller side so the ring stays circular; because the bounds start at 0, a
        // non-square view draws the ring against its top-left corner.
        if (width != height) {
            width = height = Math.min(width, height);
        }


        paint.setAntiAlias(true);

        paint.setColor(ringColor);
        canvas.drawColor(Color.TRANSPARENT);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);

        // Insets the bounds by half the stroke so the stroke is not clipped at the view edge; with
        // the stroke of 8, right and bottom sit 4 px inside.
        bounds.left = strokeWidth / 2f;
        bounds.top = strokeWidth / 2f;
        bounds.right = width - strokeWidth / 2;
        bounds.bottom = height - strokeWidth / 2;

        // Android measures angles clockwise from 3 o'clock, so a start of 90 puts the arc's origin
        // at 6 o'clock.
        canvas.drawArc(bounds, 90, 360, false, paint);
        float radio;
        if (gradientEnabled) {
            if (sweepGradient == null) {
                // Runs from transparent (0) to progressColor around the centre; it is built on the
                // first frame drawn with gradients enabled after the progress colour or the size
                // is set.
                sweepGradient = new SweepGradient(bounds.width() / 2, bounds.height() / 2, 0, progressColor);
            }
            paint.setShader(sweepGradient);
        } else {
            paint.setColor(progressColor);
        }
        // Float division, for example progress 250 of max 1000 gives 0.25, a 90 degree sweep; a
        // max of 0 gives infinity or NaN instead of throwing.
        radio = progress / (float) maxProgress;

        canvas.drawArc(bounds, 90, 360 * radio, false, paint);

        // Removes the shader so the text below is painted in textColor rather than with the
        // gradient.
        if (gradientEnabled) {
            paint.setShader(null);
        }
        //画文字
        {
            paint.setStrokeWidth(textStrokeWidth);
            // Rounds to one decimal while percent truncates: progress 123.45 of 1000 gives 12.3
            // and 12, so "12.3%" is shown; progress 120 gives 12.0 and 12, so the difference is 0
            // and "12%" is shown.
            float originalPercent = Math.round(progress * 1000f / (float) maxProgress) / 10f;
            int percent = (int) (progress * 100 / (float) maxProgress);
            // This local hides the field text only inside this block, so the message block below
            // reads the field.
            String text;
            if (useDecimalPercent) {
                if (originalPercent - percent == 0) {
                    text = percent + "%";
                } else {
                    text = originalPercent + "%";
                }
            } else {
                text = percent + "%";
            }


            Log.i("CircleProgressBar", "onDraw: " + text);
            // The label is 28% of the side, for example 56 px in a 200 px view.
            float textSize = height * 0.28f;
            paint.setTextSize(textSize);
            int textWidth = (int) paint.measureText(text, 0, text.length());
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
            // Centred mode puts the baseline 0.7 text sizes below the middle (139.2 for height
            // 200), which leaves the upper half free for the message at height / 2.7.
            if (centered) {
                canvas.drawText(text, width / 2 - textWidth / 2, height / 2 + textSize * .7f, paint);
            } else {
                canvas.drawText(text, width / 2 - textWidth / 2, height / 2, paint);
            }
        }
        //画文字消息
        if (!TextUtils.isEmpty(text)) {
            paint.setStrokeWidth(textStrokeWidth);
            String text = this.text;
            float textSize = height * 0.15f;
            paint.setTextSize(textSize);
            paint.setColor(textColor);
            int textWidth = (int) paint.measureText(text, 0, text.length());
            paint.setStyle(Paint.Style.FILL);
            if (centered) {
                canvas.drawText(text, width / 2 - textWidth / 2, height / 2.7f, paint);
            } else {
                // Non-centred mode puts the message under the label, whose baseline is the middle:
                // with height 200 and message size 30, the baseline is at 100 + 30 + 20 = 150.
                canvas.drawText(text, width / 2 - textWidth / 2, height / 2 + textSize + height / 10, paint);
            }
        }
    }

    public long getMaxProgress() {
        return maxProgress;
    }

    /**
     * Does not redraw, and animateProgress clamps its target to this value, so set it before
     * animating.
     */
    public void setMaxProgress(long maxProgress) {
        this.maxProgress = maxProgress;
    }

    /**
     * Calls invalidate, so it must run on the UI thread; other threads use
     * setProgressNotInUiThread, which posts the redraw instead.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        useDecimalPercent = true;
        invalidate();
    }

    public void setProgressNotInUiThread(float progress) {
        this.progress = progress;
        useDecimalPercent = true;
        postInvalidate();
    }

    /**
     * @param millis 动画执行完需要多少毫秒？
     */
    public void animateProgress(final float finalProgress, long millis) {
        // Calls made while an animation is running are ignored; onStart sets the flag and
        // onComplete or onError clears it.
        if (animating) return;
        useDecimalPercent = false;
        final float finalAnimProgress = (finalProgress > maxProgress ? maxProgress : finalProgress);
        // 100 steps of one hundredth each add up to the clamped target.
        final float step = finalAnimProgress / 100;
        // Spreads the duration over 100 ticks: 2000 ms gives 20 ms per tick, and 50 ms would give
        // 0, so it is raised to 1.
        long timeDelay = millis / 100;
        if (timeDelay < 1) {
            timeDelay = 1;
        }
        // take(100) stops the interval after 100 ticks, and onBackpressureDrop skips ticks that
        // cannot be delivered, so fewer steps may run.
        animationDisposable = Flowable.interval(timeDelay, TimeUnit.MILLISECONDS)
                .take(100L)
                .onBackpressureDrop()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith( new io.reactivex.subscribers.DisposableSubscriber() {
                    @Override
                    public void onNext(Object objectItem) {
                        Long aLong = (Long) objectItem;
                        progress += step;
                        Log.i("CircleProgressBar", "onNext: " + progress);
                        postInvalidate();
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        animating = true;
                        // Every animation starts from zero, whatever progress was shown before.
                        progress = 0;
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Clears the flag so later animations are not blocked; progress stays
                        // where the error stopped it.
                        animating = false;
                    }

                    @Override
                    public void onComplete() {
                        // Snaps to the exact target, which covers float drift in the summed steps
                        // and any dropped ticks, then switches back to decimal labels.
                        progress = finalAnimProgress;
                        useDecimalPercent = true;
                        postInvalidate();
                        animating = false;
                    }
                });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Dropping the cached shader makes the next draw rebuild it centred for the new size.
        sweepGradient = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing stops the ticks once the view is detached, and clearing the flag lets a
        // reattached view animate again.
        if (animationDisposable != null) {
            animationDisposable.dispose();
            animationDisposable = null;
        }
        animating = false;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        // Does not redraw; the new message appears on the next draw.
        this.text = text;
    }

    public void setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
    }

    public void setProgressColor(@ColorInt int progressColor) {
        setProgressColor(progressColor, false);
    }

    /**
     * @param progressColor  如果使用渐变的话，progressColor将变为渐变的终了颜色
     * @param gradientEnable 是否启用渐变色
     */
    public void setProgressColor(@ColorInt int progressColor, boolean gradientEnable) {
        // The one-argument overload passes false, so it turns the gradient off; clearing
        // sweepGradient forces a rebuild with the new colour.
        this.gradientEnabled = gradientEnable;
        this.progressColor = progressColor;
        this.sweepGradient = null;
    }

    public void setTextCentered(boolean centered) {
        this.centered = centered;
    }

}
