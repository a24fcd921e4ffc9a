/*
 * Binds the failure screen's page back view, title-bar back view and title to their fields, and
 * clears them in unbind.
 */
package com.valvotro.ewt360.eroom.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.eroom.R;

public class EBalanceRechargeFailureActivity_ViewBinding implements Unbinder {
  private EBalanceRechargeFailureActivity target;

  @UiThread
  public EBalanceRechargeFailureActivity_ViewBinding(EBalanceRechargeFailureActivity target,
      View source) {
    this.target = target;

    // Each lookup requires its view to be present and of the stated type, otherwise binding
    // throws.
    target.mTVBack = Utils.findRequiredViewAsType(source, R.id.ebalance_recharge_failure_tv_back, "field 'mTVBack'", TextView.class);
    target.mTVTitleBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mTVTitleBack'", TextView.class);
    target.mTVTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTVTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EBalanceRechargeFailureActivity target = this.target;
    // Calling unbind a second time throws instead of doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTVBack = null;
    target.mTVTitleBack = null;
    target.mTVTitle = null;
  }
}
