/*
 * Serializable per-channel summary: a channel code, a red flag, the last content, a new count and
 * a long lastTime.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class PushCenterItemEntity implements Serializable {

    public int channel;

    public boolean isRed;

    public String lastContent;

    public int newCount;

    public long lastTime;
}
