/*
 * Plain data holder pairing a question id with the chosen option id.
 */
package com.valvotro.ewt360.fm.model;

import android.support.annotation.Keep;

@Keep
public class AnswerBean {
    public int questionId;
    public int selectedOptionId;
}
