/*
 * One question with its content, its option list and an isSelect flag that starts false.
 */
package com.valvotro.ewt360.fm.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class FmTestQuestionListBean {
    public int id;
    public String questionContent;
    public ArrayList<FmTestQuestionSelectListBean> optionInfos;
    public boolean isSelect;
}
