/*
 * Shares one vertical scroll between a header and the pages below it. The view scrolls itself
 * between 0 and maxY, which onMeasure derives from the header's height minus topOffset.
 * onInterceptTouchEvent takes a vertical drag only when that scroll can still move in the drag's
 * direction. onTouchEvent then follows the finger and starts a Scroller fling on release, and
 * computeScroll drives the fling frame by frame. Every path ends in scrollTo, which clamps the
 * value and notifies the listener.
 */
package com.valvotro.commom.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * A vertical layout of a header (first child) over pages (second child, usually a tab strip and
 * a ViewPager): scrolling up first moves the header away (up to {@link #setTopOffset} pixels of
 * it stay), then the current page scrolls; scrolling down brings the header back once the page's
 * view is at its top. {@link OnScrollListener#onScroll} hears each change (current, maximum).
 */
public class HeaderViewPager extends LinearLayout {

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    private final ScrollableHelper scrollableHelper = new ScrollableHelper();
    private final Scroller scroller;
    private final int touchSlop;
    private final int minimumVelocity;
    private final int maximumVelocity;
    private VelocityTracker velocityTracker;
    private OnScrollListener onScrollListener;
    private View headView;
    private int topOffset = 0;
    private int maxY = 0;
    private float downX;
    private float downY;
    private float lastY;
    private boolean dragging;

    public HeaderViewPager(Context context) {
        this(context, null);
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    /** Pixels of the header that stay in view when it is scrolled away. */
    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
        requestLayout();
    }

    public void setCurrentScrollableContainer(ScrollableHelper.PageListener container) {
        scrollableHelper.setCurrentScrollableContainer(container);
    }

    /**
     * ListPageListener and ContentViewProvider are wrapped as a PageListener, and a null container
     * stays null.
     */
    public void setCurrentScrollableContainer(ListPageHelper.ListPageListener container) {
        scrollableHelper.setCurrentScrollableContainer(ListPageHelper.asPage(container));
    }

    public void setCurrentScrollableContainer(ContentViewHelper.ContentViewProvider container) {
        scrollableHelper.setCurrentScrollableContainer(ContentViewHelper.asPage(container));
    }

    public int getMaxY() {
        return maxY;
    }

    /** True while the whole header is in view. */
    public boolean isHeadTop() {
        return getScrollY() == 0;
    }

    /** Brings the whole header back into view. */
    public void scrollToTop() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        scrollTo(0, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            headView = getChildAt(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The header is also picked up here for children added in code, since onFinishInflate runs
        // only after inflation.
        if (headView == null && getChildCount() > 0) {
            headView = getChildAt(0);
        }
        if (headView != null) {
            measureChildWithMargins(headView, widthMeasureSpec, 0, MeasureSpec.UNSPECIFIED, 0);
            // Example: a 300 px header with topOffset 100 gives maxY 200. A topOffset larger than
            // the header gives 0, and then nothing scrolls.
            maxY = Math.max(0, headView.getMeasuredHeight() - topOffset);
            // The pages get the full height minus what stays of the header.
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // The layout is made maxY taller than its given height, so once the header has
            // scrolled by maxY the pages exactly fill the visible area.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + maxY, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                // A touch during a fling stops it, so the finger takes over from the current
                // position.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = ev.getY() - downY;
                // A move is taken only after it passes the touch slop and is more vertical than
                // horizontal, which leaves sideways swipes to the children.
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > dx) {
                    boolean up = dy < 0;
                    // Up is taken while the header is not fully scrolled away. Down is taken only
                    // while the header is partly away and the helper reports the page at its top,
                    // so the page's own content scrolls back first.
                    if ((up && getScrollY() < maxY) || (!up && getScrollY() > 0 && scrollableHelper.isTop())) {
                        dragging = true;
                        // lastY restarts here so that the first move in onTouchEvent does not jump
                        // by the slop distance.
                        lastY = ev.getY();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                // Claiming the down keeps the rest of the gesture coming here when no child took
                // it.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive delta, which increases the scroll; scrollTo
                // clamps the result.
                float deltaY = lastY - ev.getY();
                lastY = ev.getY();
                scrollBy(0, (int) deltaY);
                return true;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                int velocityY = (int) velocityTracker.getYVelocity();
                if (Math.abs(velocityY) > minimumVelocity) {
                    // The velocity is negated because a finger moving up has a negative Y velocity
                    // but must increase the scroll. The fling is bounded to 0..maxY.
                    scroller.fling(0, getScrollY(), 0, -velocityY, 0, 0, 0, maxY);
                    postInvalidate();
                }
                recycleVelocityTracker();
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the Scroller's next position and asks for another frame until the
        // fling ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        }
    }

    /** Keeps the scroll within 0..maxY and reports each change. */
    @Override
    public void scrollTo(int x, int y) {
        // x is ignored and always 0. The listener hears the clamped value on every call, even when
        // it has not changed.
        int clamped = Math.max(0, Math.min(maxY, y));
        super.scrollTo(0, clamped);
        if (onScrollListener != null) {
            onScrollListener.onScroll(clamped, maxY);
        }
    }
}
