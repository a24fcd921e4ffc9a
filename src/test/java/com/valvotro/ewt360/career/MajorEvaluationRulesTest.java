package com.valvotro.ewt360.career;

import static com.valvotro.ewt360.career.CareerJobSupport.await;
import static com.valvotro.ewt360.career.MajorEvaluationJobTest.startModule;
import static com.valvotro.ewt360.career.MajorEvaluationJobTest.tap;
import static com.valvotro.ewt360.career.MajorEvaluationJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.career.widget.FirstTestTipDialog;
import com.valvotro.ewt360.user.AccountStorage;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Server;

/**
 * The rules the evaluation rests on: a test the server does not hold has no status, so the entry
 * page offers a reload and refuses to start; an attempt is submitted once.
 */
@RunWith(RobolectricTestRunner.class)
public class MajorEvaluationRulesTest {

    @After
    public void tearDown() {
        ShellTestSupport.resetRouter();
    }

    @Test
    public void noStatusRefusesTheStartAndASecondSubmissionIsRefused() throws Exception {
        Server server = CareerJobSupport.login();
        AccountStorage.saveExpireDate(RuntimeEnvironment.getApplication(), (Calendar.getInstance().get(Calendar.YEAR) + 1) + "-08-31");
        Activity page = MajorEvaluationJobTest.entry().get();
        // the status answered: its loading dialog gone, the no-net view with its reload shown
        await(page, () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, page.findViewById(R.id.view_no_net).getVisibility());
        tap(page, R.id.begin_evaluation);
        assertEquals("数据错误，请重新进入！", ShadowToast.getTextOfLatestToast());

        // the bank arrives: the reload shows the status
        server.store().seed(MajorEvaluationJobTest.BANK);
        tap(page, R.id.bt_reload);
        await(page, () -> "已有1人完成该测评".equals(text(page, R.id.num)));
        assertEquals(View.GONE, page.findViewById(R.id.view_no_net).getVisibility());

        tap(page, R.id.begin_evaluation);
        await(page, () -> ShadowDialog.getLatestDialog() instanceof FirstTestTipDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.begin).performClick();
        Activity first = startModule();
        tap(first, R.id.t1_answer1);
        tap(first, R.id.t1_answer1);
        tap(startModule(), R.id.t2_answer4);
        Activity third = startModule();
        // meanwhile the same attempt was submitted from another device
        server.store().seed("{\"careerReports\":[{\"id\":8,\"userid\":\"1001\",\"testid\":\"1\",\"attempt\":1,\"result\":\"社会型\"}]}");
        tap(third, R.id.t1_answer2);
        await(third, () -> "您已提交测评，不能重复提交！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(third.isFinishing());
        assertEquals(1, server.store().where("careerReports", "userid", "1001").size());
    }
}
