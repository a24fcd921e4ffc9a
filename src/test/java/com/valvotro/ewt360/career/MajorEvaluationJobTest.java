package com.valvotro.ewt360.career;

import static com.valvotro.ewt360.career.CareerJobSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.career.widget.FirstTestTipDialog;
import com.valvotro.ewt360.user.AccountStorage;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.Server;

/**
 * The major-choice evaluation answered in the app: the entry page's status, the question bank
 * from the stand-in, the three modules answered through the screens, the answers submitted and
 * the report the stand-in makes of them.
 */
@RunWith(RobolectricTestRunner.class)
public class MajorEvaluationJobTest {

    static final String BANK = "{\"careerQuestions\":["
            + "{\"testid\":\"1\",\"ID\":101,\"ClsID\":3,\"Title\":\"1.我喜欢修理机器\",\"Options\":[{\"Content\":\"是\",\"OptValue\":\"A\",\"type\":\"实际型\"},{\"Content\":\"否\",\"OptValue\":\"B\",\"type\":\"研究型\"}]},"
            + "{\"testid\":\"1\",\"ID\":102,\"ClsID\":3,\"Title\":\"2.我喜欢做实验\",\"Options\":[{\"Content\":\"是\",\"OptValue\":\"A\",\"type\":\"研究型\"},{\"Content\":\"否\",\"OptValue\":\"B\",\"type\":\"实际型\"}]},"
            + "{\"testid\":\"1\",\"ID\":201,\"ClsID\":4,\"Title\":\"1.周末你最想\",\"Options\":[{\"Content\":\"画画\",\"OptValue\":\"A\",\"type\":\"艺术型\"},{\"Content\":\"读书\",\"OptValue\":\"B\",\"type\":\"研究型\"},"
            + "{\"Content\":\"组装模型\",\"OptValue\":\"C\",\"type\":\"实际型\"},{\"Content\":\"聚会\",\"OptValue\":\"D\",\"type\":\"社会型\"}]},"
            + "{\"testid\":\"1\",\"ID\":301,\"ClsID\":1,\"Title\":\"1.我愿意当工程师\",\"Options\":[{\"Content\":\"是\",\"OptValue\":\"A\",\"type\":\"实际型\"},{\"Content\":\"否\",\"OptValue\":\"B\",\"type\":\"社会型\"}]}],"
            + "\"careerReports\":[{\"id\":7,\"userid\":\"1002\",\"testid\":\"1\",\"attempt\":1,\"result\":\"艺术型\"}]}";

    private Server server;

    @Before
    public void setUp() throws Exception {
        server = CareerJobSupport.login();
        // as the user info fetched after the login leaves it: the card runs to next summer
        AccountStorage.saveExpireDate(RuntimeEnvironment.getApplication(), (Calendar.getInstance().get(Calendar.YEAR) + 1) + "-08-31");
    }

    @After
    public void tearDown() {
        ShellTestSupport.resetRouter();
    }

    /** The entry page, opened by its route, kept to be resumed later. */
    static ActivityController<Activity> entry() throws Exception {
        CareerJobSupport.router().build("/career_plann/open_professional_evaluation").navigation();
        Intent intent = ShellTestSupport.nextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** A tap, then the main looper idles (butterknife takes one click a frame). */
    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the start of a module's intro page and answers on the question page it opens. */
    static Activity startModule() throws Exception {
        Activity intro = CareerJobSupport.next();
        tap(intro, R.id.start_question);
        Activity questions = CareerJobSupport.next();
        await(questions, () -> text(questions, R.id.subject_title).length() > 0);
        return questions;
    }

    @Test
    public void answersSubmittedAndTheReportShown() throws Exception {
        server.store().seed(BANK);
        ActivityController<Activity> entry = entry();
        Activity page = entry.get();
        await(page, () -> "已有1人完成该测评".equals(text(page, R.id.num)));

        tap(page, R.id.begin_evaluation);
        // the bank is fetched and stored, then the first-test tip opens the first module
        await(page, () -> ShadowDialog.getLatestDialog() instanceof FirstTestTipDialog);
        Dialog tip = ShadowDialog.getLatestDialog();
        tip.findViewById(R.id.begin).performClick();

        Activity first = startModule();
        assertEquals("我喜欢修理机器", text(first, R.id.subject_title));
        assertEquals("是", text(first, R.id.t1_answer1));
        tap(first, R.id.t1_answer1);
        assertEquals("我喜欢做实验", text(first, R.id.subject_title));
        // back to the first question, answered again the other way
        tap(first, R.id.last_question);
        assertEquals("我喜欢修理机器", text(first, R.id.subject_title));
        tap(first, R.id.t1_answer2);
        tap(first, R.id.t1_answer1);

        // the second module's intro left unopened: the entry page's start opens that intro again
        ShellTestSupport.nextStartedActivity();
        tap(page, R.id.begin_evaluation);
        Activity second = startModule();
        assertEquals("组装模型", text(second, R.id.t2_answer3));
        tap(second, R.id.t2_answer3);

        Activity third = startModule();
        assertEquals("我愿意当工程师", text(third, R.id.subject_title));
        tap(third, R.id.t1_answer1);

        // submitted: the store holds the report made of the answers
        Activity done = CareerJobSupport.next();
        JsonObject report = server.store().first("careerReports", "userid", "1001");
        assertEquals("101|B,102|A,201|C,301|A", report.get("answers").getAsString());
        assertEquals("{\"研究型\":2,\"实际型\":2}", report.get("scores").toString());
        assertEquals("研究型", report.get("result").getAsString());

        // the completed page opens the report; back on the entry page the attempt shows its report
        tap(done, R.id.start_question);
        assertEquals(true, ShellTestSupport.nextStartedActivity().getStringExtra("url")
                .contains("/WebView/Report?reportid=" + report.get("id").getAsString() + "&token=token-1001"));
        entry.pause().resume();
        await(page, () -> "已有2人完成该测评".equals(text(page, R.id.num)));
        assertEquals("查看报告", text(page, R.id.begin_evaluation));
        tap(page, R.id.begin_evaluation);
        Intent web = ShellTestSupport.nextStartedActivity();
        assertEquals(true, web.getStringExtra("url").contains("reportid=" + report.get("id").getAsString()));
    }
}
