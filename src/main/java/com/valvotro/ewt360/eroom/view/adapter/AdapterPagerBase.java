/*
 * Serves a caller-supplied list of fragments to a view pager, one page per list element, and
 * treats a null list as an empty one.
 */
package com.valvotro.ewt360.eroom.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class AdapterPagerBase<T extends Fragment> extends FragmentPagerAdapter {
    private ArrayList<T> fragments;

    public AdapterPagerBase(FragmentManager fm, ArrayList<T> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // A null list or a position outside the list yields null instead of throwing.
        if (null != this.fragments && position >= 0 && position < this.fragments.size()) {
            return this.fragments.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item ID, so each page is identified purely by its index.
        return position;
    }

    @Override
    public int getCount() {
        return this.fragments != null ? this.fragments.size() : 0;
    }
}
