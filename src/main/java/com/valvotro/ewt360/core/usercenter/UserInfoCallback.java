/*
 * Reports a user info fetch as a boolean result, or as an error with a code and message.
 */
package com.valvotro.ewt360.core.usercenter;

public interface UserInfoCallback {

    void onResult(boolean localinfoIsComple);

    void onError(int resultcode, String msg);
}
