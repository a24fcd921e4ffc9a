/*
 * Gson maps the JSON keys "addvalue" and "totalcredits" onto these two public int fields; a
 * missing key leaves its field at 0.
 */
package com.valvotro.ewt360.personalcenter.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SignInBean {
    @SerializedName("addvalue")
    public int signInValue;
    @SerializedName("totalcredits")
    public int totalValue;
}
