/*
 * Connects the banner image, tab layout and view pager of an ExtremeZoneActivity to its fields,
 * checking that each view exists under source and has the expected class. unbind nulls the three
 * fields again. The activity may rely on these fields only between construction and unbind.
 */
package com.valvotro.ewt360.eroom.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.SlidingTabLayout;
import com.valvotro.ewt360.eroom.R;

public class ExtremeZoneActivity_ViewBinding implements Unbinder {
    private ExtremeZoneActivity target;

    @UiThread
    public ExtremeZoneActivity_ViewBinding(ExtremeZoneActivity target, View source) {
        this.target = target;

        target.mZoneImg = Utils.findRequiredViewAsType(source, R.id.zone_img, "field 'mZoneImg'", ImageView.class);
        target.mNavigBar = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_indicator_extreme, "field 'mNavigBar'", SlidingTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.fragment_extreme_viewpager, "field 'mViewPager'", ViewPager.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ExtremeZoneActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeated unbind fail at the check above rather than clear
        // the fields twice.
        this.target = null;

        target.mZoneImg = null;
        target.mNavigBar = null;
        target.mViewPager = null;
    }
}
