/*
 * Builds one fragment per class name up front, each created with the same arguments Bundle, and
 * hands them to a view pager that saves fragment state.
 */
package com.valvotro.ewt360.eroom.view.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class FragmentAdapter extends FragmentStatePagerAdapter {

    private Fragment[] fragments;
    private Context context;
    private String[] fragmentNames;
    private Bundle arguments;

    public FragmentAdapter(Context context, FragmentManager fm, String[] fragmentNames, Bundle args) {
        super(fm);
        this.context = context;
        this.fragmentNames = fragmentNames;
        this.arguments = args;
        fragments = new Fragment[fragmentNames.length];
        // The array length fixes the page count, and getCount never changes after construction.
        for (int i = 0; i < fragmentNames.length; i++) {
            fragments[i] = Fragment.instantiate(this.context, this.fragmentNames[i], this.arguments);
        }
    }

    @Override
    public Fragment getItem(int position) {
        // A slot is rebuilt only if it holds null; otherwise the pager gets the same fragment
        // object every time it asks for that page.
        if (fragments[position] == null) {
            fragments[position] = Fragment.instantiate(context, fragmentNames[position], arguments);
        }
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
