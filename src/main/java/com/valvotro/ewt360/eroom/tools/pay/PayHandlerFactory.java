/*
 * Maps a type code to a pay handler: 0 builds OrderPayHandler, 1 builds WeChatPayHandler, and any
 * other value returns null, so callers must check.
 */
package com.valvotro.ewt360.eroom.tools.pay;

import android.app.Activity;

import com.valvotro.ewt360.eroom.model.PayLiveOrderInfoEntity;

public class PayHandlerFactory {

    public static int TYPE_PAY_ONE = 0x000;
    public static int TYPE_PAY_TWO = 0x001;

    public static PayHandler createPayHandler(int type, Activity activity, PayLiveOrderInfoEntity.Order order, PayHandler.PayCallback callback) {
        PayHandler payHandler = null;
        // The cases are literals equal to TYPE_PAY_ONE and TYPE_PAY_TWO, not the fields
        // themselves.
        switch (type) {
            case 0x000:
                payHandler = new OrderPayHandler(activity, order, callback);
                break;
            case 0x001:
                payHandler = new WeChatPayHandler(activity, order, callback);
                break;
        }
        return payHandler;
    }
}
