/*
 * Finds the titlebar view in the activity's layout and assigns it to mTitleBar, then clears that
 * field on unbind. The lookup fails with the field description when the id is missing from the
 * layout. Unbinding a second time throws because target is already null.
 */
package com.valvotro.ewt360.fm.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.fm.R;

public class FmNewsEvaluationActivity_ViewBinding implements Unbinder {
  private FmNewsEvaluationActivity target;

  @UiThread
  public FmNewsEvaluationActivity_ViewBinding(FmNewsEvaluationActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FmNewsEvaluationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
  }
}
