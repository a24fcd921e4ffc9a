/*
 * One course comment, with a helper that builds its reply text.
 */
package com.valvotro.ewt360.model.bean;

public class CourseCommentItem {
    public int ID;
    public int CourseID;
    public int UserID;
    public String Contents;
    public int Up;
    public int Rep;
    public String AddTime;
    public int AppType;
    public String Provincecode;
    public String RealName;
    public int IsMyUp;
    public String RepRealName;

    /**
     * Joins RealName, "回复", RepRealName, ":" and Contents, so A, B and hi give "A回复B:hi"; concat
     * throws NullPointerException if any of the three fields is null.
     */
    public String getContent() {
        return RealName.concat("回复").concat(RepRealName).concat(":").concat(Contents);
    }
}
