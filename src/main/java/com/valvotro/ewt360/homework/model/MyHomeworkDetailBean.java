/*
 * Response of the homework info call, with a nested PsyDataBean read from psydata.
 */
package com.valvotro.ewt360.homework.model;

import android.support.annotation.Keep;

@Keep
public class MyHomeworkDetailBean {
    public String id;
    public PsyDataBean psydata;
    public int type;
    public String url;
    public int homeworkid;
}
