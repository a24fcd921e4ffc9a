package com.valvotro.ewt360.questionbank.model;

import android.support.annotation.Keep;

import java.util.List;

/**
 * One generated paper from GetTiKuQuestionList: its question ids in order, its id and the
 * knowledge point it was built for.
 */
@Keep
public class ExamInfo {
    List<String> questionIds;
    String paperId;
    int knowledgePointId;
    String knowledgeTitle;

    public List<String> getQuestionIds() {
        return questionIds;
    }

    public String getPaperId() {
        return paperId;
    }

    public int getknowledgePointId() {
        return knowledgePointId;
    }

    public String getKnowledgeTitle() {
        return knowledgeTitle;
    }
}
