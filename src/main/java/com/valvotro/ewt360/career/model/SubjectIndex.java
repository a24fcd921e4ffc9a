/*
 * Holds the subject-choice index answer in public fields. Info adds getters for some of its fields
 * and setters only for the two counts, so callers can change majorcount and groupcount after
 * loading.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

/**
 * Answer of /apisubjectsystem/index: the subject-choice summary (info), the saved subject groups
 * (list) and the subjects to choose from (subjectlist).
 */
@Keep
public class SubjectIndex {

    public Info info;
    public ArrayList<SubjectGroup> list;
    public ArrayList<Subject> subjectlist;

    /**
     * Info fields are public, so its getters and setters are extra paths to the same values.
     * issubject, isshownotice and dataurl have no accessors.
     */
    @Keep
    public static class Info {
        public String title;
        public int majorcount;
        public int groupcount;
        public boolean issubject;
        public boolean isshownotice;
        public String noticetitle;
        public String noticecontent;
        public String dataurl;

        public String getTitle() {
            return title;
        }

        public int getMajorcount() {
            return majorcount;
        }

        public void setMajorcount(int majorcount) {
            this.majorcount = majorcount;
        }

        public int getGroupcount() {
            return groupcount;
        }

        public void setGroupcount(int groupcount) {
            this.groupcount = groupcount;
        }

        public String getNoticetitle() {
            return noticetitle;
        }

        public String getNoticecontent() {
            return noticecontent;
        }
    }
}
