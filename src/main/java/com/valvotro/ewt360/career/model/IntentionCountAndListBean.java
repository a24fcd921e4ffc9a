/*
 * Holds a collectcount number next to a collectlist of ZJMajor entries.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class IntentionCountAndListBean {

    public int collectcount;
    public ArrayList<ZJMajor> collectlist;

}
