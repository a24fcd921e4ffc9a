/*
 * Program introduction holder whose tag is a String array rather than a single string.
 */
package com.valvotro.ewt360.fm.model;

import android.support.annotation.Keep;

@Keep
public class FMIntroduction {
    public int id;
    public String AppDetailImg;
    public String appListImg;//列表图
    public String title;
    public String[] tag;
    public int hits;
    public int up;
}
