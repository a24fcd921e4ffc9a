/*
 * Comment record that FMCommentDetailEntity's constructors copy field by field; unlike the other
 * comment classes it uses camelCase names, and isMyUp is an int copied unchanged into MyUp.
 */
package com.valvotro.ewt360.fm.model;

import android.support.annotation.Keep;

/**
 * 试卷评论的评论
 */
@Keep
public class NewspaperCommentDetailClassEntity {
    public int id;
    public int userID;
    public String realName;
    public String avatar;
    public int up;
    public int isMyUp;
    public String contents;
    public int rep;
    public String repRealName;
    public String addTime;
}
