/*
 * Holds a paper report returned by both fetchPaperInfo and submitAnswers: accuracy, time,
 * difficulty, subject and knowledge point, counts per difficulty, and one Question entry per item
 * answered. Gson fills fields by their own names, except addScore, which comes from the key
 * "addXueFen". The class is Serializable, so a report can be put into an Intent or Bundle as a
 * whole.
 */
package com.valvotro.ewt360.questionbank.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@Keep
public class ExamReportInfo implements Serializable {
    private String id;
    private String examId; // 考试id

    /**
     * Several values come in pairs, such as rightRate and rightRateStr, and hardLevel and
     * hardLevelStr. Both halves are read from the server independently. Nothing here derives one
     * from the other, so updating one setter leaves the other unchanged.
     */
    private int paperType;
    private String answerTime;
    private String answerTimeStr;
    private float rightRate;
    private String rightRateStr;
    private int hardLevel;
    private String hardLevelStr;
    private int kemuId;
    private int knowledgeId;
    private String knowledgeTitle;
    private List<Question> questionList;

    /**
     * easyLevelQuestion, middleLevelQuestion and hardLevelQuestion are separate server counts.
     * This class does not check them against questionList.
     */
    private int easyLevelQuestion;

    private int middleLevelQuestion;

    private int hardLevelQuestion;

    private String finishAnswerStr;

    private int platForm;

    /**
     * Maps the JSON key "addXueFen" to addScore. Renaming this field keeps working only while the
     * annotation stays.
     */
    @SerializedName("addXueFen")
    private String addScore;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPaperType() {
        return paperType;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    public int getHardLevel() {
        return hardLevel;
    }

    public void setHardLevel(int hardLevel) {
        this.hardLevel = hardLevel;
    }

    public int getKemuId() {
        return kemuId;
    }

    public void setKemuId(int kemuId) {
        this.kemuId = kemuId;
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

    public float getRightRate() {
        return rightRate;
    }

    public void setRightRate(float rightRate) {
        this.rightRate = rightRate;
    }

    public String getRightRateStr() {
        return rightRateStr;
    }

    public void setRightRateStr(String rightRateStr) {
        this.rightRateStr = rightRateStr;
    }

    public String getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(String answerTime) {
        this.answerTime = answerTime;
    }

    public String getAnswerTimeStr() {
        return answerTimeStr;
    }

    public void setAnswerTimeStr(String answerTimeStr) {
        this.answerTimeStr = answerTimeStr;
    }

    public String getHardLevelStr() {
        return hardLevelStr;
    }

    public void setHardLevelStr(String hardLevelStr) {
        this.hardLevelStr = hardLevelStr;
    }

    public List<Question> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<Question> questionList) {
        this.questionList = questionList;
    }

    public int getEasyLevelQuestion() {
        return easyLevelQuestion;
    }

    public void setEasyLevelQuestion(int easyLevelQuestion) {
        this.easyLevelQuestion = easyLevelQuestion;
    }

    public int getMiddleLevelQuestion() {
        return middleLevelQuestion;
    }

    public void setMiddleLevelQuestion(int middleLevelQuestion) {
        this.middleLevelQuestion = middleLevelQuestion;
    }

    public int getHardLevelQuestion() {
        return hardLevelQuestion;
    }

    public void setHardLevelQuestion(int hardLevelQuestion) {
        this.hardLevelQuestion = hardLevelQuestion;
    }

    public String getFinishAnswerStr() {
        return finishAnswerStr;
    }

    public void setFinishAnswerStr(String finishAnswerStr) {
        this.finishAnswerStr = finishAnswerStr;
    }

    public int getPlatForm() {
        return platForm;
    }

    public void setPlatForm(int platForm) {
        this.platForm = platForm;
    }

    public String getAddScore() {
        return addScore;
    }

    public void setAddScore(String addScore) {
        this.addScore = addScore;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    /**
     * Records one question's position, id and rightStatus within the report. Gson builds one of
     * these for each element of "questionList".
     */
    @Keep
    public class Question implements Serializable {

        private int index;

        private String questionId;

        private int rightStatus;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public int getRightStatus() {
            return rightStatus;
        }

        public void setRightStatus(int rightStatus) {
            this.rightStatus = rightStatus;
        }
    }
}
