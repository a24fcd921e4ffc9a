/*
 * Plain holder for one FM comment: ids, up and reply counts, MyUp, text, author name, avatar, time
 * and RepRealName.
 */
package com.valvotro.ewt360.entity;

public class FMCommentDetailClassEntity {
    public int ID;
    public int UserID;
    public int Up;
    public int MyUp;
    public int Rep;
    public String Contents;
    public String RealName;
    public String Avatar;
    public String AddTime;
    public String RepRealName;
}
