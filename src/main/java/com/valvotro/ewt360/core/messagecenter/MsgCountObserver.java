/*
 * Listener told of a new message count and whether it is visible.
 */
package com.valvotro.ewt360.core.messagecenter;

public interface MsgCountObserver {
    void onMsgCountChanged(int count, boolean visible);
}
