/*
 * Holds five int switches that Gson fills from the JSON keys switch_0 through switch_4.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class PushSwitchDetailEntity {
    /**
     * The annotation, not the field name, fixes the JSON key, so a field can be renamed without
     * changing the key it reads.
     */
    @SerializedName("switch_0")
    public int switch0;
    @SerializedName("switch_1")
    public int switch1;
    @SerializedName("switch_2")
    public int switch2;
    @SerializedName("switch_3")
    public int switch3;
    @SerializedName("switch_4")
    public int switch4;
}
