/*
 * Holds two public string fields, tid and pid, and has no behavior.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

@Keep
public class PushPraiseBbsEntity {
    public String tid;
    public String pid;
}
