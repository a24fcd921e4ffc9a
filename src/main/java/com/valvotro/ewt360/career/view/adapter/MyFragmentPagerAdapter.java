/*
 * Serves a fixed list of fragments to a ViewPager by position, with optional tab titles from a
 * parallel list. Both lists are stored as passed, and getCount follows only the fragment list.
 */
package com.valvotro.ewt360.career.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<?> fragments;
    private List<String> titles;

    public MyFragmentPagerAdapter(FragmentManager fragmentManager, List<?> fragments, List<String> titles) {
        super(fragmentManager);
        this.fragments = fragments;
        this.titles = titles;
    }

    //得到item
    @Override
    public Fragment getItem(int position) {
        // Elements must be Fragment instances, since the cast throws otherwise.
        return (Fragment) fragments.get(position);
    }

    //得到item的总数
    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without a title list every page title is empty; with one, it needs an entry for each
        // position asked for.
        return titles != null ? titles.get(position) : "";
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Delegates unchanged, so FragmentPagerAdapter's handling applies: the fragment is
        // detached, not removed, and its instance is reused when the page returns.
        super.destroyItem(container, position, object);
    }
}
