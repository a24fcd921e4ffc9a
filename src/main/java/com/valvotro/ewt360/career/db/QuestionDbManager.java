package com.valvotro.ewt360.career.db;

import android.content.Context;

import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.ewt360.career.model.Question;
import com.valvotro.ewt360.entity.ApiEntity.QuestionOptions;

import java.util.ArrayList;

/**
 * The evaluation entry page's view of the local question bank: the same database and stored
 * state as CareerDataManager, under the names that page uses. The test type is the stored
 * current test ("1" first, "2" second), the current module the stored question class.
 */
public class QuestionDbManager {
    private static volatile QuestionDbManager instance;
    private final CareerDataManager data;
    /**
     * True while a download of the bank runs, so a second one is not started.
     */
    public boolean isUpdating = false;

    private QuestionDbManager(CareerDataManager data) {
        this.data = data;
    }

    public static QuestionDbManager getInstance() {
        if (instance == null) {
            synchronized (QuestionDbManager.class) {
                if (instance == null) {
                    instance = new QuestionDbManager(CareerDataManager.getInstance());
                }
            }
        }
        return instance;
    }

    public void init() {
        data.initDb();
    }

    public void loadData() {
        data.loadQuestions();
    }

    public ArrayList<Question> getQuestions() {
        return data.getQuestions();
    }

    public String getTestType() {
        return data.getCurrentQType();
    }

    public void setTestType(String type) {
        data.setCurrentQType(type);
    }

    public int getCurrentModule() {
        return data.readQuestionType();
    }

    /**
     * Questions of the loaded module whose answer is not "NULL".
     */
    public int getAnsweredCount() {
        int count = 0;
        ArrayList<Question> questions = data.getQuestions();
        if (questions != null) {
            for (Question q : questions) {
                if (q.getCheckedanswer() != null && !"NULL".equals(q.getCheckedanswer())) {
                    count++;
                }
            }
        }
        return count;
    }

    public void downloadQuestions(Context context, ApiCallback callback) {
        data.sendApply(context, callback);
    }

    public void clearQuestions() {
        data.clearDb();
    }

    public void saveQuestions(ArrayList<Question> questions) {
        data.saveQuestions(questions);
    }

    public void saveQuestionOptions(ArrayList<QuestionOptions> options) {
        data.saveOptions(options);
    }
}
