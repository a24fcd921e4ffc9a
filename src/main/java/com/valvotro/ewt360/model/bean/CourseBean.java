/*
 * Describes one course with an id, title, picture, teacher, counts, status, level, lessons, score,
 * an int tag and an update result. Apart from the public type field, every value sits behind a
 * plain getter and setter, and nearly all of them are strings, including the counts and the score.
 */
package com.valvotro.ewt360.model.bean;

import android.support.annotation.Keep;

@Keep
public class CourseBean {
    /**
     * type is public and starts at 1 for every new instance; any caller can overwrite it directly.
     */
    public int type = 1;
    private String id;
    private String title;
    private String picture;
    private String teacher;
    /**
     * hits, completeCount, lessons and score are strings, so sorting or summing them needs parsing
     * first.
     */
    private String hits;
    private String completeCount;
    private String completeStatus;
    private String hardLevel;
    private String lessons;
    private String score;
    private int tag;
    private String updateResult;

    public String getUpdateResult() {
        return updateResult;
    }

    public void setUpdateResult(String updateResult) {
        this.updateResult = updateResult;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getCompleteCount() {
        return completeCount;
    }

    public void setCompleteCount(String completeCount) {
        this.completeCount = completeCount;
    }

    public String getCompleteStatus() {
        return completeStatus;
    }

    public void setCompleteStatus(String completeStatus) {
        this.completeStatus = completeStatus;
    }

    public String getHardLevel() {
        return hardLevel;
    }

    public void setHardLevel(String hardLevel) {
        this.hardLevel = hardLevel;
    }

    public String getLessons() {
        return lessons;
    }

    public void setLessons(String lessons) {
        this.lessons = lessons;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }


}
