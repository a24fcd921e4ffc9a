/*
 * Looks up FmNewsEvaluationFragment's title bar, its two tab buttons and its back view by id in
 * the inflated layout and assigns them to its fields. The instance is what ButterKnife.bind
 * returns in onViewCreated, and unbind clears the same fields.
 */
package com.valvotro.ewt360.fm.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.fm.R;

public class FmNewsEvaluationFragment_ViewBinding implements Unbinder {
  private FmNewsEvaluationFragment target;

  @UiThread
  public FmNewsEvaluationFragment_ViewBinding(FmNewsEvaluationFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout, and the typed lookups also throw if
    // the view has the wrong class; the quoted field name appears in that error.
    target.mTitleBarView = Utils.findRequiredView(source, R.id.fm_title_bar, "field 'mTitleBarView'");
    target.mConstactGroup = Utils.findRequiredViewAsType(source, R.id.constact_group, "field 'mConstactGroup'", Button.class);
    target.mConstactAll = Utils.findRequiredViewAsType(source, R.id.constact_all, "field 'mConstactAll'", Button.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FmNewsEvaluationFragment target = this.target;
    // Only the first unbind succeeds, because target is set to null right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarView = null;
    target.mConstactGroup = null;
    target.mConstactAll = null;
    target.mBack = null;
  }
}
