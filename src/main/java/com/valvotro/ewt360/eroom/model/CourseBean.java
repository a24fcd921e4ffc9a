/*
 * Course list item whose details are all private strings behind getters and setters, plus a public
 * type that defaults to 1 and an int tag for subscription state. Numbers such as hits, lessons and
 * score stay as text, so callers must parse them before doing arithmetic and must handle null when
 * a value was never set.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

@Keep
public class CourseBean {
    private String id;
    private String title;
    private String picture;
    private String teacher;
    private String hits;
    private String completeCount;
    private String lessons;
    private String completeStatus;
    private String hardLevel;
    private String score;
    private String updateResult;
    /**
     * Public and preset to 1, unlike the other fields, so a new bean reports type 1 until
     * something changes it.
     */
    public int type = 1;
    /**
     * Defaults to 0, which the getTag note reads as not subscribed.
     */
    private int tag;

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

    /**
     * Returns the raw text as received; for example, "120" must be parsed before it can be
     * compared as a number.
     */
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

    /**
     * 0 表示未订阅过 1表示订阅过
     */
    public int getTag() {
        return tag;
    }

    /**
     * Accepts any int, but only 0 and 1 have a documented meaning.
     */
    public void setTag(int tag) {
        this.tag = tag;
    }
}
