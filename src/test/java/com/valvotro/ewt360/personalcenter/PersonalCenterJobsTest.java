/*
 * Drives the personal center's screens and its router provider against a local Server. Each setUp
 * starts the server and signs in user 1001 with card value 3 through Jobs.login, and tearDown
 * stops it and resets the router. Tests seed the store with rows for 1001 and for a second user
 * 2002. They reach screens through Jobs.tapAndOpen from the me tab or through router paths, then
 * wait with Jobs.waitFor or waitForText, which idle the main looper every 50 ms for up to 160
 * rounds. Results are checked on screen and in the store, where 2002's rows show that only the
 * signed-in user's data is read or written.
 */
package com.valvotro.ewt360.personalcenter;

import static com.valvotro.ewt360.personalcenter.Jobs.texts;
import static com.valvotro.ewt360.personalcenter.Jobs.waitFor;
import static com.valvotro.ewt360.personalcenter.Jobs.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.utils.AppUpdate;
import com.valvotro.commom.utils.FileUtils2;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.core.personalcenter.ActionCallback;
import com.valvotro.ewt360.core.personalcenter.CreditCallback;
import com.valvotro.ewt360.core.personalcenter.IPersonalCenterManager;
import com.valvotro.ewt360.core.personalcenter.SignCallback;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.homework.view.HomeworkMainActivity;
import com.valvotro.ewt360.personalcenter.view.activity.CreditRecordActivity;
import com.valvotro.ewt360.personalcenter.view.activity.UniversalActivity;
import com.valvotro.ewt360.personalcenter.view.activity.VerifyMobileCommitSuccessActivity;
import com.valvotro.ewt360.personalcenter.view.activity.VerifyMobileSuccessActivity;
import com.valvotro.ewt360.personalcenter.view.fragment.PersonalSetting;
import com.valvotro.ewt360.ui.activity.MainActivity;
import com.valvotro.ewt360.user.AccountStorage;

import java.io.File;
import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import standin.Server;

