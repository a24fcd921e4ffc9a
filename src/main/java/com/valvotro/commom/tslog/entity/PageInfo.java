/*
 * Plain holder of page-visit fields. inTime is the only numeric field, and sn defaults to "app".
 */
package com.valvotro.commom.tslog.entity;

import android.support.annotation.Keep;

/**
 * pageInfo
 */
@Keep
public class PageInfo {
    public String da;
    public String ref;
    public long inTime;
    public String url;
    public String v;
    public String uid;
    public String ty;
    public String sn = "app";
    public String lt;


}
