/*
 * Pairs an int type with one PushSwitchDetailEntity that holds the five switch values.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

@Keep
public class PushSwitchEntity {
    public int type;
    public PushSwitchDetailEntity item;
}
