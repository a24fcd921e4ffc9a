/*
 * Plain holder of short-named device strings. Only sn and sc have defaults; every other field
 * starts null.
 */
package com.valvotro.commom.tslog.entity;

import android.support.annotation.Keep;

/**
 * DeviceInfo
 */
@Keep
public class DeviceInfo {

    public String t;

    public String hc;

    public String sv;

    public String eb;

    public String mr;

    public String v;

    public String uid;

    public String ph;

    public String la;

    public String imsi;

    public String sn = "bapp";

    public String sc = "0";

}
