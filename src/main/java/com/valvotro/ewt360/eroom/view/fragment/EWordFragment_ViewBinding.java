/*
 * Fills the fragment's four bound view fields by looking up each id in the inflated view and
 * requiring the expected widget type; ButterKnife.bind in onCreateView runs this constructor.
 * unbind nulls the same four fields and drops the target.
 */
package com.valvotro.ewt360.eroom.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.eroom.R;

/**
 * A bindings class for {@link EWordFragment}.
 */
public class EWordFragment_ViewBinding implements Unbinder {
    private EWordFragment target;

    @UiThread
    public EWordFragment_ViewBinding(EWordFragment target, View source) {
        this.target = target;

        target.mUnNetWorkLayout = Utils.findRequiredViewAsType(source, R.id.view_no_net, "field 'mUnNetWorkLayout'", LinearLayout.class);
        target.mReloadButton = Utils.findRequiredViewAsType(source, R.id.bt_reload, "field 'mReloadButton'", Button.class);
        target.mContentViewPager = Utils.findRequiredViewAsType(source, R.id.id_activity_e_word_view_pager, "field 'mContentViewPager'", ViewPager.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.id_activity_e_word_tabs, "field 'mTabLayout'", TabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EWordFragment target = this.target;
        // The target is cleared on the first call, so a second unbind finds it null and throws,
        // allowing each binding to be cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mUnNetWorkLayout = null;
        target.mReloadButton = null;
        target.mContentViewPager = null;
        target.mTabLayout = null;
    }
}
