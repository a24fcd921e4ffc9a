/*
 * Read-only result of a course search: a page of RecordList entries, the overall match count, an
 * optional Teacher and the words the query was split into. Nested types hold only getters, except
 * Teacher's attention, which can be changed in place.
 */
package com.valvotro.ewt360.eroom.model;

import java.util.List;

/** One page of course search results, with the matching teacher (if any) and the search words. */
public class SearchCourseResultBean {
    /**
     * Total matches across all pages, not the size of recordList, which holds one page; use it to
     * tell when paging ends.
     */
    private int recordCount;
    private List<RecordList> recordList;
    private Teacher teacher;
    /**
     * Null if the JSON has no participleRes field.
     */
    private String[] participleRes;

    public int getRecordCount() {
        return recordCount;
    }

    public List<RecordList> getRecordList() {
        return recordList;
    }

    public Teacher getTeacher() {
        return teacher;
    }

    public String[] getParticipleRes() {
        return participleRes;
    }

    public static class RecordList {
        private int id;
        private String title;
        private String picture;
        private String updateResult;
        /**
         * Arrives as text, not a number, so any sorting or arithmetic on it must parse it first.
         */
        private String hits;
        private int score;
        /**
         * Only the teacher's name as text, unlike the top-level Teacher object, which also has an
         * id and counts.
         */
        private String teacher;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPicture() {
            return picture;
        }

        public String getUpdateResult() {
            return updateResult;
        }

        public String getHits() {
            return hits;
        }

        public int getScore() {
            return score;
        }

        public String getTeacher() {
            return teacher;
        }
    }

    public static class Teacher {
        private int id;
        private String name;
        private String picture;
        private int recCount;
        private int liveCount;
        private int attention;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPicture() {
            return picture;
        }

        public int getRecCount() {
            return recCount;
        }

        public int getLiveCount() {
            return liveCount;
        }

        public int getAttention() {
            return attention;
        }

        /**
         * The only setter in this result, so a screen can update this value without running the
         * search again.
         */
        public void setAttention(int attention) {
            this.attention = attention;
        }
    }
}
