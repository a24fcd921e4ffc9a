/*
 * Abstract FragmentPagerAdapter whose page count is fixed at construction; subclasses supply the
 * fragments.
 */
package com.valvotro.ewt360.forum.view.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

/**
 * 封装一个视差效果的FragmentPagerAdapter
 */
public abstract class ParallaxFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * 页面数量
     */
    private int pageCount;

    public ParallaxFragmentPagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    /**
     * POSITION_NONE tells the ViewPager that every page is stale, so notifyDataSetChanged makes it
     * destroy and instantiate each page again rather than keep it.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
