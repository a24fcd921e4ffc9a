package com.valvotro.ewt360.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valvotro.commom.MstApplication;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.homework.model.AnswerCardTopicBean;
import com.valvotro.ewt360.homework.model.SingleTopicBean;
import com.valvotro.ewt360.homework.model.TopicBean;
import com.valvotro.ewt360.homework.view.AnswerCardHomeworkActivity;
import com.valvotro.ewt360.homework.view.HomeworkMainActivity;
import com.valvotro.ewt360.homework.view.HomeworkReportActivity;
import com.valvotro.ewt360.homework.view.MyClassFragment;
import com.valvotro.ewt360.homework.view.MyHomeworkFragment;
import com.valvotro.ewt360.homework.view.MyHomeworkListFragment;
import com.valvotro.ewt360.homework.view.SelectClassActivity;
import com.valvotro.ewt360.homework.widget.TimerView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The homework screens as the app reaches them: the two routes (push message / personal center),
 * and the answer card and report screens with the extras MyHomeworkListFragment passes. The
 * homework host is a placeholder that does not resolve, so server data never comes.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of their own: these tests start the app's process-wide singletons (event embedding,
// Moses, ARouter), which other test classes expect to start themselves. The extra instrumented
// package (which holds no classes) only makes the configuration, and so the sandbox, differ.
@Config(application = MstApplication.class, instrumentedPackages = "com.valvotro.ewt360.p11.sandbox")
public class HomeworkScreensTest {
    private Application app;

    @Before
    public void initRouter() {
        app = RuntimeEnvironment.getApplication();
        AppStart.init(app);
        ARouter.openDebug();
        ARouter.init(app);
    }

    @After
    public void destroyRouter() {
        ARouter.getInstance().destroy();
    }

