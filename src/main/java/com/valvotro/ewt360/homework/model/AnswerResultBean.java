/*
 * Submitted answer set: homework and paper ids, time spent and a list of AnswerBean entries, sent
 * as the SubmitAnswerRequest payload.
 */
package com.valvotro.ewt360.homework.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class AnswerResultBean {
    @SerializedName("homeworkid")
    public long homeworkId;
    @SerializedName("answers")
    public List<AnswerBean> answers;
    @SerializedName("timespend")
    public long timeSpend;
    @SerializedName("paperid")
    public long paperId;
}
