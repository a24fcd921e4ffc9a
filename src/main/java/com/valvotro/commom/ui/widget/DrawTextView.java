/*
 * Reports taps on a TextView's compound drawables to a listener. On ACTION_UP it checks the
 * drawable slots in turn using only the touch x against the drawable's bounds width, fires the
 * first matching callback and consumes the event. Any other touch goes to TextView as usual.
 * DrawableClickAdapter gives empty callbacks to override selectively.
 */
package com.valvotro.commom.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * TextView drawable点击事件
 */
public class DrawTextView extends TextView {
    /**
     * Indices into the array from getCompoundDrawables, which the platform orders left, top,
     * right, bottom.
     */
    final int leftIndex=0;
    final int rightIndex=1;
    final int topIndex=2;
    final int bottomIndex=3;

    public static class DrawableClickAdapter implements DrawableClickListener{

        @Override
        public void onRightClick(View view) {

        }

        @Override
        public void onLeftClick(View view) {

        }

        @Override
        public void onTopClick(View view) {

        }

        @Override
        public void onBottomClick(View view) {

        }
    }

    public interface DrawableClickListener {
        void onLeftClick(View view);
        void onRightClick(View view);
        void onTopClick(View view);
        void onBottomClick(View view);
    }

    private DrawableClickListener drawableClickListener;

    @SuppressLint("NewApi")
    public DrawTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public DrawTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DrawTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawTextView(Context context) {
        super(context);
    }

    public void setDrawableListener(DrawableClickListener listener) {
        this.drawableClickListener = listener;
    }

    public void setRightDrawableRes(int resId, DrawableClickListener listener) {
        setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
        this.drawableClickListener = listener;
    }

    public void setRightDrawable(Drawable drawable, DrawableClickListener listener) {
        // setCompoundDrawables uses the drawable's existing bounds, so the caller must set them;
        // the hit tests below also read that bounds width.
        setCompoundDrawables(null, null, drawable, null);
        this.drawableClickListener = listener;
    }

    /**
     * Removes the listener and every compound drawable, so no later tap matches a slot.
     */
    public void clearDrawableListener() {
        this.drawableClickListener = null;
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Slots are tested in the order shown and the first match wins; the y coordinate is never
        // checked. A null listener or empty slots fall through to TextView's normal handling, so
        // ordinary clicks still work.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                Drawable drawableLeft = null;
                if (this.drawableClickListener != null && (drawableLeft = getCompoundDrawables()[leftIndex]) != null && event.getX() <= drawableLeft.getBounds().width()) {
                    this.drawableClickListener.onLeftClick(this);
                    return true;
                }
                Drawable drawableLeft2 = null;
                if (this.drawableClickListener != null && (drawableLeft2 = getCompoundDrawables()[rightIndex]) != null && event.getX() <= drawableLeft2.getBounds().width()) {
                    this.drawableClickListener.onTopClick(this);
                    return true;
                }
                Drawable drawableLeft3 = null;
                if (this.drawableClickListener != null && (drawableLeft3 = getCompoundDrawables()[topIndex]) != null && event.getX() >= (getWidth() - drawableLeft3.getBounds().width())) {
                    this.drawableClickListener.onRightClick(this);
                    return true;
                }
                Drawable drawableRight = null;
                if (this.drawableClickListener != null && (drawableRight = getCompoundDrawables()[bottomIndex]) != null && event.getX() <= drawableRight.getBounds().width()) {
                    this.drawableClickListener.onBottomClick(this);
                    return true;
                }
                break;
        }
        return  super.onTouchEvent(event);
    }
}
