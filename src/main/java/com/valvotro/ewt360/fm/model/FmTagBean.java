/*
 * Public-field pair of an int id and a tagname string.
 */
package com.valvotro.ewt360.fm.model;

import android.support.annotation.Keep;

/**
 * Fm标签类
 */
@Keep
public class FmTagBean {
    public int id;
    public String tagname;
}
