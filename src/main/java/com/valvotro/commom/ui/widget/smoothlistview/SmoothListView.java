package com.valvotro.commom.ui.widget.smoothlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-to-refresh at the top and load-more at the bottom. Pulling the list down
 * past the header's height and letting go calls {@link SmoothListViewListener#onRefresh()};
 * reaching the last row (or tapping the footer) calls {@link SmoothListViewListener#onLoadMore()}
 * once until the screen ends the load with {@link #stopLoadMore()}/{@link #finishLoadMore()}, or
 * reports the last page with {@link #showNoMoreData()}/{@link #showLoadMoreEnd()}.
 */
public class SmoothListView extends ListView implements AbsListView.OnScrollListener {

    public interface SmoothListViewListener {
        /** Lists without pull-to-refresh need not answer it. */
        default void onRefresh() {
        }

        void onLoadMore();
    }

    /** A scroll listener that also hears each move of the list while the finger drags it. */
    public interface SmoothListScrollListener extends OnScrollListener {
        void onSmoothScrolling(View view);
    }

    static final int FOOTER_NORMAL = 0;
    static final int FOOTER_LOADING = 1;
    static final int FOOTER_NO_MORE = 2;

    private SmoothListViewListener listener;
    private OnScrollListener scrollListener;
    private final LinearLayout headerView;
    private final TextView headerText;
    private final TextView footerView;
    private final int refreshHeight;
    private boolean refreshEnable = true;
    private boolean refreshing = false;
    private boolean loadMoreEnable = false;
    private int footerState = FOOTER_NORMAL;
    private float lastY = -1;

    public SmoothListView(Context context) {
        this(context, null);
    }

    public SmoothListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SmoothListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        refreshHeight = (int) (56 * density);
        headerView = new LinearLayout(context);
        headerView.setGravity(Gravity.CENTER);
        headerText = new TextView(context);
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        headerView.addView(headerText);
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(headerView, null, false);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoading();
            }
        });
        addFooterView(footerView, null, false);
        footerView.setVisibility(GONE);
        super.setOnScrollListener(this);
        setFooterState(FOOTER_NORMAL);
    }

    public void setSmoothListViewListener(SmoothListViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        this.scrollListener = l;
    }

    public void setRefreshEnable(boolean enable) {
        refreshEnable = enable;
        if (!enable) {
            stopRefresh();
        }
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        footerView.setVisibility(enable ? VISIBLE : GONE);
        setFooterState(FOOTER_NORMAL);
    }

    public boolean isLoadMoreEnable() {
        return loadMoreEnable;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Ends a refresh and folds the header away. */
    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    /** The running load ended; reaching the end asks for the next page again. */
    public void stopLoadMore() {
        if (footerState == FOOTER_LOADING) {
            setFooterState(FOOTER_NORMAL);
        }
    }

    public void finishLoadMore() {
        stopLoadMore();
    }

    /** Loading more is on again (e.g. after a full page). */
    public void startLoadMore() {
        setLoadMoreEnable(true);
    }

    /** A new first page: loading more is on again and "no more data" is cleared. */
    public void resetLoadMore() {
        setLoadMoreEnable(true);
    }

    /** The last page has come: the footer says so and nothing more is asked. */
    public void showNoMoreData() {
        if (loadMoreEnable) {
            setFooterState(FOOTER_NO_MORE);
        }
    }

    public void showLoadMoreEnd() {
        showNoMoreData();
    }

    int getFooterState() {
        return footerState;
    }

    private void setFooterState(int state) {
        footerState = state;
        switch (state) {
            case FOOTER_LOADING:
                footerView.setText("正在加载…");
                break;
            case FOOTER_NO_MORE:
                footerView.setText("没有更多了");
                break;
            default:
                footerView.setText("查看更多");
                break;
        }
    }

    void startLoading() {
        if (!loadMoreEnable || footerState != FOOTER_NORMAL) {
            return;
        }
        setFooterState(FOOTER_LOADING);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        lp.height = Math.max(0, height);
        headerView.setLayoutParams(lp);
        if (refreshing) {
            headerText.setText("正在刷新…");
        } else {
            headerText.setText(lp.height >= refreshHeight ? "松开刷新" : "下拉刷新");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (scrollListener instanceof SmoothListScrollListener) {
                    ((SmoothListScrollListener) scrollListener).onSmoothScrolling(this);
                }
                int current = headerView.getLayoutParams().height;
                if (refreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (current > 0 || deltaY > 0)) {
                    setHeaderHeight(current + (int) (deltaY / 2));
                    setSelection(0);
                    return true;
                }
                break;
            default:
                lastY = -1;
                if (refreshEnable && !refreshing && headerView.getLayoutParams().height > 0) {
                    if (headerView.getLayoutParams().height >= refreshHeight) {
                        refreshing = true;
                        setHeaderHeight(refreshHeight);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Rows beyond the header and footer, and the footer in view: ask for the next page.
        if (loadMoreEnable && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoading();
        }
    }
}
