/*
 * Supplies a ViewPager with fragments from a list the caller provides, with optional page titles.
 * The list is typed List<?>, so getItem casts each element to Fragment, and an element that is not
 * a Fragment throws ClassCastException. Without a titles list, every page title is the empty
 * string.
 */
package com.valvotro.ewt360.fm.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<?> fragments;
    private List<String> titles;
    public MyFragmentPagerAdapter(FragmentManager fm, List<?> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public MyFragmentPagerAdapter(FragmentManager fm, List<?> fragments,List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }


    @Override
    public Fragment getItem(int position)
    {
        return (Fragment) fragments.get(position);
    }

    @Override
    public int getCount()
    {
        return fragments.size();
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }



    @Override
    public CharSequence getPageTitle(int position) {
        // When titles is given it must be at least as long as fragments, or get throws for the
        // extra pages.
        return titles!=null?titles.get(position):"";
    }

}
