/*
 * Wraps a RoundImageView as its first child and paints a blurred, inset copy of that child's
 * bitmap with a drop shadow underneath it. The constructor creates and adds the child. A global
 * layout listener then removes other children and pushes roundRadius into the child after each
 * layout, and dispatchDraw paints the shadow before the child. The setters forward to child 0,
 * relying on it staying the RoundImageView. The child is 0 by 0 until setImageSize supplies the
 * size used by both its layout params and the shadow rectangle.
 */
package com.valvotro.ewt360.fm.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvotro.ewt360.fm.R;

/**
 * 带阴影效果的ImageView
 */

public class ShadowImageView extends RelativeLayout {
    RoundImageView roundImageView;
    private int roundRadius = 0;
    private boolean dirty;
    int shadowRadius = 6;
    private int imageHeight;
    private int imageWidth;
    private int insetDivisorX = 10;
    private int insetDivisorY = 30;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public ShadowImageView(Context ctx) {
        this(ctx, null);
    }

    public ShadowImageView(Context ctx, AttributeSet attrs) {
        this(ctx, attrs, 0);
    }

    public ShadowImageView(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        initAttributes(ctx, attrs);
    }

    public void setImageSize(int width, int height) {
        imageHeight = height;
        imageWidth = width;
        ViewGroup.LayoutParams params = roundImageView.getLayoutParams();
        params.width = imageWidth;
        params.height = imageHeight;
        roundImageView.setLayoutParams(params);
        invalidate();
    }

    public void setImgScaleType(ImageView.ScaleType type) {
        roundImageView.setScaleType(type);
        invalidate();
    }

    private void initAttributes(Context ctx, AttributeSet attrs) {
        // A software layer lets the paint's shadow layer render for the bitmap and round-rect
        // drawing in dispatchDraw.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        int shadowSrc = -1;
        if (attrs != null) {
            TypedArray array = ctx.obtainStyledAttributes(attrs, R.styleable.ShadowImageView);
            if (array.hasValue(R.styleable.ShadowImageView_shadowSrc)) shadowSrc = array.getResourceId(R.styleable.ShadowImageView_shadowSrc, -1);
            roundRadius = array.getDimensionPixelSize(R.styleable.ShadowImageView_shadowRound, roundRadius);
            array.recycle();
        } else {
            roundRadius *=  ctx.getResources().getDisplayMetrics().density;
        }
        // Added inside the constructor, before any inflated children are attached, so it sits at
        // index 0.
        roundImageView = new RoundImageView(ctx);
        if (shadowSrc == -1)
            roundImageView.setImageResource(android.R.color.transparent);
        else
            roundImageView.setImageResource(shadowSrc);
        addView(roundImageView);
        ViewGroup.LayoutParams params = roundImageView.getLayoutParams();
        params.height = imageHeight;
        params.width = imageWidth;
        roundImageView.setLayoutParams(params);
        invalidate();
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Children beyond index 0, such as ones declared inside this layout in XML, are
                // removed so that getChildAt(0) stays the RoundImageView.
                int childCount = getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View v = getChildAt(i);
                    if (i != 0) {
                        removeView(v);
                        getChildCount();

                    } else {
                        childCount = getChildCount();
                    }
                }
                ((RoundImageView) getChildAt(0)).setRound(roundRadius);
                dirty = true;
            }
        };
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void setImageResource(int resId) {
        ((RoundImageView) getChildAt(0)).setImageResource(resId);
        invalidate();
        dirty = true;
    }

    public void setImageDrawable(Drawable drawable) {
        ((RoundImageView) getChildAt(0)).setImageDrawable(drawable);
        invalidate();
        dirty = true;
    }

    public void setImageBitmap(Bitmap bm) {
        ((RoundImageView) getChildAt(0)).setImageBitmap(bm);
        invalidate();
        dirty = true;
    }

    public void setRadius(int radius) {
        shadowRadius = radius;
        invalidate();
    }

    public void setInsetDivisors(int divisorX, int divisorY) {
        insetDivisorX = divisorX;
        insetDivisorY = divisorY;
        invalidate();
    }

    public void setImageRadius(int radius) {
        // Applies the same clamp as RoundImageView.setRound against the child's current size: a
        // 300x200 child given radius 150 gets 100.
        if (radius > getChildAt(0).getWidth() / 2 || radius > getChildAt(0).getHeight() / 2) {
            if (getChildAt(0).getWidth() > getChildAt(0).getHeight()) {
                radius = getChildAt(0).getHeight() / 2;
            } else {
                radius = getChildAt(0).getWidth() / 2;
            }
        }
        roundRadius = radius;
        ((RoundImageView) getChildAt(0)).setRound(roundRadius);
        this.invalidate();
        dirty = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding keeps a single registration, since the constructor already added
        // this listener.
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        dirty = false;
        View child = getChildAt(0);
        Paint childPaint = new Paint();
        childPaint.setColor(Color.WHITE);
        childPaint.setStyle(Paint.Style.FILL);
        childPaint.setAntiAlias(true);
        int blurRadius = imageHeight / 12 > 40 ? 40 : imageHeight / 12;
        // A 14dp downward offset for the shadow, scaled by screen density.
        float yCoffset = 14 * getContext().getResources().getDisplayMetrics().density;
        // Only a BitmapDrawable child gets a shadow; other drawables are drawn without one.
        Drawable drawable = ((ImageView) child).getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            super.dispatchDraw(canvas);
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        childPaint.setShadowLayer(shadowRadius, 0, yCoffset, getContext().getResources().getColor(R.color.percent_30_white));
        // Example: with a 300x300 image and divisors 10 and 30, the rect spans child.x+30 to
        // child.x+270 across and child.y to child.y+290 down. Both divisors must be nonzero
        // because they divide ints.
        RectF rectF = new RectF(child.getX() + imageWidth / insetDivisorX, child.getY(), child.getX() + imageWidth - imageWidth / insetDivisorX,
                child.getY() + imageHeight - imageHeight / insetDivisorY);
        bitmap = StackBlur.blurScaled(bitmap, 5);
        // The blurred bitmap is stretched into rectF whatever size it comes back at, and the
        // shadow layer on childPaint casts the offset shadow beneath it.
        canvas.drawBitmap(bitmap, null, rectF, childPaint);
        // Fills the same rect in the paint's white with roundRadius corners and the same shadow;
        // it is drawn after the bitmap, so it lies over it.
        canvas.drawRoundRect(rectF, roundRadius, roundRadius, childPaint);
        canvas.save();
        // The child image is drawn last, on top of the shadow.
        super.dispatchDraw(canvas);
    }
}
