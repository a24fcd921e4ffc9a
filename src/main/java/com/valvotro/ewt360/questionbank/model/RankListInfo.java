/*
 * Read-only row: package-private fields with getters only, which @Keep holds through code
 * shrinking so they are not removed or renamed.
 */
package com.valvotro.ewt360.questionbank.model;

import android.support.annotation.Keep;

/**
 * One row of the school study-time ranking.
 */
@Keep
public class RankListInfo {
    int rank;
    String userId;
    String avatarUrl;
    String studentname;
    int score;

    public int getRank() {
        return rank;
    }

    public String getUserId() {
        return userId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getStudentname() {
        return studentname;
    }

    public int getScore() {
        return score;
    }
}
