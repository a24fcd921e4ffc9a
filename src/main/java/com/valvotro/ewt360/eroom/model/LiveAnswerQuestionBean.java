/*
 * Gson target for an answer result: @SerializedName maps the lowercase JSON keys isright,
 * isreward, rewardnum and currencytype onto camel-case fields.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class LiveAnswerQuestionBean {
    @SerializedName("isright")
    private boolean isRight;
    @SerializedName("isreward")
    private boolean isReward;
    @SerializedName("rewardnum")
    private int rewardNum;
    @SerializedName("currencytype")
    private String currencyType;
    private int balance;//账户余额

    public boolean isRight() {
        return isRight;
    }

    /**
     * The setters are named setRight and setReward, not setIsRight and setIsReward, to pair with
     * the isRight() and isReward() getters.
     */
    public void setRight(boolean right) {
        isRight = right;
    }

    public boolean isReward() {
        return isReward;
    }

    public void setReward(boolean reward) {
        isReward = reward;
    }

    public int getRewardNum() {
        return rewardNum;
    }

    public void setRewardNum(int rewardNum) {
        this.rewardNum = rewardNum;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }


}
