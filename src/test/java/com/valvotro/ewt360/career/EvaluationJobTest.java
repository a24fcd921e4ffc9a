/*
 * Runs the career evaluation screens under Robolectric for a logged-in user whose server store is
 * seeded within each test. The first test opens the evaluation list through its static start,
 * clicks the first entry into its test page, and checks the part texts against the seeded parts
 * and results. The second test checks that back on the test page asks first and finishes only
 * after the dialog is confirmed. setUp logs in before each test and tearDown resets the router, so
 * no routing carries over into the next test.
 */
package com.valvotro.ewt360.career;

import static com.valvotro.ewt360.career.CareerJobSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.career.view.activity.CareerEvaluationListActivity;
import com.valvotro.ewt360.career.view.activity.EvaluationMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Server;

/** The career job evaluations: the list, and a test's parts with the user's progress. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationJobTest {

    private Server server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server from the login; the assertions below treat the rows seeded
        // for userid 1001 as the logged-in user's.
        server = CareerJobSupport.login();
    }

    @After
    public void tearDown() {
        ShellTestSupport.resetRouter();
    }

    /**
     * Reads a TextView's current text; an id that names another view type fails the cast, and a
     * missing id fails on null.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void evaluationListAndTheUsersProgress() throws Exception {
        server.store().seed("{\"evaluationTests\":["
                + "{\"id\":1,\"testtype\":1,\"testname\":\"专业测评\",\"describe\":\"找到适合的专业\",\"imgurl\":\"i1\",\"testtimes\":3,\"jumpurl\":\"\"},"
                + "{\"id\":2,\"testtype\":2,\"testname\":\"选科测评\",\"describe\":\"找到适合的科目\",\"imgurl\":\"i2\",\"testtimes\":2,\"jumpurl\":\"\"}],"
                + "\"evaluationParts\":[{\"testtype\":1,\"testid\":\"p2\",\"order\":2,\"title\":\"能力\",\"timunum\":40,\"jumpurl\":\"http://www.edu.example/t/p2\"},"
                + "{\"testtype\":1,\"testid\":\"p1\",\"order\":1,\"title\":\"兴趣\",\"timunum\":60,\"jumpurl\":\"http://www.edu.example/t/p1\",\"reportjumpurl\":\"http://www.edu.example/r/p1\"}],"
                + "\"evaluationResults\":[{\"userid\":\"1001\",\"testid\":\"p1\"},{\"userid\":\"1002\",\"testid\":\"p1\"},{\"userid\":\"1002\",\"testid\":\"p2\"}]}");
        // as the career tab's evaluation entry opens it
        CareerEvaluationListActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), "生涯测评");
        Activity list = CareerJobSupport.next();
        // Waiting on the second row's title lets the list load before anything is read, so the
        // first title is checked only after both rows are in.
        await(list, () -> "选科测评".equals(text(list, R.id.career_title_tv1)));
        assertEquals("专业测评", text(list, R.id.career_title_tv));

        // The first row is evaluation 1 (testtype 1), whose two parts p1 and p2 were seeded.
        list.findViewById(R.id.career_title_tv).performClick();
        Activity test = CareerJobSupport.next();
        // The first part shown has 60 questions, which is p1 (order 1), though p1 was seeded after
        // p2, so the page follows the order field.
        await(test, () -> "共60题".equals(text(test, R.id.career_tishu)));
        // only user 1002 finished both parts; this user finished the first, so the second opens
        assertEquals("1人完成测评", text(test, R.id.career_cepingrenshu));
        // User 1001 has a result for p1, so p1's button offers its report rather than a start.
        assertEquals("查看报告", text(test, R.id.career_ceping_btn));
        assertEquals("共40题", text(test, R.id.career_tishu1));
        assertEquals("开始测评", text(test, R.id.career_ceping_btn2));
        // The count comes from evaluation 1's testtimes, which is 3.
        assertEquals("3", text(test, R.id.career_num));
    }

    @Test
    public void backDuringTheTestAsksFirstAndLeavesOnlyOnConfirm() throws Exception {
        // Built with no extras and no seeded data; only the page's back handling is exercised.
        Activity test = Robolectric.buildActivity(EvaluationMainActivity.class).setup().get();
        // Down and up are both dispatched, as a real back press produces both.
        test.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        test.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(ShellTestSupport.visibleTexts(confirm.getWindow().getDecorView()).contains("测评还未完成，确定退出吗？"));
        assertFalse("the test closed before the user confirmed", test.isFinishing());
        // The dialog's right button is the confirm, and clicking it is what finishes the page.
        confirm.findViewById(com.valvotro.lib.R.id.dialog_right_btn).performClick();
        assertTrue(test.isFinishing());
    }
}
