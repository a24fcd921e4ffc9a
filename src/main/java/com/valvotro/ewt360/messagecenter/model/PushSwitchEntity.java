/*
 * Pairs a switch type with its five switch values, which are held in item.
 */
package com.valvotro.ewt360.messagecenter.model;

import android.support.annotation.Keep;

/**
 * Description:消息推送开关
 */
@Keep
public class PushSwitchEntity {

    public int type;

    public PushSwitchDetailEntity item;
}
