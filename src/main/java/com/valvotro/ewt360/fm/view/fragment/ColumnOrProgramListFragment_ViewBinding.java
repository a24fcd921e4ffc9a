/*
 * Connects ColumnOrProgramListFragment's tab strip, divider and pager fields to views found by id
 * in the inflated layout. The lookup fails if a view is missing or, for the tab strip and pager,
 * has the wrong type. The divider is fetched as a plain View with no cast. unbind nulls all three
 * fields.
 */
package com.valvotro.ewt360.fm.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.valvotro.ewt360.fm.R;

public class ColumnOrProgramListFragment_ViewBinding implements Unbinder {
    private ColumnOrProgramListFragment target;

    @UiThread
    public ColumnOrProgramListFragment_ViewBinding(ColumnOrProgramListFragment target, View source) {
        this.target = target;

        target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_sliding_for_program, "field 'slidingTabLayout'", SlidingTabLayout.class);
        target.mView = Utils.findRequiredView(source, R.id.redesigned_fm_divide, "field 'mView'");
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_vp_for_program, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ColumnOrProgramListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a second unbind call reach the check above and throw
        // IllegalStateException.
        this.target = null;

        target.slidingTabLayout = null;
        target.mView = null;
        target.viewPager = null;
    }
}
