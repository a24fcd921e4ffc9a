/*
 * Homework entry: a group id, plus a flag read from the isGradeOne JSON key into the field named
 * visible.
 */
package com.valvotro.ewt360.personalcenter.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class HomeworkBean {
    @SerializedName("groupId")
    public String groupId;

    @SerializedName("isGradeOne")
    public boolean visible;
}
