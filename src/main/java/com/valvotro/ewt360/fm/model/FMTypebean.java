/*
 * Public-field record with an int id and three strings, all null until assigned.
 */
package com.valvotro.ewt360.fm.model;

import android.support.annotation.Keep;

/**
 * 频道Bean
 */
@Keep
public class FMTypebean {
    public int id;
    public String typename;
    public String appicon;
    public String redirecturl;//频道跳转链接
}
