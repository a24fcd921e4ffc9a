/*
 * Gson fills signInValue from the JSON key addvalue and totalValue from totalcredits; both default
 * to 0.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 签到后获取的
 */
@Keep
public class SignInBean {

    @SerializedName(value = "addvalue")
    public int signInValue;
    @SerializedName(value = "totalcredits")
    public int totalValue;

}
