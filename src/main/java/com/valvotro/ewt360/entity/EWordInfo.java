/*
 * Serializable summary with a class id, a title, two counters and a list of marked dates kept as
 * strings.
 */
package com.valvotro.ewt360.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class EWordInfo implements Serializable {

    public String ClsID;
    public String Title;
    /**
     * 已学习的单词数
     */
    public int WordCount;
    /**
     * 已学习的学分数
     */
    public int XueFenCount;

    public ArrayList<String> MarkDates;
}
