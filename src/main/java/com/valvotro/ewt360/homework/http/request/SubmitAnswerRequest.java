/*
 * Answer submission body: the base envelope plus an AnswerResultBean payload holding the answers.
 */
package com.valvotro.ewt360.homework.http.request;

import com.google.gson.annotations.SerializedName;
import com.valvotro.ewt360.homework.model.AnswerResultBean;

public class SubmitAnswerRequest extends BaseRequestModel {
    @SerializedName("payload")
    public AnswerResultBean payload;
}
