/*
 * Checks homework screens and formatting rules with a started Server whose store holds no seeded
 * records, signed in as user 1001. Screens are reached by route, after which the next started
 * intent is built with Robolectric, or by an intent built here with the extras a caller would
 * pass. Answers arriving off the main thread are waited for with awaitText, which idles the main
 * looper and polls the visible texts for up to 15 seconds. The report test builds its card from
 * the topic and detail helpers, and the timer test calls formatTime directly without the server.
 */
package com.valvotro.ewt360.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.user.AccountStorage;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.homework.model.AnswerCardTopicBean;
import com.valvotro.ewt360.homework.model.SingleTopicBean;
import com.valvotro.ewt360.homework.model.TopicBean;
import com.valvotro.ewt360.homework.view.HomeworkMainActivity;
import com.valvotro.ewt360.homework.view.HomeworkReportActivity;
import com.valvotro.ewt360.homework.view.MyClassFragment;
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
import standin.Server;

/**
 * The homework screens and rules the jobs rest on, reached as the app reaches them (the routes,
 * and the report screen with the extras its callers pass), with the server stand-in's store empty.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void login() throws Exception {
        Server.start();
        ShellTestSupport.signIn(1001, 3);
    }

    @After
    public void resetRouter() {
        ShellTestSupport.resetRouter();
    }

    @Test
    public void noClassYetShowsTheJoinButtonAndItsEmptyView() throws Exception {
        // Extra type 2 is expected to open the class page: the title's right button selected, the
        // add-class icon visible and MyClassFragment in the frame.
        Intent intent = new Intent(app, HomeworkMainActivity.class).putExtra("type", 2);
        HomeworkMainActivity activity = Robolectric.buildActivity(HomeworkMainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.homework_tv_title_right).isSelected());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.homework_iv_add_class).getVisibility());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.homework_fl) instanceof MyClassFragment);
        assertNotNull("no class joined", awaitText(activity, "您尚未加入班级"));
    }

    @Test
    public void selectClassTellsAStudentWithoutASchoolToAskForOne() throws Exception {
        Router.getInstance().build("/homework/open_select_class").withInt("type", 1).navigation();
        Intent intent = nextStartedActivity();
        assertEquals(SelectClassActivity.class.getName(), intent.getComponent().getClassName());

        SelectClassActivity activity = Robolectric.buildActivity(SelectClassActivity.class, intent).setup().get();
        assertNotNull(activity.findViewById(R.id.gridview_select_class));
        assertNotNull("the stand-in refuses the class list with code 300",
                awaitText(activity, "您的账号尚未绑定归属学校，请联系客服人员处理"));
    }

    @Test
    public void reportOfAFreshAnswerCountsOnlyObjectiveQuestionsAndFormatsTheTimes() {
        AnswerCardTopicBean card = new AnswerCardTopicBean();
        card.title = "第三周作业";
        card.totalScore = 100;
        card.score = 85;
        // 3725 s = 3600 + 2 × 60 + 5, hence 1 小时 2 分 5 秒 in the spend-time text.
        card.timeSpend = 3725;
        card.submiton = System.currentTimeMillis();
        // Block types 1 and 2 hold three questions in total; the single question of block type 3
        // is expected left out, so the adapter counts 3.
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

        // 125 s = 2 × 60 + 5, which is expected to give 2 分 5 秒.
        card.timeSpend = 125; // under an hour: no hour part
        activity = Robolectric.buildActivity(HomeworkReportActivity.class, intent).setup().get();
        String spend = text(activity, R.id.tv_spend_time_homework_report);
        assertTrue(spend, spend.contains("2 分 5 秒"));
        assertFalse(spend, spend.contains("小时"));
    }

    @Test
    public void timerTextShowsHoursOnlyWhenThereAreAny() {
        TimerView timer = new TimerView(app);
        // Values under 3600 give mm:ss with zero padding: 0 gives 00:00 and 125 gives 02:05.
        assertEquals("00:00", timer.formatTime(0));
        assertEquals("02:05", timer.formatTime(125));
        assertEquals("01:02:05", timer.formatTime(3725));
        // 360000 s is exactly 100 hours; the hour field widens to three digits rather than
        // wrapping.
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

    /** Answers come on a worker thread and report on the main looper. */
    private static String awaitText(android.app.Activity activity, String text) throws InterruptedException {
        // Returns null instead of failing on timeout, so each caller wraps it in assertNotNull
        // with its own message.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (ShellTestSupport.visibleTexts(activity).contains(text)) {
                return text;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private Intent nextStartedActivity() throws InterruptedException {
        // Fails at once when the route started nothing, rather than later on a null intent.
        Intent intent = ShellTestSupport.nextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }
}
