/*
 * Extends PushCommentDetailEntity with course reply data: the earlier comment and its author, and
 * the reply, whose time comes both as a long and as a string, plus course info.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

@Keep
public class CoursePushCommentDetailEntity extends PushCommentDetailEntity {

    public int CourseId;
    public int TopCommentId;

    public long PreUserId;
    public long PreCommentId;
    public String PreUserName;
    public String PreContent;

    public long ReplyTime;
    public String ReplyTimeStr;
    public long ReplyUserId;
    public long ReplyCommentId;
    public String ReplyUserPic;
    public String ReplyContent;
    public String ReplyUserName;
    public String Teacher;
    public String Title;
    public String MsgPic;
}
