/*
 * Runs the daily sign-in screen against a local server whose store says user 1001 last signed
 * yesterday, with a 6-day run, 40 coins earned and 20 in hand. Signing through the screen's dialog
 * must raise the run to 7 and add 11 coins to both totals. A second visit must show the day as
 * done, and the level rules must count the days still needed.
 */
package com.valvotro.ewt360.forum;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.forum.view.activity.ComminitySignActivity;
import com.valvotro.ewt360.forum.view.activity.LevelExplainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Server;

/**
 * The daily sign-in: yesterday's run of days goes on by one today, today's second visit finds it done,
 * and the level rules show the days to the next level.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumSignTest {

    private Server server;

    @Before
    public void setUp() throws Exception {
        server = Server.start();
        ForumTestSupport.loggedIn();
        // This is the day number in UTC+8: epoch seconds shifted by 8 hours, floor-divided by
        // 86400, minus one for yesterday. For example, 100000 s gives (100000 + 28800) / 86400 =
        // 1, so yesterday is day 0.
        long yesterday = Math.floorDiv(System.currentTimeMillis() / 1000 + 8 * 3600, 86400) - 1;
        // Setting lastday to yesterday makes today's sign a continuation of the run.
        server.store().seed("{forum_users:[{uid:'1001',username:'ann',jinbi:20},{uid:'2002',username:'bob'}],"
                + "forum_signs:[{uid:'1001',days:6,lastday:" + yesterday + ",reward:40,lastreward:10},"
                + "{uid:'2002',days:1,lastday:" + yesterday + ",reward:5}]}");
        // The sign screen's calls carry the forum token, so the login comes after seeding.
        ForumTestSupport.forumLogin();
    }

    @After
    public void tearDown() {
        ShellTestSupport.resetRouter();
        server.stop();
    }

    @Test
    public void signInGoesOnFromYesterdayOncePerDay() throws Exception {
        ComminitySignActivity sign = Robolectric.buildActivity(ComminitySignActivity.class).setup().get();
        ForumTestSupport.waitForTexts(sign, "累计获得金币：40", "今日还未签到", "6");

        // The sign button first opens a dialog, and that dialog's own button sends the sign.
        sign.findViewById(R.id.tv_sign).performClick();
        Dialog feelings = ShadowDialog.getLatestDialog();
        feelings.findViewById(R.id.tv_dlg_sign).performClick();
        // 40 + 11 = 51 coins earned in all, 11 of them today, and the run goes from 6 to 7.
        ForumTestSupport.waitForTexts(sign, "今日已签到", "累计获得金币：51", "今日获得金币：11", "7");
        assertEquals(7, server.store().first("forum_signs", "uid", "1001").get("days").getAsInt());
        // Coins in hand go from 20 to 20 + 11 = 31.
        assertEquals(31, server.store().first("forum_users", "uid", "1001").get("jinbi").getAsInt());

        // A second screen on the same day must read the done state from the server.
        ComminitySignActivity again = Robolectric.buildActivity(ComminitySignActivity.class).setup().get();
        ForumTestSupport.waitForTexts(again, "今日已签到", "今日获得金币：11", "[LV.3]签到新手II");

        // The level explanation is opened from this screen, so its intent is read from this
        // activity's shadow.
        again.findViewById(R.id.iv_level_explain).performClick();
        LevelExplainActivity levels = Robolectric.buildActivity(LevelExplainActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        // With seven days held, the screen asks for eight more to reach the next level.
        ForumTestSupport.waitForTexts(levels, "再签到8天升到下一等级[LV.4]签到达人I");
    }
}
