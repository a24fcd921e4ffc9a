/*
 * Configuration holder with one boolean flag, which stays false unless it is set.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

@Keep
public class LiveConfig {
    public boolean customerservice;//是否开启客服
}
