/*
 * Base for fragment pagers whose page count is fixed at construction, with subclasses supplying
 * the fragments. Because getItemPosition returns POSITION_NONE, the ViewPager treats every page as
 * gone on notifyDataSetChanged and lays each one out again.
 */
package com.valvotro.ewt360.eroom.live.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

public abstract class ParallaxFragmentPagerAdapter extends FragmentPagerAdapter {

    private int count;

    public ParallaxFragmentPagerAdapter(FragmentManager fm, int count) {
        super(fm);
        this.count=count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }


}
