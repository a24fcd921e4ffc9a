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

import com.alibaba.android.arouter.launcher.ARouter;
import com.valvotro.commom.MstApplication;
import com.valvotro.ewt360.core.route.MemberAccess;
import com.valvotro.ewt360.core.router.ExecuteResult;
import com.valvotro.ewt360.core.router.ResultCallback;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.homework.AppStart;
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
import com.valvotro.ewt360.questionbank.view.KnowledgeListFragment;
import com.valvotro.ewt360.questionbank.view.KnowledgeTreeActivity;
import com.valvotro.ewt360.questionbank.view.StudyCenterActivity;
import com.valvotro.ewt360.questionbank.view.StudyHistoryFragment;
import com.valvotro.ewt360.questionbank.view.StudyRankListActivity;
import com.valvotro.ewt360.questionbank.view.WrongBookActivity;
import com.valvotro.ewt360.questionbank.view.WrongBookWebListActivity;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The question-bank screens as the app reaches them (routes, and the static starters with the
 * extras their callers pass) and the study-info route method. The study host is a placeholder
 * that does not resolve, so every request fails and the screens show their error states.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of their own: these tests start the app's process-wide singletons (event embedding,
// Moses, ARouter), which other test classes expect to start themselves. The extra instrumented
// package (which holds no classes) only makes the configuration, and so the sandbox, differ.
@Config(application = MstApplication.class, instrumentedPackages = "com.valvotro.ewt360.p11.sandbox")
public class QuestionBankScreensTest {
    private Application app;

    @Before
    public void initApp() {
        app = RuntimeEnvironment.getApplication();
        AppStart.init(app);
        // a VIP user: the member rules let the question bank and study center through
        MemberAccess.registerAccessRules();
        MemberAccess.setMemberType(3, 0);
        ARouter.openDebug();
        ARouter.init(app);
    }

    @After
    public void destroyRouter() {
        ARouter.getInstance().destroy();
    }

