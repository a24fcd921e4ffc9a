/*
 * Gson target for a gift message: @SerializedName binds lowercase keys such as liveid and gifttype
 * to package-private camelCase fields, each with a getter and setter. The user ID and add time are
 * longs, while the live ID stays a string.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ImGiftMessage {
    /**
     * Gson reads this from "liveid", so the field can be renamed freely but the key string must
     * match the server.
     */
    @SerializedName("liveid")
    String liveId;

    @SerializedName("userid")
    long userId;

    @SerializedName("gifttype")
    int giftType;

    @SerializedName("nickname")
    String nickName;

    @SerializedName("rewardnum")
    int rewardNum;

    @SerializedName("giftmessage")
    String giftMessage;

    /**
     * Stored as a long, so large time values do not overflow an int.
     */
    @SerializedName("addtime")
    long addTime;

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getGiftType() {
        return giftType;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getRewardNum() {
        return rewardNum;
    }

    public void setRewardNum(int rewardNum) {
        this.rewardNum = rewardNum;
    }

    public String getGiftMessage() {
        return giftMessage;
    }

    public void setGiftMessage(String giftMessage) {
        this.giftMessage = giftMessage;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }
}
