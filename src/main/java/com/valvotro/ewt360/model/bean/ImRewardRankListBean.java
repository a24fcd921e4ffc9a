/*
 * Holds two Gson-mapped lists of GuardUser entries, one read from the key guarduserlist and one
 * from teacherUserList, so both lists share a single element type with a name, contribution value,
 * ranking and user id.
 */
package com.valvotro.ewt360.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImRewardRankListBean {
    @SerializedName("guarduserlist")
    private List<GuardUser> guardUserList;
    /**
     * This key keeps its camel case, unlike guarduserlist above, and must match the JSON exactly.
     */
    @SerializedName("teacherUserList")
    private List<GuardUser> teacherUserList;

    /**
     * The setter for guardUserList carries the name setGuardUserListserlist; callers must use that
     * exact name.
     */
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

    public static class GuardUser {
        @SerializedName("username")
        private String userName;
        /**
         * contributionValue is a string; ranking and userid have no annotation, so Gson maps them
         * by their own field names.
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
