/*
 * Butter Knife binding for AvataActivity. The constructor finds the titlebar view in source and
 * stores it in mTitleBar, throwing if the view is missing or of another type; unbind clears the
 * field.
 */
package com.valvotro.ewt360.user.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.user.R;

public class AvataActivity_ViewBinding implements Unbinder {
  private AvataActivity target;

  @UiThread
  public AvataActivity_ViewBinding(AvataActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AvataActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
  }
}
