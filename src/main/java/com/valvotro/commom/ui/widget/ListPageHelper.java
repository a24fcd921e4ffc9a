package com.valvotro.commom.ui.widget;

import android.view.View;

/**
 * The list pages shown in a {@link HeaderViewPager}.
 */
public final class ListPageHelper {

    /** A page that shows a list. */
    public interface ListPageListener {
        View getListView();
    }

    private ListPageHelper() {
    }

    static ScrollableHelper.PageListener asPage(final ListPageListener listener) {
        return listener == null ? null : new ScrollableHelper.PageListener() {
            @Override
            public View getScrollableView() {
                return listener.getListView();
            }
        };
    }
}
