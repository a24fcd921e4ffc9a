/*
 * Holds the activity, order and callback that both pay handlers read; subclasses call this
 * constructor first and use these package-private fields directly.
 */
package com.valvotro.ewt360.eroom.tools.pay;

import android.app.Activity;

import com.valvotro.ewt360.eroom.model.PayLiveOrderInfoEntity;
import com.valvotro.ewt360.eroom.tools.ActivityHolder;

public class PayHandlerBase {
    Activity activity;
    PayLiveOrderInfoEntity.Order order;

    PayHandler.PayCallback callback;
    ActivityHolder payHelper;

    public PayHandlerBase(Activity activity, PayLiveOrderInfoEntity.Order order, PayHandler.PayCallback callback) {
        this.activity = activity;
        this.payHelper = new ActivityHolder(activity);
        this.callback = callback;
        this.order = order;
    }
}
