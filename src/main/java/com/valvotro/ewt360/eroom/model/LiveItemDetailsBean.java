/*
 * Item detail with boxed Double times: a missing value stays null, and unboxing it to double would
 * throw NullPointerException.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

@Keep
public class LiveItemDetailsBean {
    public Double begintime;
    public String subtitle;
    public Double endtime;
    public String liveshowstatus;
    public String title;

    public int status;

    public boolean issignup;

    public int courseid;

    public int currentstagenum;

    public String showtimetext;

    public String teachername;
}
