/*
 * Reports an operation's outcome: success with no data, or failure with a code and message.
 */
package com.valvotro.ewt360.core.usercenter;

public interface OperationCallback {

    void onSuccess();

    void onError(int code,String msg);
}
