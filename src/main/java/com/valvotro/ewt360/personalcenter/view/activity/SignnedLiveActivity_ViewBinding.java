/*
 * Looks up SignnedLiveActivity's tab layout, pager, order text and title views in a source view
 * and assigns them to its fields. unbind nulls those fields and throws if it runs twice. No click
 * listeners are set here; the order button's listener is set by the activity itself.
 */
package com.valvotro.ewt360.personalcenter.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.personalcenter.R;

public class SignnedLiveActivity_ViewBinding implements Unbinder {
  private SignnedLiveActivity target;

  @UiThread
  public SignnedLiveActivity_ViewBinding(SignnedLiveActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type.
    target.mTab = Utils.findRequiredViewAsType(source, R.id.activity_signned_live_tab, "field 'mTab'", TabLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.activity_signned_live_viewpager, "field 'mViewpager'", ViewPager.class);
    target.order = Utils.findRequiredViewAsType(source, R.id.make_sure, "field 'order'", TextView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTv'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    SignnedLiveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTab = null;
    target.mViewpager = null;
    target.order = null;
    target.mTitleTv = null;
  }
}
