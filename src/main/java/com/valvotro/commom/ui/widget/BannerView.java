/*
 * ViewPager that forwards its horizontal scroll offsets to an optional CirclePagerIndicator, so
 * the indicator's dot follows the swipe.
 */
package com.valvotro.commom.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 带有viewpageIndicator指示器的VewPage
 */
public class BannerView extends ViewPager {
    private CirclePagerIndicator indicator;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerView(Context context) {
        super(context);
    }

    public void setIndicator(CirclePagerIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Passes the pixel scroll x as the first argument; the indicator divides it by the pager
        // width to place its dot.
        if (indicator != null)
            indicator.onPageScrolled(l, t, oldl, oldt);
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
