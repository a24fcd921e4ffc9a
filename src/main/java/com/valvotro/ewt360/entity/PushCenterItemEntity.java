/*
 * Serializable message-center row: channel, unread count, last content and time, as
 * PushCenterEntity's list needs.
 */
package com.valvotro.ewt360.entity;

import java.io.Serializable;

/**
 * function: 个人中心列表item
 */
public class PushCenterItemEntity implements Serializable {

    public int Channel;             // 种类
    public int NewCount;            // 未读量
    public String LastContent;      // 最后内容
    public String LastTime;         // 最后时间点


}
