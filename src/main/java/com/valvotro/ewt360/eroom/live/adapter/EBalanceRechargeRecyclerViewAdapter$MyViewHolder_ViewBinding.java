/*
 * Looks up the recharge row's container and its two text views in the row view, stores them in the
 * view holder's fields, and nulls them again on unbind. Each lookup throws if the id is missing or
 * the view is of a different type. unbind works once and throws if repeated.
 */
package com.valvotro.ewt360.eroom.live.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.eroom.R;

public class EBalanceRechargeRecyclerViewAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private EBalanceRechargeRecyclerViewAdapter.MyViewHolder target;

  @UiThread
  public EBalanceRechargeRecyclerViewAdapter$MyViewHolder_ViewBinding(
      EBalanceRechargeRecyclerViewAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.item = Utils.findRequiredViewAsType(source, R.id.gridview_ebalance_item, "field 'item'", RelativeLayout.class);
    target.eMoney = Utils.findRequiredViewAsType(source, R.id.gridview_ebalance_e_money, "field 'eMoney'", TextView.class);
    target.rmb = Utils.findRequiredViewAsType(source, R.id.gridview_ebalance_rmb, "field 'rmb'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EBalanceRechargeRecyclerViewAdapter.MyViewHolder target = this.target;
    // Once the target is nulled, a repeated unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item = null;
    target.eMoney = null;
    target.rmb = null;
  }
}
