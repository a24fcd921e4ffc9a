/*
 * One item of the my-homework list; it has no SerializedName annotations, so JSON keys must equal
 * the lowercase field names, such as homeworkid and correctrate.
 */
package com.valvotro.ewt360.homework.model;

import android.support.annotation.Keep;

@Keep
public class MyHomeworkBean {
    public String remark;
    public boolean istop;
    public int type;
    public float correctrate;
    public boolean access;
    public int groupid;
    public String image;
    public long deadline;
    public String title;
    public int homeworkid;
    public String subject;
}
