/*
 * Binds AllLiveActivity's four view fields from a source view and clears them again on unbind.
 * Each lookup fails at once with the quoted field description if the id is missing or the view has
 * another type.
 */
package com.valvotro.ewt360.eroom.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.eroom.R;

public class AllLiveActivity_ViewBinding implements Unbinder {
  private AllLiveActivity target;

  @UiThread
  public AllLiveActivity_ViewBinding(AllLiveActivity target, View source) {
    this.target = target;

    // Each id is resolved under source and cast to the field's declared type.
    target.mTab = Utils.findRequiredViewAsType(source, R.id.activity_signned_live_tab, "field 'mTab'", TabLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.activity_signned_live_viewpager, "field 'mViewpager'", ViewPager.class);
    target.mIncludeInSingleLiveList = Utils.findRequiredViewAsType(source, R.id.include_in_single_live_list, "field 'mIncludeInSingleLiveList'", RelativeLayout.class);
    target.mDissMissButton = Utils.findRequiredViewAsType(source, R.id.back_btn_in_singed, "field 'mDissMissButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllLiveActivity target = this.target;
    // unbind works once: clearing target first makes any second call fail instead of silently
    // repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references lets the views be collected even while the activity object still
    // exists.
    target.mTab = null;
    target.mViewpager = null;
    target.mIncludeInSingleLiveList = null;
    target.mDissMissButton = null;
  }
}
