/*
 * Holds an account and a list of gifts, which Gson fills through @SerializedName, so the Java
 * names can differ from the keys. The "account" key maps to a UserInfo and the "list" key maps to
 * gifts, a list of GiftInfo. Both nested classes are static, so Gson can build them without an
 * enclosing instance.
 */
package com.valvotro.ewt360.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserAccountAndGiftType {

    @SerializedName("account")
    UserInfo account;
    /**
     * The key "list" lands in gifts; renaming the Java field is harmless, but changing the
     * annotation breaks the mapping.
     */
    @SerializedName("list")
    List<GiftInfo> gifts;

    public List<GiftInfo> getGifts() {
        return gifts;
    }

    public void setGifts(List<GiftInfo> gifts) {
        this.gifts = gifts;
    }

    public UserInfo getAccount() {
        return account;
    }

    public void setAccount(UserInfo account) {
        this.account = account;
    }


    public static class UserInfo {
        /**
         * userId is a long, unlike the int balance and liveTicket, so ids above 2147483647 still
         * fit.
         */
        @SerializedName("userid")
        long userId;
        @SerializedName("balance")
        int balance;
        @SerializedName("liveticket")
        int liveTicket;
        @SerializedName("mobile")
        String mobile;
        /**
         * The key is currencytype, the same one LiveAnswerQuestionBean maps to its own
         * currencyType field.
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

    public static class GiftInfo {
        @SerializedName("giftmessage")
        String giftMessage;
        @SerializedName("imgurl")
        String imgUrl;
        /**
         * The key rewardnum maps here as it does in LiveAnswerQuestionBean, and the value stays 0
         * when the key is absent.
         */
        @SerializedName("rewardnum")
        int rewardNum;
        /**
         * giftType is a plain int, and nothing in this class maps its values to meanings.
         */
        @SerializedName("gifttype")
        int giftType;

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

}
