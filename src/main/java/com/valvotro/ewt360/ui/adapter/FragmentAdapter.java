/*
 * Backs a pager with one fragment per class name, all created up front in the constructor from the
 * same argument bundle and kept in an array for the adapter's lifetime. getItem returns the stored
 * instance for an index and recreates one only if that slot is empty. The page count is the number
 * of class names.
 */
package com.valvotro.ewt360.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class FragmentAdapter extends FragmentStatePagerAdapter {
    private Context context;
    private Fragment[] fragments;
    private String[] fragmentClasses;
    private Bundle args;

    public FragmentAdapter(Context context, FragmentManager fm,
                           String[] fragmentClasses) {
        this(context, fm, fragmentClasses, null);
    }

    public FragmentAdapter(Context context, FragmentManager fm,
                           String[] fragmentClasses, Bundle args) {
        super(fm);
        this.context = context;
        this.fragmentClasses = fragmentClasses;
        this.args = args;
        // The array length fixes the page count, and an index outside it throws in getItem.
        fragments = new Fragment[fragmentClasses.length];
        for (int i = 0; i < fragmentClasses.length; i++) {
            fragments[i] = Fragment.instantiate(this.context, this.fragmentClasses[i],
                    this.args);
        }
    }

    @Override
    public Fragment getItem(int index) {
        Fragment fragment = fragments[index];
        if (null == fragment) {
            fragments[index] = Fragment.instantiate(context,
                    fragmentClasses[index], args);
            fragment = fragments[index];
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

}
