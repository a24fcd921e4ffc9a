/*
 * One answer entry in a submission; the field values is written and read under the JSON key
 * answerindexes, not under its own name.
 */
package com.valvotro.ewt360.homework.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class AnswerBean {
    @SerializedName("no")
    public long no;
    @SerializedName("syllabusNo")
    public long syllabusNo;
    @SerializedName("answerindexes")
    public List<Integer> values;
}
