/*
 * Question card request body: the base envelope plus a homework id payload.
 */
package com.valvotro.ewt360.homework.http.request;

import com.google.gson.annotations.SerializedName;

public class QuestionCardRequest extends BaseRequestModel {
    @SerializedName("payload")
    public PayloadBean payload;
}