    @Test
    public void examLibRouteOpensTheHomeAndShowsTheErrorWhenTheCatalogDoesNotCome() throws Exception {
        Router.getInstance().build("/exam_lib/open_exam_lib").navigate();
        Intent intent = nextStartedActivity();
        assertEquals(ExamLibMainActivity.class.getName(), intent.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(ExamLibMainActivity.class, intent).setup().get();
        assertEquals("题库", text(activity, R.id.title));
        assertNotNull(activity.findViewById(R.id.tabLayout));
        assertNotNull(awaitVisible(activity.findViewById(R.id.progress_layout), R.id.view_no_net));
    }

    @Test
    public void seniorGradeOpensOnTheSecondCategoryAndShowsTheCounts() {
        ExamLibMainActivity activity = Robolectric.buildActivity(ExamLibMainActivity.class,
                new Intent(app, ExamLibMainActivity.class)).setup().get();
        activity.showExamLibMain(JsonUtils.parseObject("{\"gradeId\":\"3\",\"wrongCount\":3,\"reportCount\":12,"
                + "\"cateList\":[{\"type\":1,\"typeStr\":\"初中\",\"kemuList\":[{\"kemuStr\":\"数学\",\"kemuId\":2}]},"
                + "{\"type\":2,\"typeStr\":\"高中\",\"kemuList\":[{\"kemuStr\":\"物理\",\"kemuId\":4}]}]}",
                ExamLibMainInfo.class));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("高中", pager.getAdapter().getPageTitle(1).toString());
        assertEquals("12", text(activity, R.id.answer_times));
        assertEquals("3", text(activity, R.id.error_answers));
    }

    @Test
    public void aSingleCategoryLeavesTheHomeEmpty() {
        ExamLibMainActivity activity = Robolectric.buildActivity(ExamLibMainActivity.class,
                new Intent(app, ExamLibMainActivity.class)).setup().get();
        activity.showExamLibMain(JsonUtils.parseObject("{\"gradeId\":\"3\",\"wrongCount\":3,\"reportCount\":12,"
                + "\"cateList\":[{\"type\":1,\"typeStr\":\"初中\",\"kemuList\":[]}]}", ExamLibMainInfo.class));
        assertEquals(null, ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter());
        assertEquals("", text(activity, R.id.answer_times));
    }

    @Test
    public void knowledgeTreeOpensWithTheSubjectTitle() {
        Intent intent = new Intent(app, KnowledgeTreeActivity.class)
                .putExtra("type", 1).putExtra("kemuId", 2).putExtra("titleName", "数学").putExtra("showType", 1);
        Activity activity = Robolectric.buildActivity(KnowledgeTreeActivity.class, intent).setup().get();
        assertEquals("数学", text(activity, R.id.title));
        assertNotNull(activity.findViewById(R.id.tree_view_layout));
    }

    @Test
    public void answerMachineRouteFromAHomeworkPracticeOpens() throws Exception {
        Router.getInstance().build("/questionbank/answermachine")
                .withInt("showType", 1).withInt("platform", 1).withString("paperId", "7").navigation();
        Intent intent = nextStartedActivity();
        assertEquals(AnswerMachineActivity.class.getName(), intent.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(AnswerMachineActivity.class, intent).setup().get();
        assertNotNull(activity.findViewById(R.id.viewpager));
        assertNotNull(activity.findViewById(R.id.exam_timer_view));
        assertNotNull(activity.findViewById(R.id.curr_exam_index));
    }

    @Test
    public void analysisPagesLoadTheQuestionPageAndHandItsInputOverTheJsBridge() throws Exception {
        // as ExamReportActivity opens the analysis: AnswerMachineActivity.launchFromPaper
        Intent intent = new Intent(app, AnswerMachineActivity.class)
                .putExtra("showType", 2).putStringArrayListExtra("questionIds", new ArrayList<>(Arrays.asList("q1", "q2")))
                .putExtra("paperId", "p1").putExtra("position", 1).putExtra("platform", 0);
        AnswerMachineActivity activity = Robolectric.buildActivity(AnswerMachineActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2/2", text(activity, R.id.curr_exam_index));

        ExamWebFragment page = null;
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ExamWebFragment && fragment.getView() != null) {
                page = (ExamWebFragment) fragment;
            }
        }
        assertNotNull(page);
        WebView web = (WebView) page.getView().findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://study.exam.example/webview/index?token="));

        Object bridge = shadowOf(web).getJavascriptInterface("myObj");
        Method loadFinish = bridge.getClass().getMethod("loadFinish");
        loadFinish.setAccessible(true);
        loadFinish.invoke(bridge);
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(web).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:getDatafromNative({"));
        assertTrue(js, js.contains("\"paperid\":\"p1\""));
        assertTrue(js, js.contains("\"status\":\"2\""));
    }

    @Test
    public void answerSheetMarksAnsweredQuestionsAndAsksBeforeHandingInAPartialPaper() {
        HashMap<Integer, Answer> answers = new HashMap<>();
        answers.put(0, new Answer());
        answers.put(3, new Answer());
        Intent intent = new Intent(app, AnswerSheetActivity.class)
                .putExtra("knowledgeTitle", "函数").putExtra("difficultyLevel", 1).putExtra("answers", answers)
                .putExtra("answerTime", 95L).putExtra("paperId", "p1").putExtra("questionCount", 5)
                .putExtra("platform", 0);
        Activity activity = Robolectric.buildActivity(AnswerSheetActivity.class, intent).setup().get();

        GridView grid = (GridView) activity.findViewById(R.id.answers_view);
        assertEquals(5, grid.getAdapter().getCount());
        assertTrue(cell(grid, 0).isSelected());
        assertFalse(cell(grid, 1).isSelected());
        assertTrue(cell(grid, 3).isSelected());
        assertEquals("5", cell(grid, 4).getText().toString());

        activity.findViewById(R.id.submit).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // butterknife's debounce re-arms on the looper
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull("2 of 5 answered: the sheet asks before handing in", confirm);
        assertTrue(confirm.isShowing());
    }

    @Test
    public void homeworkPracticeReportOffersBothAnalyses() {
        ExamReportInfo report = report(1, "第三周练习", 1, 3);
        report.setFinishAnswerStr("12-01 10:00");
        Activity activity = openReport(report);
        assertEquals("全部解析", text(activity, R.id.look_over_analysis));
        assertEquals("错题解析", text(activity, R.id.continue_exam));
        assertEquals("作业名称:第三周练习", text(activity, R.id.knowledge_name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.finish_time).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.level).getVisibility());
        assertEquals(2, ((GridView) activity.findViewById(R.id.grid_view)).getAdapter().getCount());
    }

    @Test
    public void knowledgePracticeReportShowsLevelAndTheCreditAnimationWhenCreditWasEarned() {
        ExamReportInfo report = report(0, "一次函数", 1, 1, 2);
        report.setHardLevelStr("中等");
        report.setAddScore("2");
        Activity activity = openReport(report);
        assertEquals("知识点:一次函数", text(activity, R.id.knowledge_name));
        assertEquals("难度：中等", text(activity, R.id.level));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.continue_exam).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.animation_view).getVisibility());
    }

    @Test
    public void lessonReportHidesTimeAndLevelAndOffersARetry() {
        Activity activity = openReport(report(4, "二次函数", 2));
        assertEquals("课后习题报告", text(activity, R.id.title));
        assertEquals("重新练习", text(activity, R.id.continue_exam));
        assertEquals("课程:二次函数", text(activity, R.id.knowledge_name));
        assertEquals(View.GONE, activity.findViewById(R.id.cast_time_and_level_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.finish_time).getVisibility());
    }

    @Test
    public void examReportRouteFromTheLessonPlayerLoadsByPaperId() throws Exception {
        Router.getInstance().build("/questionbank/examreport")
                .withString("paperId", "p9").withInt("platform", 4).navigation();
        Intent intent = nextStartedActivity();
        assertEquals(ExamReportActivity.class.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(ExamReportActivity.class, intent).setup().get();
        assertNotNull(awaitVisible(activity.findViewById(R.id.progress_layout), R.id.view_no_net));
    }

    @Test
    public void answerRecordsOpenAndShowTheErrorState() throws Exception {
        Activity activity = Robolectric.buildActivity(AnswerRecordActivity.class,
                new Intent(app, AnswerRecordActivity.class)).setup().get();
        assertNotNull(activity.findViewById(R.id.listview));
        assertNotNull(awaitVisible(activity.findViewById(R.id.progress_layout), R.id.view_no_net));
    }

    @Test
    public void wrongBookOpens() {
        Activity activity = Robolectric.buildActivity(WrongBookActivity.class,
                new Intent(app, WrongBookActivity.class)).setup().get();
        assertNotNull(activity.findViewById(R.id.listview));
    }

    @Test
    public void wrongBookListTitleNamesTheSubjectAndATapOpensThatQuestion() throws Exception {
        Intent intent = new Intent(app, WrongBookWebListActivity.class)
                .putExtra("kemuId", 2).putExtra("wrongQuestionCount", 12);
        Activity activity = Robolectric.buildActivity(WrongBookWebListActivity.class, intent).setup().get();
        assertEquals("数学(12)", text(activity, R.id.title));

        // the list page reports a tap with a 1-based index; the wrong question opens 0-based
        WebView web = (WebView) activity.findViewById(R.id.webview);
        Object bridge = shadowOf(web).getJavascriptInterface("myObj");
        Method onItemClick = bridge.getClass().getMethod("onItemClick", String.class);
        onItemClick.setAccessible(true);
        onItemClick.invoke(bridge, "{\"selectIndex\":3,\"totalCount\":12,\"know\":\"函数\"}");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AnswerMachineActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("showType", 0));
        assertEquals(2, next.getIntExtra("selectIndex", -1));
        assertEquals(2, next.getIntExtra("kemuid", 0));
        assertEquals(12, next.getIntExtra("totalCount", 0));
    }

    @Test
    public void studyCenterRouteOpensWithItsTabs() throws Exception {
        Router.getInstance().build("/exam_lib/open_study_center").navigate();
        Intent intent = nextStartedActivity();
        assertEquals(StudyCenterActivity.class.getName(), intent.getComponent().getClassName());
        StudyCenterActivity activity = Robolectric.buildActivity(StudyCenterActivity.class, intent).setup().get();
        assertNotNull(activity.findViewById(R.id.tablayout));
        shadowOf(Looper.getMainLooper()).idle();
        StudyHistoryFragment history = null;
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof StudyHistoryFragment) {
                history = (StudyHistoryFragment) fragment;
            }
        }
        assertNotNull("the first tab is the study history", history);
        assertNotNull(history.getView().findViewById(R.id.study_time_tv));

        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        KnowledgeListFragment knowledge = null;
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof KnowledgeListFragment) {
                knowledge = (KnowledgeListFragment) fragment;
            }
        }
        assertNotNull("the second tab lists knowledge points by subject", knowledge);
        assertNotNull(knowledge.getView().findViewById(R.id.sliding_strip));
    }

    @Test
    public void studyRankRouteOpens() throws Exception {
        Router.getInstance().build("/questionbank/studyrank").navigate();
        Intent intent = nextStartedActivity();
        assertEquals(StudyRankListActivity.class.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(StudyRankListActivity.class, intent).setup().get();
        assertEquals("全校周排行榜", text(activity, R.id.title));
        assertNotNull(activity.findViewById(R.id.listview));
    }

    @Test
    public void getStudyInfoRouteMethodAnswersWithTheNetworkError() throws Exception {
        String command = "{\"domain\":\"questionbank\",\"action\":\"defaultProvider\",\"method\":\"getStudyInfo\",\"params\":{}}";
        final AtomicReference<ExecuteResult> result = new AtomicReference<>();
        Router.getInstance().execute("eduapp://" + URLEncoder.encode(command, "utf-8"), new ResultCallback() {
            @Override
            public void onResult(ExecuteResult executeResult) {
                result.set(executeResult);
            }
        });
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("the provider answers through the callback", result.get());
        assertEquals(-3, result.get().getCode());
        assertEquals("网络异常，请稍后再试", result.get().getMsg());
    }

    private ExamReportInfo report(int platform, String title, int... statuses) {
        ExamReportInfo report = new ExamReportInfo();
        report.setPlatForm(platform);
        report.setKnowledgeTitle(title);
        report.setRightRate(0.5f);
        report.setAnswerTimeStr("01:35");
        ArrayList<ExamReportInfo.Question> questions = new ArrayList<>();
        for (int status : statuses) {
            ExamReportInfo.Question question = report.new Question();
            question.setRightStatus(status);
            questions.add(question);
        }
        report.setQuestionList(questions);
        return report;
    }

    private Activity openReport(ExamReportInfo report) {
        Intent intent = new Intent(app, ExamReportActivity.class).putExtra("examReportInfo", report);
        return Robolectric.buildActivity(ExamReportActivity.class, intent).setup().get();
    }

    private static TextView cell(GridView grid, int position) {
        View view = grid.getAdapter().getView(position, null, grid);
        return (TextView) view.findViewById(R.id.text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Requests fail on a worker thread and report on the main looper. */
    private static View awaitVisible(View parent, int id) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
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
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no activity started");
    }
}
