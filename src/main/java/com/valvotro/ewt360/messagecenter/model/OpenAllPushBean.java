/*
 * Holds the single boolean result of a request, with the name kept by @Keep.
 */
package com.valvotro.ewt360.messagecenter.model;

import android.support.annotation.Keep;

@Keep
public class OpenAllPushBean {
    public boolean result;
}
