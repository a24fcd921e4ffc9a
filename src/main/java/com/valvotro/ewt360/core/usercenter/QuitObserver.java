/*
 * Listener told, with no arguments, that a quit has happened.
 */
package com.valvotro.ewt360.core.usercenter;

public interface QuitObserver {
    void onQuit();
}
