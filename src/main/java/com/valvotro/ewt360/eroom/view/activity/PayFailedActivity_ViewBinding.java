/*
 * Binds the views of PayFailedActivity and links its bottom button to that activity's onclick. The
 * constructor looks up each view in the source view, checks its type and assigns it to a field of
 * the target. It keeps the target and the clickable view so that unbind can clear the fields and
 * detach the listener. A binding can be unbound only once.
 */
package com.valvotro.ewt360.eroom.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.eroom.R;

public class PayFailedActivity_ViewBinding implements Unbinder {
    private PayFailedActivity target;
    /**
     * Held so unbind can remove the click listener it added.
     */
    private View backView;

    @UiThread
    public PayFailedActivity_ViewBinding(final PayFailedActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing from the layout or the view has a
        // different type, so a layout mismatch fails at bind time rather than later.
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.mOrderImg = Utils.findRequiredViewAsType(source, R.id.activity_live_pay_failed_img, "field 'mOrderImg'", ImageView.class);
        target.mOrderName = Utils.findRequiredViewAsType(source, R.id.activity_live_pay_failed_name, "field 'mOrderName'", TextView.class);
        target.mOrderTime = Utils.findRequiredViewAsType(source, R.id.activity_live_pay_failed_time, "field 'mOrderTime'", TextView.class);
        target.mEbValue = Utils.findRequiredViewAsType(source, R.id.activity_live_pay_failed_eb_value, "field 'mEbValue'", TextView.class);
        target.mOrderNo = Utils.findRequiredViewAsType(source, R.id.activity_live_pay_failed_order_no, "field 'mOrderNo'", TextView.class);
        target.mOrderCreateTime = Utils.findRequiredViewAsType(source, R.id.activity_live_pay_failed_order_create_time, "field 'mOrderCreateTime'", TextView.class);
        target.mOrderState = Utils.findRequiredViewAsType(source, R.id.activity_live_pay_failed_order_state, "field 'mOrderState'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.activity_live_pay_failed_back, "field 'mBack' and method 'onclick'");
        target.mBack = Utils.castView(view, R.id.activity_live_pay_failed_back, "field 'mBack'", TextView.class);
        backView = view;
        // The debouncing listener drops a click that arrives while an earlier click is still being
        // handled, so a quick double tap calls onclick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PayFailedActivity target = this.target;
        // A null target means unbind already ran; throwing stops a second clear.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.title = null;
        target.mOrderImg = null;
        target.mOrderName = null;
        target.mOrderTime = null;
        target.mEbValue = null;
        target.mOrderNo = null;
        target.mOrderCreateTime = null;
        target.mOrderState = null;
        target.mBack = null;

        // Detaching the listener drops the view's reference to the target, which the anonymous
        // listener captures.
        backView.setOnClickListener(null);
        backView = null;
    }
}
