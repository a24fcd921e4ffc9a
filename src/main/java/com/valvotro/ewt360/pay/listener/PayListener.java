/*
 * Callback that receives the integer payment result passed on by PayListenerList.
 */
package com.valvotro.ewt360.pay.listener;

public interface PayListener {
    void onPayResult(int result);
}
