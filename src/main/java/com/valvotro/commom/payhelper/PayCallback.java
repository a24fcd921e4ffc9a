/*
 * Receives a payment's outcome: success, failure with status and message, or cancellation.
 */
package com.valvotro.commom.payhelper;

public interface PayCallback {

    void onPaySuccess();

    void onPayFailure(String resultStatus, String resultInfo);

    void onPayCancel();
}
