/*
 * One selectable option: its int id and optionName text.
 */
package com.valvotro.ewt360.fm.model;

import android.support.annotation.Keep;

@Keep
public class FmTestQuestionSelectListBean {
    public int id;
    public String optionName;
}
