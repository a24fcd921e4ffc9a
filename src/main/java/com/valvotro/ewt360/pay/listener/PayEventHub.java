/*
 * Lazily creates one shared hub that hands an integer payment result to its PayListenerList, which
 * passes it to every listener in list order.
 */
package com.valvotro.ewt360.pay.listener;

public class PayEventHub {
    private static PayEventHub instance;

    PayListenerList dispatcher = new PayListenerList();

    private PayEventHub(){

    }

    public static  PayEventHub getInstance() {
        if (instance == null) {
            instance = new PayEventHub();
        }
        return instance;
    }

    public void notifyPayResult(int result) {
        dispatcher.dispatch(result);
    }
}
