/*
 * Maps one question row to the xUtils table Question: a category id, a checked answer string, a
 * title, a primary-key id and a separate questionId. Accessors are plain, and both the primary key
 * and equality rely on id rather than questionId.
 */
package com.valvotro.ewt360.entity.ApiEntity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "Question")
public class Question {

    /*
     * 分类
     */
    @Column(name = "clsID")
    private int clsID;

    /*
     * checkedanswer
     */
    @Column(name = "checkedanswer")
    private String checkedanswer;

    /*
     * title
     */
    @Column(name = "title")
    private String title;

    /*
     * id
     */
    @Column(name = "id" ,isId = true)
    private int id;

    /*
     * questionId
     */
    @Column(name = "questionId")
    private int questionId;


    public String getCheckedanswer() {
        return checkedanswer;
    }

    public int getClsID() {
        return clsID;
    }

    public int getId() {
        return id;
    }

    public int getQuestionId() {
        return questionId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Stores the answer text as given; nothing here checks it against any options.
     */
    public void setCheckedanswer(String checkedanswer) {
        this.checkedanswer = checkedanswer;
    }

    public void setClsID(int clsID) {
        this.clsID = clsID;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Question)) return false;

        Question question = (Question) o;

        // Compares the primary key only: rows with id 1 and id 2 that both hold questionId 179534
        // are not equal.
        return this.id == question.id;

    }

    @Override
    public int hashCode() {
        return id ^ (id >>> 32);
    }
}
