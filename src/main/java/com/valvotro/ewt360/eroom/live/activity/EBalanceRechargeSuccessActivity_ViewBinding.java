/*
 * Binds the recharge-success screen's amount label, back button, title-bar back view and title to
 * their fields, and clears them in unbind.
 */
package com.valvotro.ewt360.eroom.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.eroom.R;

public class EBalanceRechargeSuccessActivity_ViewBinding implements Unbinder {
  private EBalanceRechargeSuccessActivity target;

  @UiThread
  public EBalanceRechargeSuccessActivity_ViewBinding(EBalanceRechargeSuccessActivity target,
      View source) {
    this.target = target;

    // The lookups fail at binding time if any of the four ids is missing from the layout or has a
    // different view type.
    target.mTVMoney = Utils.findRequiredViewAsType(source, R.id.ebalance_recharge_success_tv_money, "field 'mTVMoney'", TextView.class);
    target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.ebalance_recharge_success_btn_back, "field 'mBtnBack'", Button.class);
    target.mTVTitleBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mTVTitleBack'", TextView.class);
    target.mTVTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTVTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EBalanceRechargeSuccessActivity target = this.target;
    // target is null once bindings are cleared, so a repeat call throws instead of clearing again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTVMoney = null;
    target.mBtnBack = null;
    target.mTVTitleBack = null;
    target.mTVTitle = null;
  }
}
