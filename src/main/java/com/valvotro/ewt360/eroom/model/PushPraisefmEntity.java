/*
 * Holds two public strings, pid and fmid, and has no behavior.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

@Keep
public class PushPraisefmEntity {
    public String pid;
    public String fmid;
}
