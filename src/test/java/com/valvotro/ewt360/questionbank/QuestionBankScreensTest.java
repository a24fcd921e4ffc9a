/*
 * Robolectric tests that drive question-bank screens the way a user reaches them: through Router
 * routes, or through intents built the way the app builds them. Each test runs against a local
 * server started beforehand, with an account signed in. Requests finish off the main thread, so
 * tests poll by idling the main looper and sleeping, for at most 15 s. The polling happens in
 * awaitVisible, nextStartedActivity or inline loops. Report screens get an ExamReportInfo built by
 * report() in their intent, so their layout rules for each platform are checked without any
 * request.
 */
package com.valvotro.ewt360.questionbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.valvotro.ewt360.core.route.MemberAccess;
import com.valvotro.ewt360.core.router.ExecuteResult;
import com.valvotro.ewt360.core.router.ResultCallback;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.user.AccountStorage;
import com.valvotro.commom.utils.JsonUtils;
import com.valvotro.ewt360.questionbank.model.Answer;
import com.valvotro.ewt360.questionbank.model.ExamLibMainInfo;
import com.valvotro.ewt360.questionbank.model.ExamReportInfo;
import com.valvotro.ewt360.questionbank.view.AnswerMachineActivity;
import com.valvotro.ewt360.questionbank.view.AnswerRecordActivity;
import com.valvotro.ewt360.questionbank.view.AnswerSheetActivity;
import com.valvotro.ewt360.questionbank.view.ExamLibMainActivity;
import com.valvotro.ewt360.questionbank.view.ExamReportActivity;
import com.valvotro.ewt360.questionbank.view.ExamWebFragment;
import com.valvotro.ewt360.questionbank.view.StudyRankListActivity;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.Server;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The question-bank screens and rules the jobs rest on, reached as the app reaches them, with the
 * server stand-in's store empty: refused and empty answers show the app's error and empty views.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionBankScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so each one starts with the server up and an account signed in.
     */
    @Before
    public void login() throws Exception {
        Server.start();
        ShellTestSupport.signIn(1001, 3);
    }

    /**
     * Runs after every test, so router state left by one test does not reach the next.
     */
    @After
    public void resetRouter() {
        ShellTestSupport.resetRouter();
    }

    @Test
    public void aSingleCategoryLeavesTheHomeEmpty() {
        ExamLibMainActivity activity = Robolectric.buildActivity(ExamLibMainActivity.class,
                new Intent(app, ExamLibMainActivity.class)).setup().get();
        // The home data is given directly instead of through a request: one category, with an
        // empty kemuList.
        activity.showExamLibMain(JsonUtils.parseObject("{\"gradeId\":\"3\",\"wrongCount\":3,\"reportCount\":12,"
                + "\"cateList\":[{\"type\":1,\"typeStr\":\"初中\",\"kemuList\":[]}]}", ExamLibMainInfo.class));
        // With a single category the pager gets no adapter, and answer_times stays empty even
        // though wrongCount and reportCount are set.
        assertEquals(null, ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter());
        assertEquals("", text(activity, R.id.answer_times));
    }

    @Test
    public void aHomeworkPracticeWithNoQuestionsStoredSaysSoAndCloses() throws Exception {
        // navigation() returns before any activity is started, so the started intent is waited for
        // below.
        Router.getInstance().build("/questionbank/answermachine")
                .withInt("showType", 1).withInt("platform", 1).withString("paperId", "7").navigation();
        Intent intent = nextStartedActivity();
        assertEquals(AnswerMachineActivity.class.getName(), intent.getComponent().getClassName());

        // Building the activity from the routed intent means it sees exactly the extras the router
        // put in.
        Activity activity = Robolectric.buildActivity(AnswerMachineActivity.class, intent).setup().get();
        // the toast, then the screen closes 2 s later
        for (long end = System.currentTimeMillis() + 15000; !activity.isFinishing() && System.currentTimeMillis() < end; ) {
            // Each round runs work posted to the main looper from other threads, and the loop ends
            // once the activity is finishing or 15 s of wall time have passed.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("题目暂时被外星人吸走了，过会再来吧~", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void analysisPagesLoadTheQuestionPageAndHandItsInputOverTheJsBridge() throws Exception {
        // as ExamReportActivity opens the analysis: AnswerMachineActivity.launchFromPaper
        Intent intent = new Intent(app, AnswerMachineActivity.class)
                .putExtra("showType", 2).putStringArrayListExtra("questionIds", new ArrayList<>(Arrays.asList("q1", "q2")))
                .putExtra("paperId", "p1").putExtra("position", 1).putExtra("platform", 0);
        // position 1 of two question ids opens the second page, so the index reads 1 + 1 of 2,
        // "2/2".
        AnswerMachineActivity activity = Robolectric.buildActivity(AnswerMachineActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2/2", text(activity, R.id.curr_exam_index));

        // More than one fragment can be attached; the loop keeps the last ExamWebFragment that has
        // a view.
        ExamWebFragment page = null;
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ExamWebFragment && fragment.getView() != null) {
                page = (ExamWebFragment) fragment;
            }
        }
        assertNotNull(page);
        WebView web = (WebView) page.getView().findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://study.exam.example/webview/index?token="));

        // The test calls loadFinish the way the page would, through the interface registered under
        // "myObj".
        Object bridge = shadowOf(web).getJavascriptInterface("myObj");
        Method loadFinish = bridge.getClass().getMethod("loadFinish");
        // Needed because the bridge's class may not be accessible from this package even when the
        // method itself is public.
        loadFinish.setAccessible(true);
        loadFinish.invoke(bridge);
        shadowOf(Looper.getMainLooper()).idle();
        // After loadFinish the native side answers by loading a javascript: URL, so the last
        // loaded URL is that script; its status "2" is the same number as the showType extra.
        String js = shadowOf(web).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:getDatafromNative({"));
        assertTrue(js, js.contains("\"paperid\":\"p1\""));
        assertTrue(js, js.contains("\"status\":\"2\""));
    }

    @Test
    public void answerSheetMarksAnsweredQuestionsAndAsksBeforeHandingInAPartialPaper() {
        // Answers are keyed by zero-based question index, so questions 0 and 3 of 5 count as
        // answered.
        HashMap<Integer, Answer> answers = new HashMap<>();
        answers.put(0, new Answer());
        answers.put(3, new Answer());
        Intent intent = new Intent(app, AnswerSheetActivity.class)
                .putExtra("knowledgeTitle", "函数").putExtra("difficultyLevel", 1).putExtra("answers", answers)
                .putExtra("answerTime", 95L).putExtra("paperId", "p1").putExtra("questionCount", 5)
                .putExtra("platform", 0);
        Activity activity = Robolectric.buildActivity(AnswerSheetActivity.class, intent).setup().get();

        GridView grid = (GridView) activity.findViewById(R.id.answers_view);
        // The cell count comes from questionCount, not from the size of the answers map.
        assertEquals(5, grid.getAdapter().getCount());
        assertTrue(cell(grid, 0).isSelected());
        assertFalse(cell(grid, 1).isSelected());
        assertTrue(cell(grid, 3).isSelected());
        // Cells show position + 1, so position 4 reads "5".
        assertEquals("5", cell(grid, 4).getText().toString());

        activity.findViewById(R.id.submit).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // butterknife's debounce re-arms on the looper
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull("2 of 5 answered: the sheet asks before handing in", confirm);
        assertTrue(confirm.isShowing());
    }

    @Test
    public void homeworkPracticeReportOffersBothAnalyses() {
        // Platform 1 with two statuses gives a report holding two questions.
        ExamReportInfo report = report(1, "第三周练习", 1, 3);
        report.setFinishAnswerStr("12-01 10:00");
        Activity activity = openReport(report);
        assertEquals("全部解析", text(activity, R.id.look_over_analysis));
        assertEquals("错题解析", text(activity, R.id.continue_exam));
        assertEquals("作业名称:第三周练习", text(activity, R.id.knowledge_name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.finish_time).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.level).getVisibility());
        // One grid cell for each question in the report.
        assertEquals(2, ((GridView) activity.findViewById(R.id.grid_view)).getAdapter().getCount());
    }

    @Test
    public void knowledgePracticeReportShowsLevelAndTheCreditAnimationWhenCreditWasEarned() {
        ExamReportInfo report = report(0, "一次函数", 1, 1, 2);
        report.setHardLevelStr("中等");
        // A non-empty addScore is what the animation check below relies on.
        report.setAddScore("2");
        Activity activity = openReport(report);
        assertEquals("知识点:一次函数", text(activity, R.id.knowledge_name));
        assertEquals("难度：中等", text(activity, R.id.level));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.continue_exam).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.animation_view).getVisibility());
    }

    @Test
    public void lessonReportHidesTimeAndLevelAndOffersARetry() {
        // Platform 4 with one question, the lesson report.
        Activity activity = openReport(report(4, "二次函数", 2));
        assertEquals("课后习题报告", text(activity, R.id.title));
        assertEquals("重新练习", text(activity, R.id.continue_exam));
        assertEquals("课程:二次函数", text(activity, R.id.knowledge_name));
        assertEquals(View.GONE, activity.findViewById(R.id.cast_time_and_level_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.finish_time).getVisibility());
    }

    @Test
    public void examReportRouteFromTheLessonPlayerLoadsByPaperId() throws Exception {
        // No report object is passed, only paperId and platform, so the screen has to request the
        // report itself; with nothing stored, it ends on the no-net view.
        Router.getInstance().build("/questionbank/examreport")
                .withString("paperId", "p9").withInt("platform", 4).navigation();
        Intent intent = nextStartedActivity();
        assertEquals(ExamReportActivity.class.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(ExamReportActivity.class, intent).setup().get();
        assertNotNull(awaitVisible(activity.findViewById(R.id.progress_layout), R.id.view_no_net));
    }

    @Test
    public void emptyRankAndAnswerRecordsShowTheirEmptyViews() throws Exception {
        Router.getInstance().build("/questionbank/studyrank").navigate();
        Intent intent = nextStartedActivity();
        assertEquals(StudyRankListActivity.class.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(StudyRankListActivity.class, intent).setup().get();
        assertEquals("全校周排行榜", text(activity, R.id.title));
        assertNotNull("no students stored: the empty view", awaitVisible(activity.getWindow().getDecorView(), R.id.no_rank_list));

        // Built directly from an explicit intent, not through a route.
        Activity records = Robolectric.buildActivity(AnswerRecordActivity.class, new Intent(app, AnswerRecordActivity.class)).setup().get();
        assertNotNull("no papers answered: the empty view", awaitVisible(records.getWindow().getDecorView(), R.id.no_record_layout));
    }

    @Test
    public void getStudyInfoRouteMethodPassesOnTheServersRefusal() throws Exception {
        String command = "{\"domain\":\"questionbank\",\"action\":\"defaultProvider\",\"method\":\"getStudyInfo\",\"params\":{}}";
        // An AtomicReference, because the callback may run on a thread other than the test's.
        final AtomicReference<ExecuteResult> result = new AtomicReference<>();
        Router.getInstance().execute("eduapp://" + URLEncoder.encode(command, "utf-8"), new ResultCallback() {
            @Override
            public void onResult(ExecuteResult executeResult) {
                result.set(executeResult);
            }
        });
        // Polls until the callback has delivered a result or 15 s have passed.
        for (long end = System.currentTimeMillis() + 15000; result.get() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("the provider answers through the callback", result.get());
        // The code and message are the server's refusal, passed on through the callback unchanged.
        assertEquals("no study record stored", 202, result.get().getCode());
        assertEquals("没有学习记录", result.get().getMsg());
    }

    @Test
    public void theStudyCenterStopsANonMemberAtThePermissionTip() throws Exception {
        // Member type 0, 0 sends the study-center route to the permission tip instead.
        MemberAccess.setMemberType(0, 0); // as MainActivity sets it for a login without a card
        Router.getInstance().build("/exam_lib/open_study_center").navigate();
        Intent intent = nextStartedActivity();
        // Compared as a string, since that activity class is not imported here.
        assertEquals("com.valvotro.ewt360.user.view.activity.PermissionTipDialogActivity", intent.getComponent().getClassName());
    }

    /**
     * Every report gets a right rate of 0.5 and an answer time of "01:35"; each status becomes one
     * question, in the order given.
     */
    private ExamReportInfo report(int platform, String title, int... statuses) {
        ExamReportInfo report = new ExamReportInfo();
        report.setPlatForm(platform);
        report.setKnowledgeTitle(title);
        report.setRightRate(0.5f);
        report.setAnswerTimeStr("01:35");
        ArrayList<ExamReportInfo.Question> questions = new ArrayList<>();
        for (int status : statuses) {
            // Question is an inner class, so each instance is created against the report it
            // belongs to.
            ExamReportInfo.Question question = report.new Question();
            question.setRightStatus(status);
            questions.add(question);
        }
        report.setQuestionList(questions);
        return report;
    }

    private Activity openReport(ExamReportInfo report) {
        // Passes the whole report as an extra, so the screen reads it from the intent and makes no
        // request.
        Intent intent = new Intent(app, ExamReportActivity.class).putExtra("examReportInfo", report);
        return Robolectric.buildActivity(ExamReportActivity.class, intent).setup().get();
    }

    /**
     * Builds a new cell view through the grid's adapter with no convertView and returns its text
     * child.
     */
    private static TextView cell(GridView grid, int position) {
        View view = grid.getAdapter().getView(position, null, grid);
        return (TextView) view.findViewById(R.id.text);
    }

    /**
     * Throws ClassCastException if the view found is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Requests fail on a worker thread and report on the main looper. */
    private static View awaitVisible(View parent, int id) throws InterruptedException {
        // Returns the view only once isShown() is true, meaning it and its ancestors are visible
        // and attached; otherwise it returns null after 15 s, which the callers assert against.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            View view = parent.findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
            Thread.sleep(10);
        }
        return null;
    }

    /** Activity routes go through ARouter's interceptors on its thread pool. */
    private Intent nextStartedActivity() throws InterruptedException {
        // A null intent means no activity was started, and the assertion reports it.
        Intent intent = ShellTestSupport.nextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }
}
