/*
 * Contract for a bridge handler: it takes message data and replies through the callback.
 */
package com.valvotro.commom.jsbridge;

public interface BridgeHandler {

    void handle(String data, ResponseCallback resultCallback);

}
