/*
 * Holds an id, two long show-time bounds and a string list; missing keys leave the longs at 0.
 */
package com.valvotro.ewt360.mainpage.model;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class MainpageAnimationBean {
    public int id;
    public long showtimestart;
    public long showtimeend;
    public List<String> list;
}
