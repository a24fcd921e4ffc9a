/*
 * A fallback handler that ignores the incoming data and, when a callback is supplied, replies with
 * a fixed text.
 */
package com.valvotro.commom.jsbridge;

public class DefaultBridgeHandler implements BridgeHandler {

    String tag = "DefaultHandler";

    @Override
    public void handle(String data, ResponseCallback resultCallback) {
        // With no callback, nothing is sent back.
        if (resultCallback != null) {
            resultCallback.onResult("DefaultHandler response data");
        }
    }
}
