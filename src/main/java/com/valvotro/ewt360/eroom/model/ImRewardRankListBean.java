/*
 * Gson target holding two ranking lists, guarduserlist and teacherUserList, both made of GuardUser
 * entries with a name, contribution value, rank and user ID. The teacher key keeps its camelCase
 * spelling, unlike the other lowercase keys. The guard list's setter is setGuardUserListserlist,
 * and the teacher list uses setTeacherUserList.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 礼物排行榜
 */
@Keep
public class ImRewardRankListBean {


    @SerializedName("guarduserlist")
    private List<GuardUser> guardUserList;
    @SerializedName("teacherUserList")
    private List<GuardUser> teacherUserList;

    public void setGuardUserListserlist(List<GuardUser> guardUserList) {
        this.guardUserList = guardUserList;
    }

    public List<GuardUser> getGuardUserList() {
        return guardUserList;
    }

    public List<GuardUser> getTeacherUserList() {
        return teacherUserList;
    }

    public void setTeacherUserList(List<GuardUser> teacherUserList) {
        this.teacherUserList = teacherUserList;
    }

    @Keep
    public static class GuardUser {
        /**
         * The annotation sits above a blank line but still applies to userName, which maps the key
         * username.
         */
        @SerializedName("username")

        private String userName;
        /**
         * Kept as a string, so it must be parsed before sorting or comparing by value.
         */
        @SerializedName("contributionvalue")
        private String contributionValue;
        private int ranking;
        private int userid;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getContributionValue() {
            return contributionValue;
        }

        public void setContributionValue(String contributionValue) {
            this.contributionValue = contributionValue;
        }

        public int getRanking() {
            return ranking;
        }

        public void setRanking(int ranking) {
            this.ranking = ranking;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }
    }
}
