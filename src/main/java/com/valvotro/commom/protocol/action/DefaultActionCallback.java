package com.valvotro.commom.protocol.action;

import android.content.Context;

/**
 * An {@link ApiCallback} that reads no fields: onResult gets the success flag, the code and the
 * whole response text.
 */
public abstract class DefaultActionCallback extends ApiCallback {

    public DefaultActionCallback(Context context) {
        super(context);
    }
}
