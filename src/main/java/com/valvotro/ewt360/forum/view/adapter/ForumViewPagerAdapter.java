/*
 * Pages a caller-supplied list of prebuilt views. instantiateItem adds the view at a position to
 * the container and returns that same view as the page key, isViewFromObject matches by identity,
 * and destroyItem removes the view again. A null list gives zero pages.
 */
package com.valvotro.ewt360.forum.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ForumViewPagerAdapter extends PagerAdapter {

    private List<View> views;

    public ForumViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
