/*
 * PagerAdapter over a fixed array of prebuilt page views. instantiateItem adds the view at that
 * index to the container and returns the view itself as the page key, isViewFromObject matches
 * that key by identity, and destroyItem removes the view again. A null array yields zero pages.
 */
package com.valvotro.ewt360.fm.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class ColumnViewPagerAdapter extends PagerAdapter {

    private View[] views;
    private int count;
    private Context context;

    public ColumnViewPagerAdapter(Context context, View[] views) {
        this.context = context;
        this.views = views;
        this.count = views == null ? 0 : views.length;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes by index from the array, so the array must still hold the same views the pager
        // added.
        container.removeView(views[position]);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view goes in at child index 0; the pager uses the returned key, not the child order.
        container.addView(views[position], 0);

        return views[position];
    }


}
