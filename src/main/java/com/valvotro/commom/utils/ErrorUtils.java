/*
 * Shows a short toast of the message followed by the status code and error code in parentheses,
 * subject to ToastUtils' enabled flag.
 */
package com.valvotro.commom.utils;

import android.content.Context;

public class ErrorUtils {

    /**
     * 显示错误代码
     */
    public static void showError(Context context, String msg, int statusCode, int errorCode) {
        String error = msg + " 错误代码:(" + statusCode + "," + errorCode + ")";
        ToastUtils.showToast(context, error);
    }

}
