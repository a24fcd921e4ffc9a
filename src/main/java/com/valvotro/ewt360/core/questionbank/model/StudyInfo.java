/*
 * Gson model for study statistics: @SerializedName maps the JSON keys time, ranking, learnLevel
 * and learnStep onto the package-private fields, which the accessors expose; keys absent from the
 * JSON leave 0 or null.
 */
package com.valvotro.ewt360.core.questionbank.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class StudyInfo {
    /**
     * Plain ints 0 to 3; nothing here checks studyLevel against them.
     */
    public static final int study_level_0 = 0;//0.刚起步
    public static final int study_level_1 = 1;//1.进步神速
    public static final int study_level_2 = 2;//2.渐入佳境
    public static final int study_level_3 = 3;//3.厚积薄发

    @SerializedName("time")
    int studyTime;//学习时间
    @SerializedName("ranking")
    String rank;//排名
    @SerializedName("learnLevel")
    int studyLevel;//学习等级
    @SerializedName("learnStep")
    String levelName;//等级翻译

    public int getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(int studyTime) {
        this.studyTime = studyTime;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public int getStudyLevel() {
        return studyLevel;
    }

    public void setStudyLevel(int studyLevel) {
        this.studyLevel = studyLevel;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }
}
