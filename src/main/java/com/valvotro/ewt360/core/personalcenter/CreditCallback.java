/*
 * Reports success, or an error code and message, for IPersonalCenterManager.addCredit.
 */
package com.valvotro.ewt360.core.personalcenter;

public interface CreditCallback {
    void onSuccess();

    void onFailure(int errCode, String errMsg);
}
