/*
 * Gson target for a user's sign-in streak: @SerializedName maps the server's lowercase keys onto
 * camelCase fields, including a per-day list of SignDay entries.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 连续签到信息
 */
@Keep
public class ContinuousSignInBean {

    /**
     * 用户id
     */
    @SerializedName("userid")
    public long userId;

    /**
     * 连续签到的天数
     */
    @SerializedName("continuoussign")
    public int signedDate;

    /**
     * 最近一次签到时间
     */
    @SerializedName("lastsigntime")
    public String lastSignTime;

    /**
     * 累计学分
     */
    @SerializedName("accumulatedcredits")
    public int totalCredits;

    /**
     * 是否今天签到
     */
    @SerializedName("istodaysign")
    public boolean isTodaySign;

    /**
     * 当前学分
     */
    @SerializedName("addValue")
    public int currentCredit;

    /**
     * Mapped from the key signdaylist; it stays null if the response omits it.
     */
    @SerializedName("signdaylist")
    public List<SignDay> signDayList;

    /**
     * Each entry marks one day by number, with whether it is lit and its score.
     */
    @Keep
    public static class SignDay {
        /**
         * 第几天
         */
        @SerializedName("day")
        public int day;

        /**
         * 是否点亮
         */
        @SerializedName("isbright")
        public boolean isBright;

        @SerializedName("score")
        public int score;

    }

}
