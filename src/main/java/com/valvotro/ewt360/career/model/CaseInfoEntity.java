/*
 * Detail payload pairing a pathlist of ProfessionInfoEntity.Menu items with a Brief of descriptive
 * fields; every Brief field is a String, including its imgurl.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class CaseInfoEntity {

    public ArrayList<ProfessionInfoEntity.Menu> pathlist;

    public Brief info;

    @Keep
    public static class Brief {
        public String imgurl;
        public String title;
        public String introduction;
        public String skill;
        public String prospects;
        public String knowledgebackground;
        public String universitycourses;
        public String tasday;
        public String commontool;
    }
}
