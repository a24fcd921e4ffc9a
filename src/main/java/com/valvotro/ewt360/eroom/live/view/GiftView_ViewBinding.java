/*
 * Connects a GiftView to its inflated layout: it finds the grid, the balance label and the
 * recharge text by id, stores them in the view's fields, and sends recharge taps to
 * GiftView.onClick. unbind clears the fields and removes the listener, and it fails if called
 * twice.
 */
package com.valvotro.ewt360.eroom.live.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.eroom.R;

public class GiftView_ViewBinding implements Unbinder {
    private GiftView target;

    /**
     * Kept so that unbind can remove the listener from the same view.
     */
    private View rechargeView;
    @UiThread
    public GiftView_ViewBinding(GiftView target, View source) {
        this.target = target;

        target.mGiftGv = Utils.findRequiredViewAsType(source, R.id.view_gift_grid_view,  "field 'mGiftGv'", GridView.class);
        target.mEBalance = Utils.findRequiredViewAsType(source, R.id.gift_e_balance,  "field 'mEBalance'", TextView.class);

        // The message names both the field and the method, because this one view feeds a field and
        // a click handler.
        rechargeView = Utils.findRequiredView(source, R.id.gift_recharge, "field 'mRecharge' and method 'onClick'");
        target.mRecharge = Utils.castView(rechargeView, R.id.gift_recharge, "field 'mRecharge'", TextView.class);
        // Repeated taps in quick succession are filtered out before onClick runs, so one burst of
        // taps opens the recharge screen once.
        rechargeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GiftView target = this.target;
        if (target == null) {
            // target is null only after an earlier unbind.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mGiftGv = null;
        target.mEBalance = null;
        target.mRecharge = null;

        rechargeView.setOnClickListener(null);
        rechargeView = null;
    }
}
