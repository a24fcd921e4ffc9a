/*
 * Repackages an Answer under the field names qid, daan and answerflag used for submitted answers.
 */
package com.valvotro.ewt360.questionbank.model;

import android.support.annotation.Keep;

@Keep
public class HttpAnswer {
    String qid;
    String daan = "";
    int answerflag;

    /**
     * temp must be non-null. daan ends up null if temp's answers are null, because the "" default
     * is overwritten here.
     */
    public HttpAnswer(Answer temp) {
        qid = temp.getQuestionId();
        daan = temp.getAnswers();
        answerflag = temp.getSubjectiveAnswer();
    }
}
