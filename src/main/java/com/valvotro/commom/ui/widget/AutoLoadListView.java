/*
 * ListView that requests the next page when scrolled to the bottom, with a LoadingFooter as its
 * last row. It is its own scroll listener: image loading is paused during touch scrolls and flings
 * and resumed when idle, and each state change and scroll position is posted on the EventBus under
 * the SCROLL tag. The footer state controls loading: while it is Loading or TheEnd, no new request
 * fires. After a page arrives, the caller must set another state through setState, or the next
 * load never starts.
 */
package com.valvotro.commom.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.valvotro.android.imageloader.ImageLoaderFactory;

import org.simple.eventbus.EventBus;
import org.xutils.x;

public class AutoLoadListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Created once and reused; every footer method below assumes initFooter has run, which each
     * constructor does.
     */
    private LoadingFooter footer;
    private LoadNextListener loadNextListener;
    private ScrollCallback scrollListener;

    public AutoLoadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFooter();
    }

    public AutoLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooter();
    }

    public AutoLoadListView(Context context) {
        super(context);
        initFooter();
    }

    /**
     * Calling this again removes and re-adds the same footer so it stays the last footer. It also
     * re-registers this view as the scroll listener, replacing any listener set through
     * setOnScrollListener.
     */
    public void initFooter() {
        if (footer == null) {
            footer = new LoadingFooter(getContext());
        } else {
            removeFooterView(footer.getRootView());
        }
        addFooterView(footer.getRootView());
        setOnScrollListener(this);
    }

    public void setNoMoreStr(String noMore) {
        footer.setEndText(noMore);
    }

    public void setOnLoadNextListener(LoadNextListener loadNextListener) {
        this.loadNextListener = loadNextListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // Posts 1 under SCROLL when scrolling stops and 0 while it moves.
                EventBus.getDefault().post(1, "SCROLL");
                ImageLoaderFactory.getInstance().resumeRequests(x.app());
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                EventBus.getDefault().post(0, "SCROLL");
                ImageLoaderFactory.getInstance().pauseRequests(x.app());
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                EventBus.getDefault().post(0, "SCROLL");
                ImageLoaderFactory.getInstance().pauseRequests(x.app());
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Posts the position as text, e.g. first item 4 with 6 visible gives "4_6"; the optional
        // callback then gets the raw values.
        EventBus.getDefault().post(firstVisibleItem + "_" + visibleItemCount, "SCROLL");
        if (scrollListener != null)
            scrollListener.onListScroll(listView, firstVisibleItem, visibleItemCount, totalItemCount);
        // Skips while a load is running or no more data remains, so reaching the bottom fires only
        // one load.
        if (footer.getState() == LoadingFooter.FooterState.Loading
                || footer.getState() == LoadingFooter.FooterState.TheEnd) {
            return;
        }
        // 判断是否滚动到底部
        boolean loadNext = (firstVisibleItem + visibleItemCount >= totalItemCount);
        if (loadNext) {
            // totalItemCount counts header and footer views, so a list holding only those (for
            // example just the footer, total 1) does not load.
            if (totalItemCount != 0
                    && totalItemCount != getHeaderViewsCount() + getFooterViewsCount()) {
                if (null != loadNextListener) {
                    // The state is set before the callback, so scroll events fired during or after
                    // it are ignored until the caller changes the state.
                    footer.setState(LoadingFooter.FooterState.Loading);
                    loadNextListener.onLoadNext();
                }
            }
        }
    }

    //隐藏底部
    public void hideFooter() {
        // Same as removeFooter; calling initFooter adds the footer back.
        removeFooterView(footer.getRootView());
    }

    //设置底部背景色，并清空底部文字
    public void setFooterViewBackground(int cl) {
        footer.getRootView().setBackgroundColor(cl);
        // Clears the end text along with setting the background color.
        footer.setEndText("");
    }

    public LoadingFooter.FooterState getState() {
        return footer.getState();
    }

    /**
     * After a page loads, callers must move out of Loading here, or set TheEnd to stop further
     * loads.
     */
    public void setState(LoadingFooter.FooterState state) {
        footer.setState(state);
    }

    public void setmAutoLoadSrollListener(ScrollCallback mAutoLoadSrollListener) {
        this.scrollListener = mAutoLoadSrollListener;
    }


    public void removeFooter() {
        removeFooterView(footer.getRootView());
    }

    //是否影藏左右的view
    public void setIsShowLeftRightView(boolean is) {
        footer.setSideViewsVisible(is);
    }

    public interface LoadNextListener {
        public void onLoadNext();
    }

    public interface ScrollCallback {
        void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }
}
