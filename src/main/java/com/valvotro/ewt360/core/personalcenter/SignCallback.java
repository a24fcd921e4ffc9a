/*
 * Reports an int credit value when IPersonalCenterManager.sign succeeds, else code and message.
 */
package com.valvotro.ewt360.core.personalcenter;

public interface SignCallback {
    void onSuccess(int credit);

    void onFailure(int errCode, String errMsg);
}
