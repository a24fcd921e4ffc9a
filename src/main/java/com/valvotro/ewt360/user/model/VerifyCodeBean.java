/*
 * Response holder whose only field is a boolean result flag.
 */
package com.valvotro.ewt360.user.model;

import android.support.annotation.Keep;

@Keep
public class VerifyCodeBean {
    public boolean result;
}
