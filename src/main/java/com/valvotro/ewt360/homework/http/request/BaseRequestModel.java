/*
 * Common JSON envelope of token, now and sign that both POST request bodies extend.
 */
package com.valvotro.ewt360.homework.http.request;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class BaseRequestModel {
    @SerializedName("token")
    public String token;
    @SerializedName("now")
    public long now;
    @SerializedName("sign")
    public String sign;
}
