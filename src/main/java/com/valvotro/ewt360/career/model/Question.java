/*
 * Maps one row of the xUtils Question table; each column carries its field's name, and the id
 * column is the primary key.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "Question")
@Keep
public class Question {

    /**
     * Marked isId, so the database identifies the row by this value.
     */
    @Column(name = "id", isId = true)
    private int id;

    @Column(name = "questionId")
    private int questionId;

    @Column(name = "title")
    private String title;

    @Column(name = "clsID")
    private int clsID;

    @Column(name = "checkedanswer")
    private String checkedanswer;

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getClsID() {
        return clsID;
    }

    public void setClsID(int clsID) {
        this.clsID = clsID;
    }

    public String getCheckedanswer() {
        return checkedanswer;
    }

    public void setCheckedanswer(String checkedanswer) {
        this.checkedanswer = checkedanswer;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Compares id alone, so two records with the same id but different titles or answers are
     * equal. Unsaved objects that still hold the default id 0 all equal one another.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Question)) return false;

        Question question = (Question) o;

        return id == question.id;

    }

    @Override
    public int hashCode() {
        return id ^ (id >>> 32);
    }
}
