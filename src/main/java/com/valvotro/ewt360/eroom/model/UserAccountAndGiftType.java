/*
 * Pairs the user's account data with a list of gift types, read from a JSON object with the keys
 * account and list. Each nested class maps its own lowercase JSON keys to camelCase fields through
 * @SerializedName. The outer getters and setters return and store references without copying.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class UserAccountAndGiftType {
    @SerializedName("account")
    UserInfo account;
    @SerializedName("list")
    List<GiftInfo> gifts;

    /**
     * Returns the stored list itself, so edits made through it change this object. It is null if
     * the list key was absent.
     */
    public List<GiftInfo> getGifts() {
        return gifts;
    }

    public void setGifts(List<GiftInfo> gifts) {
        this.gifts = gifts;
    }

    @Keep
    public static class GiftInfo {
        @SerializedName("gifttype")
        int giftType;
        @SerializedName("rewardnum")
        int rewardNum;
        @SerializedName("giftmessage")
        String giftMessage;
        @SerializedName("imgurl")
        String imgUrl;

        public int getGiftType() {
            return giftType;
        }

        public void setGiftType(int giftType) {
            this.giftType = giftType;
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

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }

    public UserInfo getAccount() {
        return account;
    }

    public void setAccount(UserInfo account) {
        this.account = account;
    }

    /**
     * Account data. userId is a long, unlike the int balance and liveTicket, so large ids are not
     * truncated.
     */
    @Keep
    public static class UserInfo {
        @SerializedName("userid")
        long userId;
        @SerializedName("balance")
        int balance;
        @SerializedName("liveticket")
        int liveTicket;
        /**
         * mobile is kept as a string, so leading zeros and symbols survive.
         */
        @SerializedName("mobile")
        String mobile;
        /**
         * currencyType is a plain string that nothing here checks against balance.
         */
        @SerializedName("currencytype")
        String currencyType;

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public int getBalance() {
            return balance;
        }

        public void setBalance(int balance) {
            this.balance = balance;
        }

        public int getLiveTicket() {
            return liveTicket;
        }

        public void setLiveTicket(int liveTicket) {
            this.liveTicket = liveTicket;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getCurrencyType() {
            return currencyType;
        }

        public void setCurrencyType(String currencyType) {
            this.currencyType = currencyType;
        }
    }
}
