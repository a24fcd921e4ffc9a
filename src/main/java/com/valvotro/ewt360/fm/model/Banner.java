/*
 * Plain holder of four string fields describing a banner, all null until assigned.
 */
package com.valvotro.ewt360.fm.model;

import android.support.annotation.Keep;

@Keep
public class Banner {
    public String path;
    public String type;
    public String title;
    public String value;
}
