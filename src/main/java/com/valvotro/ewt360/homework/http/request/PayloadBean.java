/*
 * JSON payload carrying only the homework id, under the key homeworkid.
 */
package com.valvotro.ewt360.homework.http.request;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class PayloadBean {
    @SerializedName("homeworkid")
    public long homeworkId;
}
