/*
 * Receives the reply string that a bridge handler produces for a message.
 */
package com.valvotro.commom.jsbridge;

public interface ResponseCallback {

    void onResult(String data);

}