/**
 * The personal center's jobs from their starts to their results, through the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterJobsTest {

    private Application app;
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = Server.start();
        app = Jobs.login();
    }

    @After
    public void tearDown() {
        server.stop();
        ShellTestSupport.resetRouter();
    }

    /**
     * Builds one credits row as JSON. LocalDate prints as ISO year-month-day, the same form the
     * tests later compare against "date".
     */
    private static String credit(String user, LocalDate date, int credits, String description) {
        return String.format("{\"userid\":\"%s\",\"date\":\"%s\",\"credits\":%d,\"description\":\"%s\"}",
                user, date, credits, description);
    }

    @Test
    public void meTabShowsTheAccountAndItsClassesLeadToHomework() throws Exception {
        // User 1001 has two classes and 2002 has one, so the me tab finds 1001 in a class.
        server.store().seed("{\"classes\":[{\"userid\":\"1001\",\"classid\":\"c1\",\"classname\":\"高一(1)班\",\"status\":1},"
                + "{\"userid\":\"1001\",\"classid\":\"c2\",\"classname\":\"高一(2)班\",\"status\":1},"
                + "{\"userid\":\"2002\",\"classid\":\"c3\",\"classname\":\"高二(1)班\",\"status\":1}]}");
        AccountStorage.saveRealName(app, "张同学");
        // The name is set both locally and on the server's user row, so the me tab shows it
        // whichever source it reads.
        server.store().first("users", "userid", 1001).addProperty("name", "张同学");
        MainActivity main = Jobs.meTab();
        // The homework red point appears once the classes answer is in, so the assertions below
        // run after that.
        waitFor(() -> main.findViewById(R.id.user_work_red_point).getVisibility() == View.VISIBLE);
        assertEquals("true", AccountPrefs.getHaveClass(app));
        assertTrue(texts(main).contains("张同学"));
        // The card label comes from the card value 3 that Jobs.login saved.
        assertTrue(texts(main).contains(app.getString(R.string.card_vip)));
        Activity homework = Jobs.tapAndOpen(main, R.id.rl_user_work);
        assertTrue(homework instanceof HomeworkMainActivity);
        // Opening homework clears the red point on the me tab.
        assertEquals(View.GONE, main.findViewById(R.id.user_work_red_point).getVisibility());
    }

    @Test
    public void signInAddsTodaysCreditsAndTheRecordListsThem() throws Exception {
        LocalDate today = LocalDate.now();
        // User 1001 has 1 credit two days ago and 2 + 10 yesterday, 13 in all, from sign-ins on
        // two days in a row. The 9 credits belong to 2002 and are not counted.
        server.store().seed("{\"credits\":[" + credit("1001", today.minusDays(2), 1, "签到") + ","
                + credit("1001", today.minusDays(1), 2, "签到") + "," + credit("1001", today.minusDays(1), 10, "观看课程") + ","
                + credit("2002", today.minusDays(1), 9, "签到") + "]}");
        Activity grade = Jobs.tapAndOpen(Jobs.meTab(), R.id.layout_mygrade);
        waitForText(grade, "13");
        Activity page = Jobs.tapAndOpen(grade, R.id.tv_clickme_signin);
        waitForText(page, "已经连续签到2天");
        assertTrue(texts(page).contains("我的学分：13"));
        // After sign-ins worth 1 and 2, the next one is worth 3.
        assertTrue(texts(page).contains("+3"));

        page.findViewById(R.id.sign_in_iv).performClick();
        waitForText(page, "签到成功");
        // 13 + 3 = 16, and the streak grows from 2 to 3 days.
        assertTrue(texts(page).contains("我的学分：16"));
        assertTrue(texts(page).contains("已经连续签到3天"));
        // Only the new sign-in is dated today, so exactly one row of 3 credits is expected.
        List<JsonObject> todays = server.store().where("credits", "date", today.toString());
        assertEquals(1, todays.size());
        assertEquals(3, todays.get(0).get("credits").getAsInt());

        // The grade page is still alive, so the records page is opened from it.
        Activity records = Jobs.tapAndOpen(grade, R.id.tv_credit_record);
        waitForText(records, "观看课程");
        List<String> shown = texts(records);
        // Three sign-in entries are listed: the two older ones of 1001 and today's. The row of
        // 2002 is left out.
        assertEquals(3, shown.stream().filter("签到"::equals).count());
        // Newer records are listed before older ones.
        assertTrue(shown.indexOf(today.toString()) < shown.indexOf(today.minusDays(2).toString()));
    }

    @Test
    public void historyMinutesSyncedFromTheTotalAreCountedOnce() throws Exception {
        LocalDate today = LocalDate.now();
        // One row of 13 credits yesterday gives a total of 13.
        server.store().seed("{\"credits\":[" + credit("1001", today.minusDays(1), 13, "签到") + "]}");
        Activity grade = Jobs.tapAndOpen(Jobs.meTab(), R.id.layout_mygrade);
        waitForText(grade, "13");
        // 2 minutes 30 s watched in the history list, and a credit given elsewhere meanwhile; the
        // total's own reload (14) is answered before the minutes are
        SpUtils.putShare(app, "HISTORYTIME", 150);
        // This credit lifts the server total to 14 before the minutes are sent.
        server.store().insert("credits", null, standin.Store.obj("userid", "1001", "date", today.toString(), "credits", 1));
        // The latch holds the gradeAdd answer back until the test has seen 14 on screen.
        CountDownLatch answer = new CountDownLatch(1);
        // The route replaces the server's own handling of gradeAdd for this test.
        server.route("/apimember/gradeAdd", (r, s) -> {
            // This loop runs on the server's request thread and spins until the test counts the
            // latch down.
            while (answer.getCount() > 0) {
                Thread.yield();
            }
            // as the stand-in answers: the minutes are recorded and the new total comes back
            s.insert("credits", null, standin.Store.obj("userid", "1001", "date", today.toString(),
                    "credits", r.intParam("addvalue", 0), "description", r.param("description", "")));
            // The total is 13 + 1 + 2 = 16, summed from the store after the minutes row is added.
            int total = s.where("credits", "userid", "1001").stream().mapToInt(c -> c.get("credits").getAsInt()).sum();
            return "{\"code\":200,\"data\":" + total + ",\"msg\":\"成功\"}";
        });
        try {
            grade.findViewById(R.id.tv_totalGradeValue).performClick();
            // The reload's 14 must show while the gradeAdd answer is still held back.
            waitForText(grade, "14");
        } finally {
            // Counting down in finally releases the server thread even if the wait fails.
            answer.countDown();
        }
        // The stored history time drops to 0 once the minutes have been sent.
        waitFor(() -> (int) SpUtils.getShare(app, "HISTORYTIME", -1) == 0);
        // The 150 s became a row of 2 credits under the description "givegacknumber".
        assertEquals(2, server.store().first("credits", "description", "givegacknumber").get("credits").getAsInt());
        // the server's total already holds the 2 minutes
        assertEquals("16", ((TextView) grade.findViewById(R.id.tv_totalGradeValue)).getText().toString());
    }

    @Test
    public void aSecondSignInTheSameDayIsNotCounted() throws Exception {
        LocalDate today = LocalDate.now();
        // User 1001 signed in yesterday for 1 and today for 2, so today's sign-in is already done.
        server.store().seed("{\"credits\":[" + credit("1001", today.minusDays(1), 1, "签到") + ","
                + credit("1001", today, 2, "签到") + "]}");
        Router.getInstance().build("/common/sign_in").navigation();
        Activity page = Jobs.open(ShellTestSupport.nextStartedActivity());
        waitForText(page, "已签到");
        assertTrue(texts(page).contains("已经连续签到2天"));
        page.findViewById(R.id.sign_in_iv).performClick();
        // butterknife takes the next click once its re-enable ran on the main looper
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        assertEquals(2, server.store().table("credits").size());
        // No request path ends in "/Sign", so the page did not even ask.
        assertFalse(server.requests().stream().anyMatch(r -> r.endsWith("/Sign")));
    }

    @Test
    public void invitationShowsTheCodeAndAwardsAndTakesAFriendsCode() throws Exception {
        // Two invites of 1001 worth 100 each make the "已获200学分>" text. Code AB12CD belongs to user
        // 2002.
        server.store().seed("{\"invite_codes\":[{\"userid\":\"1001\",\"code\":\"ME1001\"},{\"userid\":\"2002\",\"code\":\"AB12CD\"}],"
                + "\"invites\":[{\"userid\":\"1001\",\"invitee\":\"3003\",\"UserName\":\"李四\",\"PhotoUrl\":\"p3\",\"InviteTime\":\"2026-11-01\",\"credits\":100},"
                + "{\"userid\":\"1001\",\"invitee\":\"3004\",\"UserName\":\"王五\",\"PhotoUrl\":\"p5\",\"InviteTime\":\"2026-11-02\",\"credits\":100}]}");
        // the user's own code, as the grade request of the account service keeps it
        SpUtils.putShare(app, "1001INVITECODE", "ME1001");
        Router.getInstance().build("/common/invitation").navigation();
        Activity page = Jobs.open(ShellTestSupport.nextStartedActivity());
        waitForText(page, "已获200学分>");
        assertTrue(texts(page).contains("我的邀请码ME1001"));

        ((EditText) page.findViewById(R.id.input_edittext)).setText("AB12CD");
        page.findViewById(R.id.click_btn).performClick();
        // Entering 2002's code adds a third invites row, with 1001 as the invitee.
        waitFor(() -> server.store().table("invites").size() == 3);
        JsonObject joined = server.store().first("invites", "invitee", "1001");
        assertEquals("2002", joined.get("userid").getAsString());
        // User 1001 had no credits rows before, so the first row is the 100-credit reward for
        // joining.
        assertEquals(100, server.store().first("credits", "userid", "1001").get("credits").getAsInt());

        // Tapping the code view opens the awards list of the two seeded invitees.
        Activity awards = Jobs.tapAndOpen(page, R.id.code);
        waitForText(awards, "李四");
        assertTrue(texts(awards).contains("王五"));
        // 200 is the two rewards of 100.
        assertTrue(texts(awards).contains("您已赢取200分的邀请奖励"));
    }

    @Test
    public void followsListCoursesAndTeachersAndACourseIsUnfollowed() throws Exception {
        // User 1001 follows both teachers, and 2002 also follows t1. User 1001 collected courses
        // 11 and 12, while course 13 belongs to 2002.
        server.store().seed("{\"teachers\":[{\"TeacherId\":\"t1\",\"RealName\":\"李老师\"},{\"TeacherId\":\"t2\",\"RealName\":\"王老师\"}],"
                + "\"follows\":[{\"userid\":\"1001\",\"TeacherId\":\"t1\"},{\"userid\":\"1001\",\"TeacherId\":\"t2\"},{\"userid\":\"2002\",\"TeacherId\":\"t1\"}],"
                + "\"collections\":[{\"userid\":\"1001\",\"ID\":11,\"Title\":\"函数专题\",\"CourseAudit\":1,\"AddTime\":2},"
                + "{\"userid\":\"1001\",\"ID\":12,\"Title\":\"电磁感应\",\"CourseAudit\":1,\"AddTime\":1},"
                + "{\"userid\":\"2002\",\"ID\":13,\"Title\":\"古诗鉴赏\",\"CourseAudit\":1,\"AddTime\":3}]}");
        Activity follows = Jobs.tapAndOpen(Jobs.meTab(), R.id.rl_user_attention);
        waitForText(follows, "函数专题");
        assertTrue(texts(follows).contains("电磁感应"));
        assertFalse(texts(follows).contains("古诗鉴赏"));

        ViewGroup list = (ViewGroup) follows.findViewById(R.id.listView);
        // The list rows are matched by course name, and that row's item gets the long press that
        // opens the unfollow dialog.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.subject_name);
            if (name != null && "函数专题".equals(name.getText().toString())) {
                list.getChildAt(i).findViewById(R.id.rly_collect_item).performLongClick();
            }
        }
        // The dialog's right button confirms the unfollow.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn).performClick();
        waitFor(() -> !texts(follows).contains("函数专题"));
        // Only course 12 is left in 1001's collections.
        assertEquals(1, server.store().where("collections", "userid", "1001").size());

        ((ViewPager) follows.findViewById(R.id.activity_signned_live_viewpager)).setCurrentItem(1);
        waitForText(follows, "李老师");
        assertTrue(texts(follows).contains("王老师"));
        // Teacher t1 has two follows, from 1001 and 2002.
        assertTrue(texts(follows).contains("粉丝2"));
    }

    @Test
    public void aCourseTappedWhileAnUnfollowIsAnsweredStaysFollowed() throws Exception {
        server.store().seed("{\"collections\":[{\"userid\":\"1001\",\"ID\":11,\"Title\":\"函数专题\",\"CourseAudit\":1,\"AddTime\":2},"
                + "{\"userid\":\"1001\",\"ID\":12,\"Title\":\"电磁感应\",\"CourseAudit\":1,\"AddTime\":1}]}");
        Activity follows = Jobs.tapAndOpen(Jobs.meTab(), R.id.rl_user_attention);
        waitForText(follows, "电磁感应");
        ViewGroup list = (ViewGroup) follows.findViewById(R.id.listView);
        // Both rows are found before any click, since removing a course can change the list's
        // children.
        View unfollowed = null;
        View tapped = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.subject_name);
            if (name != null && "函数专题".contentEquals(name.getText())) {
                unfollowed = list.getChildAt(i).findViewById(R.id.rly_collect_item);
            } else if (name != null && "电磁感应".contentEquals(name.getText())) {
                tapped = list.getChildAt(i).findViewById(R.id.rly_collect_item);
            }
        }
        unfollowed.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn).performClick();
        // the other course is tapped before the unfollow's answer arrives
        tapped.performClick();
        // The long-pressed course goes away even though the other row was tapped before the answer
        // came.
        waitFor(() -> !texts(follows).contains("函数专题"));
        // The tapped course must still be listed.
        assertTrue(texts(follows).contains("电磁感应"));
    }

    @Test
    public void myLivesListTheSignedUpLivesAndSeriesAndTheOrders() throws Exception {
        // User 1001 signed up for lives 4 and 5, and live 6 belongs to 2002. The account row holds
        // a balance of 30, 2 tickets and 5 presented.
        server.store().seed("{\"lives\":[{\"id\":4,\"title\":\"高考冲刺\",\"status\":3},{\"id\":5,\"title\":\"志愿填报\",\"status\":0},"
                + "{\"id\":6,\"title\":\"别人的直播\",\"status\":0}],"
                + "\"live_signups\":[{\"userid\":\"1001\",\"liveid\":4},{\"userid\":\"1001\",\"liveid\":5},{\"userid\":\"2002\",\"liveid\":6}],"
                + "\"live_series\":[{\"seriesid\":2,\"seriestitle\":\"物理系列\",\"status\":2,\"currentstagenum\":3}],"
                + "\"series_signups\":[{\"userid\":\"1001\",\"seriesid\":2}],"
                + "\"live_accounts\":[{\"userid\":\"1001\",\"Balance\":30,\"LiveTicket\":2,\"PresentedECurrency\":5}],"
                + "\"live_orders\":[{\"userid\":\"1001\",\"transProduct\":\"充值\",\"orderNo\":\"L1\",\"createDateTime\":1700000000,\"price\":\"30\",\"uom\":\"E币\",\"transType\":0},"
                + "{\"userid\":\"1001\",\"transProduct\":\"高考冲刺\",\"orderNo\":\"L2\",\"createDateTime\":1700100000,\"price\":\"10\",\"uom\":\"E币\",\"transType\":2}]}");
        Activity lives = Jobs.tapAndOpen(Jobs.meTab(), R.id.layout_mylive);
        waitForText(lives, "高考冲刺");
        assertTrue(texts(lives).contains("志愿填报"));
        assertFalse(texts(lives).contains("别人的直播"));
        ((ViewPager) lives.findViewById(R.id.activity_signned_live_viewpager)).setCurrentItem(1);
        waitForText(lives, "物理系列");

        Activity orders = Jobs.tapAndOpen(lives, R.id.make_sure);
        // Order L2 is the newer one by createDateTime, and both orders must be listed.
        waitForText(orders, "订单编号:L2");
        assertTrue(texts(orders).contains("订单编号:L1"));
        assertTrue(texts(orders).contains("直播券:2张"));
        // 35 matches the balance 30 plus the presented 5 in 1001's account row.
        assertTrue(texts(orders).contains("35"));
    }

    /**
     * Returns the newest code sent to the number. Callers wait until at least one row exists,
     * because an empty list would make get(-1) throw.
     */
    private String lastCode(String mobile) {
        List<JsonObject> codes = server.store().where("sms_codes", "mobile", mobile);
        return codes.get(codes.size() - 1).get("code").getAsString();
    }

    @Test
    public void theBoundMobileIsChangedWithCodesToTheOldAndTheNewNumber() throws Exception {
        // The old number is set both on the server and locally, with the bound flag, so the
        // profile's phone row opens the old-number check.
        server.store().first("users", "userid", 1001).addProperty("tel", "13800000000");
        // User 2002 already holds the first new number tried below, which causes the "该手机号已绑定其他账号"
        // error.
        server.store().seed("{\"users\":[{\"userid\":\"2002\",\"tel\":\"13900000000\"}]}");
        AccountStorage.saveTel(app, "13800000000");
        AccountStorage.saveBindMobileFlag(app, true);
        Activity profile = Jobs.tapAndOpen(Jobs.meTab(), R.id.rl_change_personal_data);
        Activity old = Jobs.tapAndOpen(profile, R.id.layout_phoneNo);
        assertTrue(texts(old).contains("13800000000"));
        old.findViewById(R.viewid.user_old_btn_get_code).performClick();
        // The code row appears in the store once the server has sent it.
        waitFor(() -> !server.store().where("sms_codes", "mobile", "13800000000").isEmpty());
        ((EditText) old.findViewById(R.id.user_old_ed_verify_code)).setText(lastCode("13800000000"));
        Activity fresh = Jobs.tapAndOpen(old, R.viewid.user_old_btn_next);

        ((EditText) fresh.findViewById(R.id.user_new_ed_mobile)).setText("13900000000");
        fresh.findViewById(R.viewid.user_new_btn_get_code).performClick();
        waitForText(fresh, "该手机号已绑定其他账号");
        ((EditText) fresh.findViewById(R.id.user_new_ed_mobile)).setText("13700000001");
        fresh.findViewById(R.viewid.user_new_btn_get_code).performClick();
        waitFor(() -> !server.store().where("sms_codes", "mobile", "13700000001").isEmpty());
        ((EditText) fresh.findViewById(R.id.user_new_ed_code)).setText(lastCode("13700000001"));
        Activity done = Jobs.tapAndOpen(fresh, R.viewid.user_new_btn_next);
        assertTrue(done instanceof VerifyMobileSuccessActivity);
        // The number changes right away on this path, unlike the audit path below.
        assertEquals("13700000001", server.store().first("users", "userid", "1001").get("tel").getAsString());
    }

    @Test
    public void withoutTheOldNumberTheChangeGoesToAnAudit() throws Exception {
        // The phone models are loaded from the store into the page's label view.
        server.store().seed("{\"mobile_models\":[{\"name\":\"华为\"},{\"name\":\"小米\"}]}");
        server.store().first("users", "userid", 1001).addProperty("tel", "13800000000");
        AccountStorage.saveTel(app, "13800000000");
        // the change-password page's link for a user who cannot use the old number
        Router.getInstance().build("/personalcenter/verifyinfo").navigation();
        Activity info = Jobs.open(ShellTestSupport.nextStartedActivity());
        // Waiting for "小米" makes sure the labels exist before the loop looks for one.
        waitForText(info, "小米");
        ((EditText) info.findViewById(R.id.user_verify_info_name)).setText("张同学");
        ((EditText) info.findViewById(R.id.user_verify_info_phone)).setText("13800000000");
        ViewGroup labels = (ViewGroup) info.findViewById(R.id.user_verify_label_auto_view);
        // The loop taps the label whose text is "小米", which becomes the chosen model.
        for (int i = 0; i < labels.getChildCount(); i++) {
            if (labels.getChildAt(i) instanceof TextView
                    && "小米".equals(((TextView) labels.getChildAt(i)).getText().toString())) {
                labels.getChildAt(i).performClick();
            }
        }
        Activity fresh = Jobs.tapAndOpen(info, R.viewid.user_verify_info_btn_next);
        ((EditText) fresh.findViewById(R.id.user_new_ed_mobile)).setText("13700000002");
        fresh.findViewById(R.viewid.user_new_btn_get_code).performClick();
        waitFor(() -> !server.store().where("sms_codes", "mobile", "13700000002").isEmpty());
        ((EditText) fresh.findViewById(R.id.user_new_ed_code)).setText(lastCode("13700000002"));
        Activity done = Jobs.tapAndOpen(fresh, R.viewid.user_new_btn_next);
        // Without the old number's code, the change ends in the commit page, and an audit row
        // holds the request.
        assertTrue(done instanceof VerifyMobileCommitSuccessActivity);
        JsonObject audit = server.store().first("mobile_audits", "userid", "1001");
        assertEquals("13700000002", audit.get("mobile").getAsString());
        assertEquals("13800000000", audit.get("originalmobile").getAsString());
        assertEquals("张同学", audit.get("name").getAsString());
        assertEquals("小米", audit.get("commonmobilemodel").getAsString());
        // the number changes only once the audit is passed
        assertEquals("13800000000", server.store().first("users", "userid", "1001").get("tel").getAsString());
    }

    @Test
    public void feedbackIsStoredAndListedAndTheChatStandInFailsWithItsTip() throws Exception {
        // The feedback of 2002 must not be listed for 1001.
        server.store().seed("{\"advices\":[{\"userid\":\"1001\",\"Advice_Content\":\"视频卡顿\",\"Reply_Contents\":\"已修复\","
                + "\"Advice_Date\":\"2026-11-01\",\"Upload\":\"\"},{\"userid\":\"2002\",\"Advice_Content\":\"别人的反馈\",\"Upload\":\"\"}]}");
        Activity help = Jobs.tapAndOpen(Jobs.meTab(), R.id.layout_advice);
        Activity feedback = Jobs.tapAndOpen(help, R.id.web_help_activity_feedback);
        waitForText(feedback, "视频卡顿");
        assertFalse(texts(feedback).contains("别人的反馈"));
        ((EditText) feedback.findViewById(R.id.et_post_content)).setText("希望增加夜间模式");
        feedback.findViewById(R.id.button3).performClick();
        // The success toast comes first, then the list reloads with the new entry.
        waitFor(() -> app.getString(R.string.feedback_success).equals(ShadowToast.getTextOfLatestToast()));
        waitForText(feedback, "希望增加夜间模式");
        // User 1001 now has the seeded entry plus the new one.
        assertEquals(2, server.store().where("advices", "userid", "1001").size());

        Activity chat = Jobs.tapAndOpen(help, R.id.web_help_activity_customer_service);
        // The chat page finishes itself and leaves its error tip as a toast.
        waitFor(chat::isFinishing);
        waitFor(() -> app.getString(R.string.personalcenter_customer_service_error_tip).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void settingsShowTheProfileWithTheAccountsSwitchAndKeepAChoice() throws Exception {
        // passwordswitch 0 hides the change-password row for 1001. The 2002 row with 1 shows that
        // the profile reads 1001's row.
        server.store().first("users", "userid", 1001).addProperty("passwordswitch", 0);
        server.store().seed("{\"users\":[{\"userid\":\"2002\",\"passwordswitch\":1}]}");
        AccountStorage.saveRealName(app, "张同学");
        server.store().first("users", "userid", 1001).addProperty("name", "张同学");
        MainActivity main = Jobs.meTab();
        Activity profile = Jobs.tapAndOpen(main, R.id.rl_change_personal_data);
        waitFor(() -> profile.findViewById(R.id.layout_changePassword).getVisibility() == View.GONE);
        assertTrue(texts(profile).contains("张同学"));

        Activity settings = Jobs.tapAndOpen(main, R.id.img_user_setting);
        shadowOf(Looper.getMainLooper()).idle();
        // The current value is read first, so the test passes from either stored state: the tap
        // must flip it.
        boolean canWatch = (boolean) SpUtils.getShare(app, "GNET_CAN_WATCH", true);
        settings.findViewById(R.viewid.layout_canwatch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(!canWatch, SpUtils.getShare(app, "GNET_CAN_WATCH", true));
        Activity video = Jobs.tapAndOpen(settings, R.viewid.layout_video_settings);
        assertEquals(app.getString(R.string.settings_video), ((TextView) video.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void anUpdateThatFinishesDownloadingAfterTheSettingsAreLeftIsNoCrash() throws Exception {
        // The files row lets the update download fetch the seeded url. Its body is the 3-character
        // text "apk".
        server.store().seed("{\"appversions\":[{\"versionid\":99999,\"ostype\":\"android\",\"download_url\":"
                + "\"http://app.edu.example/ewt360.apk\",\"description\":\"新版本\",\"update_type\":\"0\"}],"
                + "\"files\":[{\"url\":\"http://app.edu.example/ewt360.apk\",\"text\":\"apk\"}]}");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // External storage is mounted and its size is registered, so the update can find room to
        // save the file.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        File apk = new File(FileUtils2.getAppDataDir(app), AppUpdate.apkName);
        apk.getParentFile().mkdirs(); // the device's Android/data folder
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // UniversalActivity hosts the PersonalSetting fragment, and its intent is read from the
        // plain activity that started it.
        UniversalActivity.start(from, "t", PersonalSetting.class.getName());
        ActivityController<UniversalActivity> settings = Robolectric.buildActivity(UniversalActivity.class,
                shadowOf(from).getNextStartedActivity()).setup();
        // The update marker shows once the version check has found the seeded version.
        waitFor(() -> settings.get().findViewById(R.id.img_updateexist).getVisibility() == View.VISIBLE);
        settings.get().findViewById(R.viewid.layout_checkupdate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_update_ok_btn).performClick();
        // The settings screen is destroyed while the download may still be running.
        settings.pause().stop().destroy();
        // The file holds 3 bytes once the download has written the seeded text.
        waitFor(() -> apk.length() == 3);
        // The sleep and the idle let the download's remaining callbacks run against the destroyed
        // screen. The test passes if none of them throws.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theProviderSignsInAndAddsAndTakesCreditsForOtherParts() throws Exception {
        // One sign-in worth 1 yesterday makes today's sign-in worth 2.
        server.store().seed("{\"credits\":[" + credit("1001", LocalDate.now().minusDays(1), 1, "签到") + "]}");
        IPersonalCenterManager manager = (IPersonalCenterManager) Router.getInstance()
                .build("/personalcneter/defaultProvider").navigation();
        // Single-element arrays let the anonymous callbacks write results that the waits read.
        int[] signed = {0};
        manager.sign(new SignCallback() {
            @Override public void onSuccess(int value) { signed[0] = value; }
            @Override public void onFailure(int code, String msg) { }
        });
        waitFor(() -> signed[0] == 2);
        // a second sign-in the same day: the server refuses it with its message
        String[] refused = {null};
        manager.sign(new SignCallback() {
            @Override public void onSuccess(int value) { }
            @Override public void onFailure(int code, String msg) { refused[0] = msg; }
        });
        waitFor(() -> "今天已经签过到了".equals(refused[0]));
        int[] done = {0};
        // The counter goes to 1 after the add and to 2 after the take, so each wait marks one
        // finished call.
        CreditCallback added = new CreditCallback() {
            @Override public void onSuccess() { done[0]++; }
            @Override public void onFailure(int code, String msg) { }
        };
        manager.addCredit(1, 5, "观看课程", added);
        waitFor(() -> done[0] == 1);
        manager.subCredit(1, 3, "兑换", new ActionCallback() {
            @Override public void onSuccess() { done[0]++; }
            @Override public void onFailure(int code, String msg) { }
        });
        waitFor(() -> done[0] == 2);
        int total = 0;
        for (JsonObject c : server.store().where("credits", "userid", "1001")) {
            total += c.get("credits").getAsInt();
        }
        // 1 + 2 + 5 - 3 = 5, so the taken credits count as -3 in the store's rows.
        assertEquals(1 + 2 + 5 - 3, total);
    }
}
