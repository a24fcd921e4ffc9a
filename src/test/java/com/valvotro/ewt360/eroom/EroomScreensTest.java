/*
 * Opens e-room screens by their router routes, or by a screen's static start method, with the
 * extras their callers pass, against a local Server seeded per test. route navigates and then
 * takes the started activity from EroomJobs.next, so each navigation must start a screen. shows
 * asserts that a view id is present. The word-book and live-player tests also wait for server data
 * and check computed totals and the order of requests.
 */
package com.valvotro.ewt360.eroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.valvotro.ewt360.core.router.RouteBuilder;
import com.valvotro.ewt360.core.router.Router;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Server;

/**
 * The e-room screens whose jobs have no test of their own yet open the way the app reaches them
 * (route with the extras their callers pass) and show their views.
 */
@RunWith(RobolectricTestRunner.class)
public class EroomScreensTest {

    /**
     * Started fresh for each test and stopped with the router reset afterwards.
     */
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = Server.start();
        EroomJobs.login();
    }

    @After
    public void tearDown() throws Exception {
        EroomJobs.stop(server);
    }

    private static Activity route(RouteBuilder builder) throws Exception {
        builder.navigation();
        return EroomJobs.next();
    }

    private static void shows(Activity activity, int id) {
        View view = activity.findViewById(id);
        // getResourceEntryName turns the id into its resource name, so a missing view is reported
        // by name.
        assertNotNull(activity.getClass().getSimpleName() + " lacks view " + activity.getResources().getResourceEntryName(id), view);
    }

    @Test
    public void courseCatalogueSortAndCommentDetailOpenFromTheirRoutes() throws Exception {
        Activity sort = route(Router.getInstance().build("/course/open_sort"));
        shows(sort, R.id.titlebar);
        // Comment-detail extras: course 1024, floor 7, comments allowed. Only the content root is
        // checked.
        Activity comments = route(Router.getInstance().build("/course/open_comment_detail").withInt("inputhide", 0)
                .withInt("courseId", 1024).withInt("mFloorId", 7).withBoolean("cancomment", true));
        assertNotNull(comments.findViewById(android.R.id.content));
    }

    @Test
    public void eWordShowsTheWordsAndCreditsLearnedAndThisWeeksDays() throws Exception {
        // Today's date in the same yyyy-MM-dd form as the seeded marks, so one mark falls on
        // today.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        // Words sum user 1001's marks across all dates (20 + 15 = 35), and credits do the same (2
        // + 1 = 3). User 7's book and mark are left out.
        server.store().seed("{\"ewordBooks\":[{\"userId\":1001,\"ClsID\":\"c9\",\"Title\":\"CET-4 core\"},{\"userId\":7,\"ClsID\":\"c1\",\"Title\":\"Other\"}],"
                + "\"ewordMarks\":[{\"userId\":1001,\"date\":\"" + today + "\",\"words\":20,\"credits\":2},"
                + "{\"userId\":1001,\"date\":\"2020-01-06\",\"words\":15,\"credits\":1},{\"userId\":7,\"date\":\"" + today + "\",\"words\":9,\"credits\":9}]}");
        Activity eword = route(Router.getInstance().build("/eword/open_eword"));
        android.widget.TextView words = (android.widget.TextView) eword.findViewById(R.id.id_e_word_home_word_count);
        EroomJobs.await("the word book", () -> words.getText().length() > 0);
        assertEquals("35个", words.getText().toString());
        assertEquals("3分", ((android.widget.TextView) eword.findViewById(R.id.id_e_word_home_score)).getText().toString());
        assertEquals("CET-4 core", ((android.widget.TextView) eword.findViewById(R.id.id_e_word_home_description)).getText().toString());
        // today's light alone is on: the old day is not of this week
        int[] lights = {R.id.id_e_word_home_light_sun, R.id.id_e_word_home_light_mon, R.id.id_e_word_home_light_tue,
                R.id.id_e_word_home_light_wed, R.id.id_e_word_home_light_thu, R.id.id_e_word_home_light_fri, R.id.id_e_word_home_light_sat};
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes lights
        // from Sunday; on a Wednesday, day is 3.
        int day = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK) - 1;
        for (int i = 0; i < 7; i++) {
            assertEquals(i == day, eword.findViewById(lights[i]).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void theLivePlayerSignsIntoTheChatThenLoadsTheClass() throws Exception {
        // One hour ahead in epoch seconds, so the class has not begun.
        long start = System.currentTimeMillis() / 1000 + 3600;
        server.store().seed("{\"lives\":[{\"id\":501,\"title\":\"Limits live\",\"roomno\":\"r501\",\"groupid\":\"g501\",\"begintime\":" + start + "},"
                + "{\"id\":502,\"title\":\"Other live\",\"roomno\":\"r502\"}],"
                + "\"signups\":[{\"userId\":7,\"courseid\":\"501\"},{\"userId\":8,\"courseid\":\"501\"},{\"userId\":9,\"courseid\":\"502\"}]}");
        // as the live list and LiveEntryActivity open a class that is on air
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Course id 501 is passed to start. The other seeded course, 502, must not show.
        com.valvotro.ewt360.eroom.view.activity.MstLiveVideoPlayerActivity.start(host, 501);
        Activity player = EroomJobs.next();
        TextView time = (TextView) player.findViewById(R.id.live_video_player_play_time);
        EroomJobs.await("the class", () -> time.getText().length() > 0);
        java.util.List<String> texts = com.valvotro.ewt360.ShellTestSupport.visibleTexts(player);
        // two sign-ups and the user watching; the class has not begun, so its start time shows
        assertTrue(texts.toString(), texts.contains("Limits live") && texts.contains("3"));
        // start is in seconds, so it is multiplied by 1000 for the formatter, which uses the
        // default time zone.
        assertEquals("预计开始时间：" + new java.text.SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(start * 1000L), time.getText().toString());
        java.util.List<String> calls = server.requests();
        // The chat user sign is requested before the class info.
        assertTrue(calls.toString(), calls.indexOf("POST live.staging.edu.example/LiveApi/GetQQImUserSign")
                < calls.indexOf("POST live.staging.edu.example/LiveApi/GetLiveCourseInfoByCourseIdAndWatchQuestion"));
        // The sign was issued for the signed-in user 1001.
        assertEquals("1001", server.store().table("imSigns").get(0).get("userid").getAsString());
    }
}
