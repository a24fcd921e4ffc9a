/*
 * Bundles the values of a push message as serializable public fields: a title, a course id, a
 * returned type, five further int fields, a URL and the message type.
 */
package com.valvotro.ewt360.entity.ApiEntity.response;

import java.io.Serializable;

public class MessageTypeIntentEntity implements Serializable{
    public String tit;//标题
    public String courseid;//课程id
    public int t;//推单返回类型

    public int tid;
    public int pid;
    public int fmid;
    public int postid;
    public int bmid;

    public String Url;//线下活动的url
    public int messageType;//推送消息类型
}
