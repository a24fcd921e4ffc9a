/*
 * Supplies a ViewPager with fragments built from class names: each titles entry is a fragment
 * class name passed to Fragment.instantiate, and the page count is the array length. Built
 * fragments are cached by position until destroyItem drops them, so a page torn down by the state
 * adapter is instantiated afresh the next time it is needed.
 */
package com.valvotro.ewt360.personalcenter.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.HashMap;

public class BaseViewpagerAdapter extends FragmentStatePagerAdapter {

    HashMap<Integer, Fragment> fragmentCache;
    Context context;
    String[] titles;

    public BaseViewpagerAdapter(Context context, FragmentManager fm, String[] titles) {
        super(fm);
        this.context = context;
        this.titles = titles;
        fragmentCache = new HashMap<>();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragmentCache.get(position);

        if (fragment == null) {
            fragment = Fragment.instantiate(context, titles[position]);
            fragmentCache.put(position, fragment);
        }
        return fragment;

    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        fragmentCache.remove(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Defers to the base class, which returns null, so the titles array never supplies page
        // titles.
        return super.getPageTitle(position);
    }
}
