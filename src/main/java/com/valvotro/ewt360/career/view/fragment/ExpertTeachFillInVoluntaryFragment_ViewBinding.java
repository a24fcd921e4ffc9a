/*
 * Binds the tab strip, pager and progress layout of ExpertTeachFillInVoluntaryFragment from its
 * inflated view tree, and releases them in unbind. The three fields are assigned on the fragment
 * directly, so they must stay non-private there. Unbind may run once, and afterwards the fields
 * and the target reference are null.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.career.R;

public class ExpertTeachFillInVoluntaryFragment_ViewBinding implements Unbinder {
  private ExpertTeachFillInVoluntaryFragment target;

  @UiThread
  public ExpertTeachFillInVoluntaryFragment_ViewBinding(ExpertTeachFillInVoluntaryFragment target,
      View source) {
    this.target = target;

    // The lookups are typed, so a view of a different class under one of these ids fails here and
    // names the field.
    target.mTabType = Utils.findRequiredViewAsType(source, R.id.tab_type, "field 'mTabType'", TabLayout.class);
    target.mTypeViewPager = Utils.findRequiredViewAsType(source, R.id.vp_type, "field 'mTypeViewPager'", ViewPager.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", ProgressLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpertTeachFillInVoluntaryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabType = null;
    target.mTypeViewPager = null;
    target.progressLayout = null;
  }
}
