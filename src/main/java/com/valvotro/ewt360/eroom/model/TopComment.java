/*
 * Holds one comment as public PascalCase fields. IsMyUp and Up are both ints, and no method ties
 * one to the other.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

@Keep
public class TopComment {
    public int UserID;
    public int AppType;
    public int ID; //课程评论ID
    public String Contents;
    public String AddTime;
    public int IsMyUp;
    public int Up;
    public String Avatar;
    public String Provincecode;
    public int Rep; //回复数量
    public int CourseID;
    public String RealName;
    public String RepRealName; //回复人名称
}
