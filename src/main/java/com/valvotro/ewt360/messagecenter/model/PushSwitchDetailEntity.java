/*
 * Gson reads each "switch_N" key into the field switchN through SerializedName, so "switch_3"
 * fills switch3. The five int fields cover keys 0 to 4.
 */
package com.valvotro.ewt360.messagecenter.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Description:消息开关的详情
 * 由于switch不能作为成员变量，所以做了一层转化处理
 */
@Keep
public class PushSwitchDetailEntity {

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
