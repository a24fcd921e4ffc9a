/*
 * Contract for the two pay handlers: four order actions, each taking one string, plus the callback
 * that receives a LiveOrderEntity or a failure code.
 */
package com.valvotro.ewt360.eroom.tools.pay;

import com.valvotro.ewt360.eroom.model.LiveOrderEntity;

public interface PayHandler {

    void startWeChatPay(String cardType);

    void startOrderPay(String cardType);

    void checkOrderStatus(String cardType);

    void confirmOrder(String cardType);

    public interface PayCallback {
        void onSuccess(LiveOrderEntity livePassword);

        void onFailure(int code, String msg);
    }
}
