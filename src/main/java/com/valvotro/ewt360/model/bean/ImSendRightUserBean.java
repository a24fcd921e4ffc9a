/*
 * Maps the JSON keys nickname and rightranking through Gson onto the fields name and rightRanking,
 * which plain getters and setters expose.
 */
package com.valvotro.ewt360.model.bean;

import com.google.gson.annotations.SerializedName;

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
