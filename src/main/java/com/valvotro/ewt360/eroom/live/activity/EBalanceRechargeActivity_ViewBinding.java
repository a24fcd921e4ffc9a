/*
 * Looks up the recharge screen's title, back, balance, option grid, price and pay views and
 * assigns them to its fields. unbind sets those fields to null.
 */
package com.valvotro.ewt360.eroom.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.eroom.R;

public class EBalanceRechargeActivity_ViewBinding implements Unbinder {
  private EBalanceRechargeActivity target;

  @UiThread
  public EBalanceRechargeActivity_ViewBinding(EBalanceRechargeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks the id or the view has a different type,
    // so a layout mismatch fails as soon as the screen is bound.
    target.mTVTitleBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mTVTitleBack'", TextView.class);
    target.mTVTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTVTitle'", TextView.class);
    target.mTVLeftEMoney = Utils.findRequiredViewAsType(source, R.id.recharget_e_balance_money, "field 'mTVLeftEMoney'", TextView.class);
    target.mRVEMoney = Utils.findRequiredViewAsType(source, R.id.recharge_e_balance_e_money, "field 'mRVEMoney'", RecyclerView.class);
    target.mTVRMB = Utils.findRequiredViewAsType(source, R.id.recharge_e_balance_detail_money, "", TextView.class);
    target.mBtnPay = Utils.findRequiredViewAsType(source, R.id.recharge_e_balance_btn_pay, "field 'mBtnPay'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EBalanceRechargeActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbinding. Any code that
    // touches them later would get a NullPointerException.
    target.mTVTitleBack = null;
    target.mTVTitle = null;
    target.mTVLeftEMoney = null;
    target.mRVEMoney = null;
    target.mTVRMB = null;
    target.mBtnPay = null;
  }
}
