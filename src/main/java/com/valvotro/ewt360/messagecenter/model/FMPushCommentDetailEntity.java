/*
 * Holds an FM comment detail: the reply and its user, the comment before it with that user, and
 * the FM id. It is shown through showFmCommentDetail.
 */
package com.valvotro.ewt360.messagecenter.model;

import android.support.annotation.Keep;

/**
 * Description:fm的评论详情
 */
@Keep
public class FMPushCommentDetailEntity extends PushCommentDetailEntity {

    /**
     * ReplyCommentId and PreCommentId are int here, while the course form stores them as long.
     */
    public int ReplyCommentId;
    public long FmId;
    public int PreCommentId;
    public String ReplyUserPic;

    public String ReplyContent;

    //时间戳
    public long ReplyTime;
    //消息图片
    public String MsgPic;
    //内容
    public String PreContent;
    //标题
    public String Title;
    //主播

    public String Anchor;

    //评论日期字符串
    public String ReplyTimeStr;

    public long TopCommentId;
    public long PreUserId;

    public String PreUserName;

    public long ReplyUserId;

    public String ReplyUserName;


}
