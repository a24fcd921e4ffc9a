/*
 * Serializable day of word study: a title and IDs, parsing text, question and audio lists, and a
 * video URL.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

//单词某一天的所有信息
@Keep
public class EWordDayInfo implements Serializable {

    //标题

    public String Title;

    //ID

    public String ID;

    public String ClsID;

    public String WordParsing;

    public ArrayList<EWordQuestion> QuestionList;

    public ArrayList<AudioListInfo> AudioList;

    public String videoUrl;

}