    @Test
    public void homeworkRouteOpensTheHomeworkTab() throws Exception {
        Router.getInstance().build("/homework/open_main_homework").withInt("type", 1).navigation();
        Intent intent = nextStartedActivity();
        assertEquals(HomeworkMainActivity.class.getName(), intent.getComponent().getClassName());

        HomeworkMainActivity activity = Robolectric.buildActivity(HomeworkMainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.homework_tv_title_left).isSelected());
        assertFalse(activity.findViewById(R.id.homework_tv_title_right).isSelected());
        assertEquals(View.GONE, activity.findViewById(R.id.homework_iv_add_class).getVisibility());
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.homework_fl);
        assertTrue(shown instanceof MyHomeworkFragment);
        assertNotNull(shown.getView().findViewById(R.id.homework_tab_layout));
        shadowOf(Looper.getMainLooper()).idle();
        MyHomeworkListFragment list = null;
        for (Fragment page : shown.getChildFragmentManager().getFragments()) {
            if (page instanceof MyHomeworkListFragment) {
                list = (MyHomeworkListFragment) page;
            }
        }
        assertNotNull("the pager shows a homework list per status", list);
        assertNotNull(list.getView().findViewById(R.id.homework_list_view));
    }

    @Test
    public void classTabShowsTheJoinButtonAndTheClassList() throws Exception {
        Intent intent = new Intent(app, HomeworkMainActivity.class).putExtra("type", 2);
        HomeworkMainActivity activity = Robolectric.buildActivity(HomeworkMainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.homework_tv_title_right).isSelected());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.homework_iv_add_class).getVisibility());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.homework_fl) instanceof MyClassFragment);
    }

    @Test
    public void selectClassRouteOpensAndShowsAnErrorWhenNoClassesCome() throws Exception {
        Router.getInstance().build("/homework/open_select_class").withInt("type", 1).navigation();
        Intent intent = nextStartedActivity();
        assertEquals(SelectClassActivity.class.getName(), intent.getComponent().getClassName());

        SelectClassActivity activity = Robolectric.buildActivity(SelectClassActivity.class, intent).setup().get();
        assertNotNull(activity.findViewById(R.id.gridview_select_class));
        View error = awaitVisible(activity.findViewById(R.id.pl_select_class), R.id.view_no_net);
        assertNotNull("the class list request fails and the error state shows", error);
    }

    @Test
    public void answerCardShowsTheLoadFailureWhenThePaperDoesNotDownload() throws Exception {
        Intent intent = new Intent(app, AnswerCardHomeworkActivity.class)
                .putExtra("url", "https://teacher.example/card/paper-7.pdf")
                .putExtra("homework_id", 7);
        AnswerCardHomeworkActivity activity = Robolectric.buildActivity(AnswerCardHomeworkActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_submit_answer_card_homework).getVisibility());
        View failText = activity.findViewById(R.id.tv_pdf_load_fail_answer_card_homework);
        for (int i = 0; i < 500 && failText.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(View.VISIBLE, failText.getVisibility());
    }

    @Test
    public void reportOfAFreshAnswerCountsOnlyObjectiveQuestionsAndFormatsTheTimes() {
        AnswerCardTopicBean card = new AnswerCardTopicBean();
        card.title = "第三周作业";
        card.totalScore = 100;
        card.score = 85;
        card.timeSpend = 3725;
        card.submiton = System.currentTimeMillis();
        TopicBean choice = topic(1, detail(1, 1), detail(2, 0));
        TopicBean judge = topic(2, detail(3, 2));
        TopicBean essay = topic(3, detail(4, 1));
        card.syllabuses = new ArrayList<>(Arrays.asList(choice, judge, essay));

        Intent intent = new Intent(app, HomeworkReportActivity.class)
                .putExtra("answer_card_topic_bean", card)
                .putExtra("is_answer", true);
        HomeworkReportActivity activity = Robolectric.buildActivity(HomeworkReportActivity.class, intent).setup().get();

        assertEquals("第三周作业", text(activity, R.id.tv_name_homework_report));
        assertTrue(text(activity, R.id.tv_spend_time_homework_report).contains("1 小时 2 分 5 秒"));
        RecyclerView answers = (RecyclerView) activity.findViewById(R.id.erv_homework_report);
        assertEquals("the subjective question is left out", 3, answers.getAdapter().getItemCount());
    }

    @Test
    public void spendTimeUnderAnHourHasNoHourPart() {
        AnswerCardTopicBean card = new AnswerCardTopicBean();
        card.title = "t";
        card.timeSpend = 125;
        card.syllabuses = new ArrayList<>();
        Intent intent = new Intent(app, HomeworkReportActivity.class)
                .putExtra("answer_card_topic_bean", card)
                .putExtra("is_answer", true);
        HomeworkReportActivity activity = Robolectric.buildActivity(HomeworkReportActivity.class, intent).setup().get();
        String spend = text(activity, R.id.tv_spend_time_homework_report);
        assertTrue(spend, spend.contains("2 分 5 秒"));
        assertFalse(spend, spend.contains("小时"));
    }

    @Test
    public void timerTextShowsHoursOnlyWhenThereAreAny() {
        TimerView timer = new TimerView(app);
        assertEquals("00:00", timer.formatTime(0));
        assertEquals("02:05", timer.formatTime(125));
        assertEquals("01:02:05", timer.formatTime(3725));
        assertEquals("100:00:00", timer.formatTime(360000));
    }

    private static TopicBean topic(int type, SingleTopicBean... details) {
        TopicBean topic = new TopicBean();
        topic.type = type;
        topic.title = "一、题";
        topic.details = new ArrayList<>(Arrays.asList(details));
        return topic;
    }

    private static SingleTopicBean detail(int no, int correct) {
        SingleTopicBean detail = new SingleTopicBean();
        detail.no = no;
        detail.correct = correct;
        return detail;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Requests fail on a worker thread and report on the main looper. */
    private static View awaitVisible(View parent, int id) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            View view = parent.findViewById(id);
            if (view != null && view.getVisibility() == View.VISIBLE && view.isShown()) {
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
