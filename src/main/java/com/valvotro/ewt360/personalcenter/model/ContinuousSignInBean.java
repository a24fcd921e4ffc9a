/*
 * Sign-in streak summary mapped from JSON. Each @SerializedName binds a Java field to a
 * differently spelled JSON key, and the nested list holds one entry per day.
 */
package com.valvotro.ewt360.personalcenter.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class ContinuousSignInBean {
    @SerializedName("signdaylist")
    public List<SignDay> signDayList;
    @SerializedName("continuoussign")
    public int signedDate;
    @SerializedName("addValue")
    public int currentCredit;
    @SerializedName("lastsigntime")
    public String lastSignTime;
    @SerializedName("accumulatedcredits")
    public int totalCredits;
    @SerializedName("userid")
    public long userId;
    @SerializedName("istodaysign")
    public boolean isTodaySign;

    @Keep
    public static class SignDay {
        @SerializedName("isbright")
        public boolean isBright;
        @SerializedName("score")
        public int score;
        @SerializedName("day")
        public int day;
    }
}
