package com.valvotro.commom.ui.widget;

import android.view.View;

/**
 * The content pages shown in a {@link HeaderViewPager}.
 */
public final class ContentViewHelper {

    /** A page that shows a scrolling content view (null: none). */
    public interface ContentViewProvider {
        View getContentView();
    }

    private ContentViewHelper() {
    }

    static ScrollableHelper.PageListener asPage(final ContentViewProvider provider) {
        return provider == null ? null : new ScrollableHelper.PageListener() {
            @Override
            public View getScrollableView() {
                return provider.getContentView();
            }
        };
    }
}
