/*
 * One message-center row per channel, with its new count, last time and last content, and an isRed
 * flag.
 */
package com.valvotro.ewt360.messagecenter.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * Description:消息中心的Item
 */
@Keep
public class PushCenterItemEntity implements Serializable {

    public int channel;//消息类型
    public int newCount;//新消息数量
    public long lastTime;//最后消息时间
    public String lastContent;//最后消息内容
    public boolean isRed;
}
