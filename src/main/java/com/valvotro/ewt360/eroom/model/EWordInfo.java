/*
 * Serializable summary with a title, word count, ClsID, a list of marked date strings and
 * XueFenCount.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 背单词的第一级信息
 */

@Keep
public class EWordInfo implements Serializable {

    public String Title;

    public int WordCount;

    public String ClsID;

    public ArrayList<String> MarkDates;

    public int XueFenCount;
}
