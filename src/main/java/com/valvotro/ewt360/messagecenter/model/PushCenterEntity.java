/*
 * Wraps the message center's list of channel items, each a PushCenterItemEntity with its counts.
 */
package com.valvotro.ewt360.messagecenter.model;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description:消息中心的实体类
 * 消息中心使用的是list字段
 */

@Keep
public class PushCenterEntity implements Serializable {

    public ArrayList<PushCenterItemEntity> list;

}
