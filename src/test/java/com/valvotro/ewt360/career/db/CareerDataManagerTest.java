package com.valvotro.ewt360.career.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.ewt360.career.model.Question;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xutils.x;

/**
 * The local question bank of the career evaluation (MainActivity fills it at start, the
 * evaluation pages answer from it): resuming at the first unanswered question, the answer string
 * sent to the server, and the wipe when another user signs in.
 */
@RunWith(RobolectricTestRunner.class)
public class CareerDataManagerTest {

    private CareerDataManager data;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        x.Ext.init(app);
        // each test is a fresh app start: the manager holds the application it was made with
        java.lang.reflect.Field instance = CareerDataManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        data = CareerDataManager.getInstance();
        data.initDb();
        data.clearDb();
        data.setQuestionType("");
        ArrayList<Question> bank = new ArrayList<>();
        String[] answers = {"A", "NULL", "B"};
        for (int i = 0; i < answers.length; i++) {
            Question q = new Question();
            q.setId(i + 1);
            q.setQuestionId(100 + i);
            q.setClsID(3);
            q.setTitle("q" + i);
            q.setCheckedanswer(answers[i]);
            bank.add(q);
        }
        data.saveQuestions(bank);
    }

    @Test
    public void resumesAtTheFirstUnansweredQuestionOfTheStoredModule() {
        // no module stored yet: module 3
        data.loadQuestions();
        assertEquals(3, data.getQuestions().size());
        assertEquals(1, data.findUnansweredIndex());

        Question second = data.getQuestions().get(1);
        second.setCheckedanswer("C");
        data.saveAnswer(second);
        data.loadQuestions();
        // all answered: the last one
        assertEquals(2, data.findUnansweredIndex());
        assertEquals("100|A,101|C,102|B", data.buildAnswerString());
    }

    @Test
    public void anotherUserStartsWithAnEmptyBank() {
        SpUtils.putShare(RuntimeEnvironment.getApplication(), "ECURRENTUSER", "someone-else");
        data.checkCurrentUser();
        data.loadQuestions();
        assertTrue(data.getQuestions() == null || data.getQuestions().isEmpty());
        assertEquals(AccountPrefs.getUserId(RuntimeEnvironment.getApplication()),
                SpUtils.getShare(RuntimeEnvironment.getApplication(), "ECURRENTUSER", ""));
    }

    @Test
    public void clearingTheCurrentTestKeepsTheQuestionsButNotTheAnswers() {
        data.clearCurrent();
        data.loadQuestions();
        assertEquals(3, data.getQuestions().size());
        assertEquals(0, data.findUnansweredIndex());
        assertEquals("100|NULL,101|NULL,102|NULL", data.buildAnswerString());
    }
}
