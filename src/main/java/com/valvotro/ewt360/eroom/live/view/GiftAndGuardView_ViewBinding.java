/*
 * Connects a GiftAndGuardView to its inflated layout by finding the tab strip and the pager by id
 * and storing them in the view's fields; unbind clears those fields again and throws if it is
 * called a second time.
 */
package com.valvotro.ewt360.eroom.live.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.eroom.R;

public class GiftAndGuardView_ViewBinding implements Unbinder {
    private GiftAndGuardView target;

    @UiThread
    public GiftAndGuardView_ViewBinding(GiftAndGuardView target, View source) {
        this.target = target;

        target.mTableLayout = Utils.findRequiredViewAsType(source, R.id.gift_guard_tab_layout, "field 'mTableLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.gift_guard_view_pager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GiftAndGuardView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first is what makes a repeated unbind fail at the check above.
        this.target = null;

        target.mTableLayout = null;
        target.mViewPager = null;
    }
}
