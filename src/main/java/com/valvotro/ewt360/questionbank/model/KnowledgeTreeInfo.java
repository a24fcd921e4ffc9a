package com.valvotro.ewt360.questionbank.model;

import android.support.annotation.Keep;

import java.util.List;

/**
 * A node of the knowledge catalog. The three level fields are statuses: 1 means questions of
 * that difficulty exist. A node without children is a knowledge point.
 */
@Keep
public class KnowledgeTreeInfo {
    int id;
    String title;
    int type;
    int kemuID;
    int easyLevelQuestion;
    int middleLevelQuestion;
    int hardLevelQuestion;
    List<KnowledgeTreeInfo> childNodes;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getKemuID() {
        return kemuID;
    }

    public int getEasyLevelQuestion() {
        return easyLevelQuestion;
    }

    public int getMiddleLevelQuestion() {
        return middleLevelQuestion;
    }

    public int getHardLevelQuestion() {
        return hardLevelQuestion;
    }

    public List<KnowledgeTreeInfo> getChildNodes() {
        return childNodes;
    }
}
