/*
 * Holds one comment in public fields whose names keep leading capitals, so any mapping by name
 * must use keys spelled exactly the same.
 */
package com.valvotro.ewt360.model.bean;

public class TopComment {
    public int ID;
    public int CourseID;
    public int UserID;
    public String RepRealName;
    public String RealName;
    public String Provincecode;
    public String Avatar;
    public String Contents;
    public int Up;
    public String AddTime;
    public int Rep;
    public int IsMyUp;
    public int AppType;
}
