/*
 * Holds a newspaper comment detail: the reply, the comment it answers and that comment's user, and
 * the news item. It is shown through showNewspaperCommentDetail. Unlike the FM and course forms,
 * its field names start in lower case.
 */
package com.valvotro.ewt360.messagecenter.model;

import android.support.annotation.Keep;

/**
 * Description:周报评论的实体类
 */
@Keep
public class NewspaperPushCommentDetailEntity extends PushCommentDetailEntity {

    public int preCommentId;
    /**
     * 主题
     */
    public String title;

    /**
     * newsId is long, while both comment ids are int.
     */
    public long newsId;

    public String replyUserPic;
    public int replyCommentId;
    public String replyContent;
    /**
     * 图片地址
     */
    public String msgPic;
    /**
     * 上个用户评论的内容
     */
    public String preContent;
    //点评名称
    public String anchor;
    /**
     * 上个用户Id
     */
    public long preUserId;

    /**
     * 上个用户名称
     */
    public String preUserName;

    /**
     * 时间戳
     */
    public long replyTime;

    /**
     * 用户id
     */
    public long replyUserId;
    /**
     * 评论用户名称
     */
    public String replyUserName;

    public String replyTimeStr;

}
