/*
 * Gson target for a login response: the outer object holds one member object, and @SerializedName
 * maps each lower-case JSON key onto a camel-case Java field.
 */
package com.valvotro.ewt360.user.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class LoginBean {
    @SerializedName("member")
    public Member member;

    @Keep
    public static class Member {
        @SerializedName("accesstype")
        public int accessType;
        @SerializedName("cardtype")
        public int cardType;
        @SerializedName("expireyear")
        public int expireYear;
        @SerializedName("grade")
        public int grade;
        @SerializedName("hidetel")
        public String hideTelephone;
        @SerializedName("isjumptobk")
        public boolean isJumpTobk;
        @SerializedName("jumptarget")
        public int jumpTarget;
        @SerializedName("name")
        public String name;
        @SerializedName("photourl")
        public String photoUrl;
        @SerializedName("provincecode")
        public int provinceCode;
        @SerializedName("historicaltype")
        public int historicalType;
        @SerializedName("tel")
        public String telephone;
        /**
         * Read as a number here, while UserInfoEntity keeps its userid as a String, so the two
         * types do not share one JSON shape.
         */
        @SerializedName("userid")
        public int userId;
        @SerializedName("wenli")
        public int wenLi;
        @SerializedName("issecure")
        public boolean isSecure;
        @SerializedName("token")
        public String token;
        @SerializedName("qq")
        public String qq;

    }
}
