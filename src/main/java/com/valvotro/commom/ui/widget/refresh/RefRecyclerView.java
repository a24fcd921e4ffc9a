package com.valvotro.commom.ui.widget.refresh;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A RecyclerView that asks its {@link OnLoadMoreListener} for the next page when it is scrolled
 * to the last item, once per page: the screen answers with {@link #loadMoreComplete()} (page
 * added), {@link #loadMoreFailed()} (may ask again) or {@link #stopLoadMore()} (no more pages).
 * Rows can be clicked through an AdapterView.OnItemClickListener (its parent argument is null).
 */
public class RefRecyclerView extends RecyclerView {
    private OnLoadMoreListener loadMoreListener;
    private boolean canLoadMore = true;
    private boolean loadingMore = false;
    private AdapterView.OnItemClickListener onItemClickListener;
    private GestureDetector gestureDetector;

    public RefRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public RefRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RefRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 || dx > 0) {
                    checkLoadMore();
                }
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
        addOnItemTouchListener(new SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (onItemClickListener != null && gestureDetector.onTouchEvent(e)) {
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    if (child != null) {
                        int position = rv.getChildAdapterPosition(child);
                        if (position != NO_POSITION) {
                            onItemClickListener.onItemClick(null, child, position, rv.getChildItemId(child));
                        }
                    }
                }
                return false;
            }
        });
    }

    /** The last adapter position shown, or NO_POSITION. */
    int lastVisiblePosition() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            int[] last = ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null);
            int max = NO_POSITION;
            for (int p : last) {
                max = Math.max(max, p);
            }
            return max;
        }
        return NO_POSITION;
    }

    void checkLoadMore() {
        Adapter adapter = getAdapter();
        if (loadMoreListener == null || !canLoadMore || loadingMore || adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        if (lastVisiblePosition() >= adapter.getItemCount() - 1) {
            loadingMore = true;
            loadMoreListener.onLoadMore();
        }
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setCanloadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        if (canLoadMore) {
            loadingMore = false;
        }
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public boolean canLoadMore() {
        return canLoadMore;
    }

    /** The page came: the next scroll to the end asks again. */
    public void loadMoreComplete() {
        loadingMore = false;
    }

    /** The page did not come: the next scroll to the end asks again. */
    public void loadMoreFailed() {
        loadingMore = false;
    }

    /** No more pages: nothing is asked until {@link #setCanloadMore(boolean)} turns it back on. */
    public void stopLoadMore() {
        loadingMore = false;
        canLoadMore = false;
    }

    /** The list was loaded again from its first page: loading more is on again. */
    public void finishRefresh() {
        loadingMore = false;
        canLoadMore = true;
    }

    public void stopRefresh() {
        finishRefresh();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

}
