/*
 * Flat comment record whose fields FMCommentDetailEntity's constructors copy one by one into a
 * list row.
 */
package com.valvotro.ewt360.fm.model;

import android.support.annotation.Keep;

@Keep
public class FMCommentDetailClassEntity {
    public int ID;
    public int UserID;
    public String RealName;
    public String Avatar;
    public int Up;
    public int MyUp;
    public String Contents;
    public int Rep;
    public String RepRealName;
    public String AddTime;
}
