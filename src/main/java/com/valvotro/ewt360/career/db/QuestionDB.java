/*
 * Keeps the career test questions and their options in the QUESTIONDB database. Questions are
 * grouped by clsID and options by questionID, and each question's chosen answer sits in
 * checkedanswer, where the string "NULL" marks an unanswered one. Write methods log a DbException
 * and return false; finders log it and return null.
 */
package com.valvotro.ewt360.career.db;

import com.valvotro.commom.dbmanager.BaseDB;
import com.valvotro.ewt360.career.model.Question;
import com.valvotro.ewt360.entity.ApiEntity.QuestionOptions;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class QuestionDB extends BaseDB {
    public QuestionDB() {
        super("QUESTIONDB");
    }

    public List<Question> findQuestionsByClass(int clsID) {
        List<Question> allQuestion = null;
        // Only this finder reopens the database when the handle is null; the other methods use it
        // as is.
        if (this.db == null) {
            this.db = openDb("QUESTIONDB");
        }
        try {
            allQuestion = this.db.selector(Question.class).where("clsID", "=", clsID).findAll();
        } catch (DbException e) {
            Logger.e(e);
        }
        return allQuestion;
    }

    public List<Question> findAllQuestions() {
        List<Question> allQuestion = null;
        try {
            allQuestion = this.db.findAll(Question.class);
        } catch (DbException e) {
            Logger.e(e);
        }
        return allQuestion;
    }

    public boolean updateAnswer(Question question) {
        try {
            // Writes only the checkedanswer column of the row whose id matches, so other changed
            // fields of the passed question are not stored.
            this.db.update(Question.class, WhereBuilder.b("id", "=", question.getId()), new KeyValue("checkedanswer", question.getCheckedanswer()));
            return true;
        } catch (DbException e) {
            Logger.e(e);
            return false;
        }
    }

    public boolean resetAnswers() {
        try {
            // Returns false when the questions could not be read; otherwise every stored answer,
            // in any class, becomes "NULL" in one saveOrUpdate.
            List<Question> allQuestion = findAllQuestions();
            if (allQuestion == null) {
                return false;
            }
            for (Question question : allQuestion) {
                question.setCheckedanswer("NULL");
            }
            this.db.saveOrUpdate(allQuestion);
            return true;
        } catch (DbException e) {
            Logger.e(e);
            return false;
        }
    }

    public boolean saveOptions(ArrayList<QuestionOptions> options) {
        try {
            this.db.save(options);
            return true;
        } catch (DbException e) {
            Logger.e(e);
            return false;
        }
    }

    public List<QuestionOptions> findOptionsByQuestion(int questionID) {
        List<QuestionOptions> allOptions = null;
        try {
            allOptions = this.db.selector(QuestionOptions.class).where("questionID", "=", questionID).findAll();
        } catch (DbException e) {
            Logger.e(e);
        }
        return allOptions;
    }

    public boolean saveQuestions(ArrayList<Question> questions) {
        try {
            this.db.save(questions);
            return true;
        } catch (DbException e) {
            Logger.e(e);
            return false;
        }
    }

    public void clearAll() {
        try {
            // Deletes questions before options; if the first delete throws, options are left in
            // place.
            this.db.delete(Question.class);
            this.db.delete(QuestionOptions.class);
        } catch (DbException e) {
            Logger.e(e);
        }
    }
}
