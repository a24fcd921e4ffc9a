package com.valvotro.commom.ui.widget;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * Tells {@link HeaderViewPager} whether the current page's scrolling view is at its top, so the
 * header comes back only then.
 */
public class ScrollableHelper {

    /** A page that shows a scrolling view. */
    public interface PageListener {
        View getScrollableView();
    }

    private PageListener current;

    public void setCurrentScrollableContainer(PageListener container) {
        this.current = container;
    }

    public View getScrollableView() {
        return current == null ? null : current.getScrollableView();
    }

    /** True when the page shows no scrolling view or it cannot scroll further up. */
    public boolean isTop() {
        View view = getScrollableView();
        if (view == null) {
            return true;
        }
        if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            if (list.getChildCount() == 0) {
                return true;
            }
            return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
        }
        if (view instanceof ScrollView || view instanceof WebView || view instanceof RecyclerView
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return !view.canScrollVertically(-1);
        }
        return view.getScrollY() <= 0;
    }

    /** Lets the page's view go on with a fling the header started. */
    public void smoothScrollBy(int velocityY, int distance, int duration) {
        View view = getScrollableView();
        if (view instanceof AbsListView) {
            ((AbsListView) view).smoothScrollBy(distance, duration);
        } else if (view instanceof ScrollView) {
            ((ScrollView) view).fling(velocityY);
        } else if (view instanceof RecyclerView) {
            ((RecyclerView) view).fling(0, velocityY);
        } else if (view instanceof WebView) {
            ((WebView) view).flingScroll(0, velocityY);
        }
    }
}
