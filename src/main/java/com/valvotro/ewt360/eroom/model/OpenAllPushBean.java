/*
 * Single result flag, false when it is never set.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

@Keep
public class OpenAllPushBean {

    public boolean result;
}
