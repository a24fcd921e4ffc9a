/*
 * Serves a ready-made list of fragments to a ViewPager, one page per element, and reports no pages
 * when the list is null.
 */
package com.valvotro.ewt360.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Description: ViewPager数据适配器的基础类
 */
public class AdapterPagerBase<T extends Fragment> extends FragmentPagerAdapter {
    private ArrayList<T> items;

    public AdapterPagerBase(FragmentManager fm, ArrayList<T> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        if (items == null || position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter finds existing fragments by this id, so a position keeps its first
        // fragment.
        return position;
    }
}
