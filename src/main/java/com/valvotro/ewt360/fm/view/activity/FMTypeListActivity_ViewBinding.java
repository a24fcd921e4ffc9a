/*
 * Binds the FMTypeListActivity title bar. The constructor finds the RelativeLayout with the
 * titlebar id under the source view and stores it in the activity's field; unbind(), allowed once,
 * nulls it.
 */
package com.valvotro.ewt360.fm.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.fm.R;

public class FMTypeListActivity_ViewBinding implements Unbinder {
  private FMTypeListActivity target;

  @UiThread
  public FMTypeListActivity_ViewBinding(FMTypeListActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FMTypeListActivity target = this.target;
    // A second unbind() finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
  }
}
