/*
 * Keeps one shared store for the career question test: a QuestionDB of questions and options, two
 * question-type values and the current user id in shared preferences, and an in-memory list of the
 * questions for one class. loadQuestions reads the stored type (3 when none is stored) and fills
 * that list, so it must run before getQuestions or findUnansweredIndex give anything but null or
 * 0. checkCurrentUser compares the stored user id with the account's and, on a change, clears both
 * type values and every question and option. buildAnswerString reads all stored questions, not
 * only the loaded list.
 */
package com.valvotro.ewt360.career.db;

import android.content.Context;

import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.ewt360.career.http.ApplyActionImpl;
import com.valvotro.ewt360.career.model.Question;
import com.valvotro.ewt360.entity.ApiEntity.QuestionOptions;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class CareerDataManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile CareerDataManager instance = null;
    private Context context;
    public boolean initialized = false;
    private int questionType;
    private QuestionDB questionDB;
    private ArrayList<Question> questions;

    private CareerDataManager(Context context) {
        this.context = context;
        initDb();
    }

    public static CareerDataManager getInstance() {
        if (instance == null) {
            synchronized (CareerDataManager.class) {
                if (instance == null) {
                    instance = new CareerDataManager(MstApplication.getInstance());
                }
            }
        }
        return instance;
    }

    public void initDb() {
        if (this.questionDB == null) {
            this.questionDB = new QuestionDB();
        }
    }

    public void clearDb() {
        this.questionDB.clearAll();
    }

    public void checkCurrentUser() {
        // The first call finds "" and only records the account's id; later calls reset everything
        // when the stored id differs from the account's.
        Object currentUser = SpUtils.getShare(this.context, "ECURRENTUSER", "");
        if (currentUser.equals("")) {
            SpUtils.putShare(this.context, "ECURRENTUSER", AccountPrefs.getUserId(this.context));
        } else if (!SpUtils.getShare(this.context, "ECURRENTUSER", "").equals(AccountPrefs.getUserId(this.context))) {
            resetUser();
        }
    }

    /**
     * Clears both stored type values and deletes every question and option, then stores the
     * account's id so the next checkCurrentUser sees a match.
     */
    public void resetUser() {
        setCurrentQType("");
        setQuestionType("");
        this.questionDB.clearAll();
        SpUtils.putShare(this.context, "ECURRENTUSER", AccountPrefs.getUserId(this.context));
    }

    public void sendApply(Context context, ApiCallback apicb) {
        new ApplyActionImpl(context).getZyTestQuestions("1", apicb);
    }

    /**
     * Unlike resetUser, keeps the questions and options and only sets each answer back to "NULL".
     */
    public void clearCurrent() {
        setCurrentQType("");
        setQuestionType("");
        this.questionDB.resetAnswers();
    }

    public void setCurrentQType(String qTypeSt) {
        SpUtils.putShare(this.context, "CURRENTQTYPE", qTypeSt);
    }

    public String getCurrentQType() {
        return SpUtils.getShare(this.context, "CURRENTQTYPE", "").toString();
    }

    public void loadQuestions() {
        // The list stays null until this runs, and the type field is only set here.
        this.questionType = readQuestionType();
        this.questions = (ArrayList) this.questionDB.findQuestionsByClass(this.questionType);
    }

    /**
     * Returns the index of the first question whose answer is the string "NULL", or the last index
     * when all are answered. Examples: answers [A, NULL, NULL] give 1, [A, B] give 1, an unloaded
     * list gives 0 and an empty one gives -1.
     */
    public int findUnansweredIndex() {
        int firstUnansweredIndex = 0;
        boolean hasUnanswered = false;
        if (this.questions != null) {
            int i = 0;
            while (true) {
                if (i >= this.questions.size()) {
                    break;
                } else if (this.questions.get(i).getCheckedanswer().equals("NULL")) {
                    hasUnanswered = true;
                    firstUnansweredIndex = i;
                    break;
                } else {
                    i++;
                }
            }
            if (!hasUnanswered) {
                return this.questions.size() - 1;
            }
        }
        return firstUnansweredIndex;
    }

    /**
     * Joins id and answer of every stored question with "|" and separates entries with commas,
     * with no trailing comma: ids 4 and 7 with answers A and NULL give "4|A,7|NULL"; no questions
     * give "".
     */
    public String buildAnswerString() {
        List<Question> questions = this.questionDB.findAllQuestions();
        String answerSt = "";
        for (int i = 0; i < questions.size(); i++) {
            if (i == questions.size() - 1) {
                answerSt = answerSt + questions.get(i).getQuestionId() + "|" + questions.get(i).getCheckedanswer();
            } else {
                answerSt = answerSt + questions.get(i).getQuestionId() + "|" + questions.get(i).getCheckedanswer() + ",";
            }
        }
        return answerSt;
    }

    public ArrayList<QuestionOptions> getOptions(int questionId) {
        return (ArrayList) this.questionDB.findOptionsByQuestion(questionId);
    }

    public ArrayList<Question> getQuestions() {
        return this.questions;
    }

    public void saveAnswer(Question question) {
        this.questionDB.updateAnswer(question);
    }

    public void setQuestionType(String type) {
        SpUtils.putShare(this.context, "CURR_QUESTION_TYPE", type);
    }

    public void saveQuestions(ArrayList<Question> questions) {
        this.questionDB.saveQuestions(questions);
    }

    public void saveOptions(ArrayList<QuestionOptions> options) {
        this.questionDB.saveOptions(options);
    }

    /**
     * Falls back to 3 when nothing is stored or the text is not a number: "5" gives 5, while "x"
     * logs the error and gives 3.
     */
    public int readQuestionType() {
        String historyClsSt = SpUtils.getShare(this.context, "CURR_QUESTION_TYPE", "").toString();
        int historyCls = 3;
        if (!historyClsSt.equals("")) {
            try {
                historyCls = Integer.parseInt(historyClsSt);
            } catch (Exception e) {
                Logger.e(e);
            }
        }
        return historyCls;
    }
}
