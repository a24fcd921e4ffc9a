/*
 * Connects MenuFragment's progress layout, tab layout and view pager fields to views found by id
 * under the given root. Utils.findRequiredViewAsType fails when any of them is missing or of
 * another type, and unbind nulls all three fields.
 */
package com.valvotro.ewt360.eroom.view.fragment;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.eroom.R;

public final class MenuFragment_ViewBinding implements Unbinder {
    private MenuFragment target;

    @UiThread
    public MenuFragment_ViewBinding(MenuFragment target, View source) {
        this.target = target;

        target.mProgresslayout = Utils.findRequiredViewAsType(source, R.id.progresslayout_in_menu, "field 'mProgresslayout'", ProgressLayout.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_nav_side_pull, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_nav_side_pull, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        MenuFragment target = this.target;
        // A second unbind throws, because the first one clears the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProgresslayout = null;
        target.tabLayout = null;
        target.viewPager = null;
    }
}
