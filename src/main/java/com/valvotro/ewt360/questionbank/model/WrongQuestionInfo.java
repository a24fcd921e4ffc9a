package com.valvotro.ewt360.questionbank.model;

import android.support.annotation.Keep;

import java.util.List;

/**
 * One page of wrong-question ids. startIndex is the 1-based position of the first id in the
 * whole list.
 */
@Keep
public class WrongQuestionInfo {
    int startIndex;
    List<String> questionIds;

    public int getStartIndex() {
        return startIndex;
    }

    public List<String> getQuestionIds() {
        return questionIds;
    }
}
