/*
 * Holds listeners in an ArrayList and calls onPayResult with the same result on each one, in list
 * order.
 */
package com.valvotro.ewt360.pay.listener;

import java.util.ArrayList;

public class PayListenerList {

    protected ArrayList<PayListener> listeners = new ArrayList<PayListener>();

    public void dispatch(int result) {
        for (PayListener l : listeners) {
            l.onPayResult(result);
        }
    }
}
