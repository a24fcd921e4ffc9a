/*
 * Binds the five header views of the pay-order list onto the header holder's fields, and clears
 * them again in unbind. Each view is required by id, so a header layout without one of them fails
 * in the constructor.
 */
package com.valvotro.ewt360.personalcenter.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.personalcenter.R;

public class PayOrderListFragment$HeaderViewHolder_ViewBinding implements Unbinder {
  private PayOrderListFragment.HeaderViewHolder target;

  @UiThread
  public PayOrderListFragment$HeaderViewHolder_ViewBinding(PayOrderListFragment.HeaderViewHolder target, View source) {
    this.target = target;

    target.headerPayOrderBalanceKey = Utils.findRequiredViewAsType(source, R.id.header_pay_order_balance_key, "field 'headerPayOrderBalanceKey'", TextView.class);
    target.headerPayOrderBalanceValue = Utils.findRequiredViewAsType(source, R.id.header_pay_order_balance_value, "field 'headerPayOrderBalanceValue'", TextView.class);
    target.headerPayOrderTicket = Utils.findRequiredViewAsType(source, R.id.header_pay_order_ticket, "field 'headerPayOrderTicket'", TextView.class);
    target.eImg = Utils.findRequiredViewAsType(source, R.id.e_img, "field 'eImg'", ImageView.class);
    // The balance layout is looked up without a type cast, matching its plain View field, because
    // the holder only toggles its visibility.
    target.headerPayOrderBalanceLayout = Utils.findRequiredView(source, R.id.header_pay_order_balance_layout, "field 'headerPayOrderBalanceLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PayOrderListFragment.HeaderViewHolder target = this.target;
    // Guards against a second unbind; the target is cleared first so a repeat call always throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerPayOrderBalanceKey = null;
    target.headerPayOrderBalanceValue = null;
    target.headerPayOrderTicket = null;
    target.eImg = null;
    target.headerPayOrderBalanceLayout = null;
  }
}
