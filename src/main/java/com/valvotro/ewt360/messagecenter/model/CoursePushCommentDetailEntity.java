/*
 * Holds a course comment detail: the reply, the comment before it and that comment's user, and the
 * course. It is shown through showCourseCommentDetail, and @Keep keeps its capitalized field names
 * as declared.
 */
package com.valvotro.ewt360.messagecenter.model;

import android.support.annotation.Keep;

/**
 * Description:课程评论的详情
 */
@Keep
public class CoursePushCommentDetailEntity extends PushCommentDetailEntity {

    public int TopCommentId;

    public String ReplyUserPic;
    public String Teacher;
    /**
     * 内容
     */
    public String ReplyContent;
    public String ReplyUserName;
    /**
     * 图片
     */
    public String MsgPic;

    public String PreContent;
    /**
     * The reply comment id and the reply user id are long, while TopCommentId and CourseId are
     * int.
     */
    public long ReplyCommentId;
    public long ReplyUserId;
    /**
     * 时间戳
     */
    public long ReplyTime;
    /**
     * 当条评论前一条评论的Id
     */
    public long PreCommentId;

    /**
     * 标题
     */
    public String Title;

    /**
     * 当条评论前一条评论的用户id
     */
    public long PreUserId;
    /**
     * 课程Id
     */
    public int CourseId;
    /**
     * 前一条评论的用户名称
     */
    public String PreUserName;

    public String ReplyTimeStr;
}
