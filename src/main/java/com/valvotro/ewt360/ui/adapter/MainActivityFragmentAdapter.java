/*
 * Serves pager fragments that are created only when the pager first asks for a position, caching
 * each by position until the pager destroys that page. Once destroyItem drops the cache entry, the
 * next getItem for that position builds a fresh fragment from the same class name and argument
 * bundle.
 */
package com.valvotro.ewt360.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.HashMap;

/**
 * Note: 主界面的Fragment按需加载
 */
public class MainActivityFragmentAdapter extends FragmentStatePagerAdapter {
    private Context context;
    private Bundle args;
    private String[] fragmentClasses;

    /**
     * Holds only positions currently alive in the pager. For example, after page 2 is destroyed,
     * key 2 is absent until getItem(2) runs again.
     */
    private HashMap<Integer, Fragment> fragmentCache;

    protected MainActivityFragmentAdapter(Context context, FragmentManager fm, String[] fragmentClasses, Bundle args) {
        super(fm);
        this.context = context;
        this.fragmentClasses = fragmentClasses;
        this.args = args;
        fragmentCache = new HashMap<>();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragmentCache.get(position);
        if (null == fragment) {
            fragment = Fragment.instantiate(context, fragmentClasses[position], args);
            fragmentCache.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        fragmentCache.remove(position);
    }

    @Override
    public int getCount() {
        return fragmentClasses.length;
    }
}
