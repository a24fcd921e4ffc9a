/*
 * Holds an evaluationId with its list of question records.
 */
package com.valvotro.ewt360.fm.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class FmTestQuestionBean {
    public int evaluationId;
    public ArrayList<FmTestQuestionListBean> questionInfos;

}
