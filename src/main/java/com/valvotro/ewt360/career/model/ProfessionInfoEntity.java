/*
 * Groups one Brief record, a pathlist of Menu entries, a plain String array called worklist and a
 * caselist of Case entries. All three nested classes are static, so each can be created without an
 * enclosing ProfessionInfoEntity.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class ProfessionInfoEntity {

    public Brief info;
    public ArrayList<Menu> pathlist;
    /**
     * This is a plain array, unlike the ArrayList fields beside it, so its length is fixed once it
     * is assigned.
     */
    public String[] worklist;
    public ArrayList<Case> caselist;

    @Keep
    public static class Brief {

        public int id;
        public String imgurl;
        public String knowledgebackground;
        public String universitycourses;
        public String introduction;
        public String prospects;
        public String title;
        public String taskresponsibility;
        public String commontool;
        public String skill;
    }

    @Keep
    public static class Menu {

        public String title;
        public int value;
        public String name;
    }

    @Keep
    public static class Case {

        public int id;
        public String imgurl;
        public String title;
    }
}
