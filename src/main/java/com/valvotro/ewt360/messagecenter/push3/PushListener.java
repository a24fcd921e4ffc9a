/*
 * Receives each dispatched push event as a type code and a message string.
 */
package com.valvotro.ewt360.messagecenter.push3;

/**
 * Description:推送回掉给外部的Listener
 */
public interface PushListener {
    void onEvent(int type, String msg);
}
