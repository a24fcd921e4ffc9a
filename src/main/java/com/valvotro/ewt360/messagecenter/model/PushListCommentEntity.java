/*
 * One comment message in a list, with its sender, content, source and time. It also has four
 * target objects, for forum, FM, newspaper and course comments.
 */
package com.valvotro.ewt360.messagecenter.model;

import android.support.annotation.Keep;

/**
 * Description:点评的实体类
 * 没有list
 */

@Keep
public class PushListCommentEntity {
    public int id;
    //创建时间
    public long createTime;
    public String sender;
    public int senderId;
    public String senderAvarUrl;
    public int messageType;
    public String targetPara;
    //针对bbs添加标题栏
    public String topic;
    //是否是表情消息
    public boolean isFace;
    //消息正文
    public String content;
    //消息来源
    public String source;
    /**
     * 对应评论的详细信息
     */
    public PushCommentBBS bbs;
    /**
     * Each target type has its own class. The newspaper target class is also used by
     * EClassRoomItemEntity.fmart.
     */
    public PushCommentFm fm;
    public PushCommentNewspaper fmart;
    public PushCommentStudy study;
}
