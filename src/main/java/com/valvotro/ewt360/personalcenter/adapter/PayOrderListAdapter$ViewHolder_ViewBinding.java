/*
 * Binds a payment order row's holder to its layout by looking up six required views by id and
 * storing them in the holder's fields. unbind clears those fields and throws if it is called a
 * second time.
 */
package com.valvotro.ewt360.personalcenter.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.personalcenter.R;

public class PayOrderListAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * This becomes null after unbind, so a repeated unbind finds null and throws
     * IllegalStateException.
     */
    private PayOrderListAdapter.ViewHolder target;

    @UiThread
    public PayOrderListAdapter$ViewHolder_ViewBinding(PayOrderListAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup is required, so a layout missing the id fails at bind time with the field
        // name, rather than leaving a null field.
        target.itemPayOrderTypeImg = Utils.findRequiredViewAsType(source, R.id.item_pay_order_type_img, "field 'itemPayOrderTypeImg'", ImageView.class);
        target.itemPayOrderName = Utils.findRequiredViewAsType(source, R.id.item_pay_order_name, "field 'itemPayOrderName'", TextView.class);
        target.itemPayOrderNo = Utils.findRequiredViewAsType(source, R.id.item_pay_order_no, "field 'itemPayOrderNo'", TextView.class);
        target.itemPayOrderTime = Utils.findRequiredViewAsType(source, R.id.item_pay_order_time, "field 'itemPayOrderTime'", TextView.class);
        target.itemPayOrderPrice = Utils.findRequiredViewAsType(source, R.id.item_pay_order_price, "field 'itemPayOrderPrice'", TextView.class);
        target.itemPayOrderMoneyType = Utils.findRequiredViewAsType(source, R.id.item_pay_order_money_type, "field 'itemPayOrderMoneyType'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PayOrderListAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemPayOrderTypeImg = null;
        target.itemPayOrderName = null;
        target.itemPayOrderNo = null;
        target.itemPayOrderTime = null;
        target.itemPayOrderPrice = null;
        target.itemPayOrderMoneyType = null;
    }
}
