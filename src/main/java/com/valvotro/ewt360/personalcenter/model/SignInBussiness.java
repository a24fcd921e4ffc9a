/*
 * Stores display strings built from int inputs: setScore saves "+N" and setDate saves "N天", so the
 * getters return formatted text rather than numbers.
 */
package com.valvotro.ewt360.personalcenter.model;

import android.support.annotation.Keep;

@Keep
public final class SignInBussiness {
    String score;
    String date;
    boolean isSigned;

    public boolean isSigned() {
        return isSigned;
    }

    public void setSigned(boolean signed) {
        isSigned = signed;
    }

    public String getScore() {
        return score;
    }

    public void setScore(int score) {
        // String.format with the default locale turns, for example, a score of 5 into "+5" and a
        // date of 7 into "7天".
        this.score = String.format("+%d",score);
    }

    public String getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = String.format("%d天",date);
    }
}
