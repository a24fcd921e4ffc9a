/*
 * Callback pair through which a payment reports either a server response or an error code with its
 * message.
 */
package com.valvotro.android.pay;

import com.valvotro.android.pay.internal.utils.BaseResponse;

public interface ResultCallBack {
    void successResult(BaseResponse<String> response);
    void errorResult(int code, String msg);
}
