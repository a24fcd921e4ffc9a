/*
 * Result callback reporting success, or failure with an error code and text.
 */
package com.valvotro.ewt360.core.eroom;

public interface ERoomCallback {

    void onSuccess();

    void onFailure(int errorCode, String resultStr);

}
