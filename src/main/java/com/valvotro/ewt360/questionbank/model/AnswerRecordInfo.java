/*
 * Describes one answered paper in the user's history, as returned by fetchPaperRecords. Gson fills
 * most fields from JSON keys named in @SerializedName. For example, "id" becomes paperId and
 * "createTimeStr" becomes doneTime. questionCount has no annotation, so it is read from the key
 * "questionCount". All values except questionCount stay as the server's strings.
 */
package com.valvotro.ewt360.questionbank.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Renaming a field here changes nothing on the wire where an annotation exists. For questionCount,
 * renaming the field also changes the key Gson looks for.
 */
@Keep
public class AnswerRecordInfo {
    @SerializedName("kemuStr")
    String subJectType;
    @SerializedName("knowledgeTitle")
    String knowledgeName;
    int questionCount;
    @SerializedName("hardLevel")
    String level;
    @SerializedName("timeStr")
    String castTime;
    @SerializedName("createTimeStr")
    String doneTime;
    @SerializedName("rightRate")
    String correctRate;
    @SerializedName("id")
    String paperId;

    public String getSubJectType() {
        return subJectType;
    }

    public void setSubJectType(String subJectType) {
        this.subJectType = subJectType;
    }

    public String getKnowledgeName() {
        return knowledgeName;
    }

    public void setKnowledgeName(String knowledgeName) {
        this.knowledgeName = knowledgeName;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getCastTime() {
        return castTime;
    }

    public void setCastTime(String castTime) {
        this.castTime = castTime;
    }

    public String getDoneTime() {
        return doneTime;
    }

    public void setDoneTime(String doneTime) {
        this.doneTime = doneTime;
    }

    public String getCorrectRate() {
        return correctRate;
    }

    public void setCorrectRate(String correctRate) {
        this.correctRate = correctRate;
    }

    public String getPaperId() {
        return paperId;
    }

    /**
     * Accepts the value that Gson reads from the JSON key "id".
     */
    public void setPaperId(String id) {
        this.paperId = id;
    }
}
