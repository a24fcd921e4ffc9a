/*
 * Reports a register or login flow as opened, passing a Context, or as failed with a code and
 * message.
 */
package com.valvotro.ewt360.core.usercenter;

import android.content.Context;

public interface RegisterCallback {

    void onOpened(Context context);

    void onError(int code, String msg);
}
