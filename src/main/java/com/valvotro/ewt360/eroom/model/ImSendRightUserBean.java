/*
 * Gson target that pairs a display name, read from the key nickname, with an int rightRanking read
 * from rightranking, each behind a getter and setter.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ImSendRightUserBean {
    @SerializedName("nickname")
    String name;
    @SerializedName("rightranking")
    int rightRanking;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRightRanking() {
        return rightRanking;
    }

    public void setRightRanking(int rightRanking) {
        this.rightRanking = rightRanking;
    }
}
