/*
 * Callback with no arguments that signals either success or failure.
 */
package com.valvotro.ewt360.core.forum;

public interface ForumCallback {
    void onSuccess();

    void onFailure();
}
