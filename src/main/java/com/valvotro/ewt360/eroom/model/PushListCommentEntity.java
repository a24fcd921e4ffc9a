/*
 * One interaction message: sender details, content, a messageType code, a long createTime and four
 * payload objects. The fmart field is typed PushCommentNewspaper.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

@Keep
public class PushListCommentEntity {

    public int id;
    public String targetPara;//评论点赞对应的消息参数
    public String content;
    public int senderId;
    public String sender;
    public boolean isFace;
    public String senderAvarUrl;
    public String source;
    public String topic;
    public int messageType;//互动消息类型：1.评论；2.问答；3.点赞消息
    public long createTime;
    public PushCommentBBS bbs;
    public PushCommentFm fm;
    public PushCommentStudy study;
    public PushCommentNewspaper fmart;
}
