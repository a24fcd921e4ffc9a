/*
 * Extends the support SwipeRefreshLayout with a load-more request fired from two places. One is a
 * touch that ends higher than it began while the content cannot scroll further down; the other is
 * a nested scroll that leaves downward distance unconsumed. requestLoadMore fires onLoadMore at
 * most once, then blocks until finishLoadMore or finishLoading clears loadingMore, and it never
 * fires while a refresh is showing.
 */
package com.valvotro.ewt360.career.widget.swiperefreshlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * SwipeRefreshLayout with load-more: pulling down refreshes (unless turned off with
 * setRefreshEnable(false)); dragging up at the end of the list asks the listener for more, once,
 * until finishLoadMore()/finishLoading() is called.
 */
public class SHSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Read at callback time by the wrapper set in setOnRefreshListener, and by requestLoadMore.
     */
    private OnRefreshListener listener;
    private boolean loadingMore;
    private float downY;

    public SHSwipeRefreshLayout(Context context) {
        super(context);
    }

    public SHSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        this.listener = listener;
        // The support class only accepts its own listener type, so this wrapper forwards each
        // refresh to our listener.
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (SHSwipeRefreshLayout.this.listener != null) {
                    SHSwipeRefreshLayout.this.listener.onRefresh();
                }
            }
        });
    }

    public void setRefreshEnable(boolean enable) {
        setEnabled(enable);
    }

    public void finishRefresh() {
        setRefreshing(false);
    }

    public void finishLoadMore() {
        loadingMore = false;
    }

    public void finishLoading() {
        loadingMore = false;
        setRefreshing(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A positive difference means the finger moved up the screen; e.g. down at 500 and
                // up at 300 gives 200. The event still goes on to super below.
                if (downY - ev.getY() > 0 && atEnd()) {
                    requestLoadMore();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // A positive dyUnconsumed means the nested child was dragged further toward its end than
        // it could scroll.
        if (dyUnconsumed > 0) {
            requestLoadMore();
        }
    }

    /**
     * Takes the last child whose class name does not start with "android.widget.ImageView" as the
     * content; with no such child it reports false, so touches request no load.
     */
    private boolean atEnd() {
        View content = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getClass().getName().startsWith("android.widget.ImageView")) {
                continue;
            }
            content = child;
        }
        return content != null && !content.canScrollVertically(1);
    }

    private void requestLoadMore() {
        if (!loadingMore && listener != null && !isRefreshing()) {
            loadingMore = true;
            listener.onLoadMore();
        }
    }

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }
}
