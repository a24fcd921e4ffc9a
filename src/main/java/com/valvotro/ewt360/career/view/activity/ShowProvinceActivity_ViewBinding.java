/*
 * Fills ShowProvinceActivity's toolbar, current-province label and list fields from the views
 * under a root, and clears them again in unbind. Each lookup is required and typed, so a missing
 * view or mismatched type fails when binding rather than on first use.
 */
package com.valvotro.ewt360.career.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;

public class ShowProvinceActivity_ViewBinding implements Unbinder {
  private ShowProvinceActivity target;

  @UiThread
  public ShowProvinceActivity_ViewBinding(ShowProvinceActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvProvinceCurrent = Utils.findRequiredViewAsType(source, R.id.tv_province_current, "field 'tvProvinceCurrent'", TextView.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowProvinceActivity target = this.target;
    // target serves as the bound flag: set by the constructor and cleared on the first unbind, so
    // a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvProvinceCurrent = null;
    target.recycleView = null;
  }
}
