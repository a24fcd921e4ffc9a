/*
 * Maps one answer option to the xUtils table QuestionOptions: its own primary-key id, the option
 * content, its option value and the questionID it belongs to. Accessors are plain and equality
 * uses only the option's own id.
 */
package com.valvotro.ewt360.entity.ApiEntity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "QuestionOptions")
public class QuestionOptions {
    /**
     * content : 到达
     * optValue : A
     * id : 919781
     * questionID : 179534
     */

    @Column(name = "id" ,isId = true)
    private int id;
    @Column(name = "content")
    private String content;
    @Column(name = "optValue")
    private String optValue;
    /**
     * Stored as a plain int column; nothing in this class links it to a Question row or checks
     * that one exists.
     */
    @Column(name = "questionID")
    private int questionID;

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public String getOptValue() {
        return optValue;
    }

    public int getQuestionID() {
        return questionID;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOptValue(String optValue) {
        this.optValue = optValue;
    }

    public void setQuestionID(int questionID) {
        this.questionID = questionID;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof QuestionOptions)) return false;

        QuestionOptions that = (QuestionOptions) o;

        // Options of the same question compare unequal unless their own ids match.
        return this.id == that.id;

    }

    @Override
    public int hashCode() {
        return id ^ (id >>> 32);
    }
}
