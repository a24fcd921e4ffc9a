/*
 * Reports success, or an error code and message, for IPersonalCenterManager.subCredit.
 */
package com.valvotro.ewt360.core.personalcenter;

public interface ActionCallback {
    void onSuccess();

    void onFailure(int errCode, String errMsg);
}
