/*
 * Serializable daily entry with ids, a title, a video URL and parsing text, plus lists of
 * questions and audio items.
 */
package com.valvotro.ewt360.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class EWordDayInfo implements Serializable {

    public String ClsID;
    public String Title;
    public String ID;
    public String videoUrl;
    public String WordParsing;

    public ArrayList<EWordQuestion> QuestionList;

    public ArrayList<AudioListInfo> AudioList;
}
