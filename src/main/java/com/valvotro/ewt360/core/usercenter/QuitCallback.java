/*
 * Reports whether a quit request completed, or failed with a code and message.
 */
package com.valvotro.ewt360.core.usercenter;

public interface QuitCallback {

    void onQuit();

    void onQuitError(int code, String msg);
}
