/*
 * Holds one knowledge-point entry of a subject as a plain data bean with getters and setters.
 * StudyKnowledgePresenter receives lists of it from the knowledge list request and passes them to
 * its view unchanged.
 */
package com.valvotro.ewt360.questionbank.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class StudyKnowledge {
    /**
     * The server sends this value under the key "kemu". Every other field is read from a key equal
     * to its own field name.
     */
    @SerializedName("kemu")
    int kemuId;
    String kemuStr;
    int knowledgeId;
    String knowledgeTitle;
    int knowledgeType;
    String knowledgeTypeStr;
    int courseCount;
    int courseTime;
    int questionCount;
    /**
     * Kept as a String, so the rate stays in whatever text form the server sends and is not parsed
     * into a number here.
     */
    String questionRightRate;
    String updateTime;
    /**
     * The JSON key for this flag is "isShowTiku", the field name, even though the setter drops the
     * "is" prefix and is named setShowTiku.
     */
    boolean isShowTiku;

    public int getKemuId() {
        return kemuId;
    }

    public void setKemuId(int kemuId) {
        this.kemuId = kemuId;
    }

    public String getKemuStr() {
        return kemuStr;
    }

    public void setKemuStr(String kemuStr) {
        this.kemuStr = kemuStr;
    }

    public int getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(int knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public String getKnowledgeTitle() {
        return knowledgeTitle;
    }

    public void setKnowledgeTitle(String knowledgeTitle) {
        this.knowledgeTitle = knowledgeTitle;
    }

    public int getKnowledgeType() {
        return knowledgeType;
    }

    public void setKnowledgeType(int knowledgeType) {
        this.knowledgeType = knowledgeType;
    }

    public String getKnowledgeTypeStr() {
        return knowledgeTypeStr;
    }

    public void setKnowledgeTypeStr(String knowledgeTypeStr) {
        this.knowledgeTypeStr = knowledgeTypeStr;
    }

    public int getCourseCount() {
        return courseCount;
    }

    public void setCourseCount(int courseCount) {
        this.courseCount = courseCount;
    }

    public int getCourseTime() {
        return courseTime;
    }

    public void setCourseTime(int courseTime) {
        this.courseTime = courseTime;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public String getQuestionRightRate() {
        return questionRightRate;
    }

    public void setQuestionRightRate(String questionRightRate) {
        this.questionRightRate = questionRightRate;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isShowTiku() {
        return isShowTiku;
    }

    public void setShowTiku(boolean showTiku) {
        isShowTiku = showTiku;
    }
}
