/*
 * Listener that is handed the new user id when the id changes.
 */
package com.valvotro.ewt360.core.usercenter;

public interface UserIdObserver {

    void onUserIdChanged(String userId);
}
