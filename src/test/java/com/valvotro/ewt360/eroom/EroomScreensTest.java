package com.valvotro.ewt360.eroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.valvotro.commom.MstApplication;
import com.valvotro.ewt360.core.route.MemberAccess;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Each e-room job's screens open the way the app reaches them (route with the extras their
 * callers pass, or as MainActivity's tab) and show their views; the servers are unreachable here,
 * so data-driven parts stay in their loading/error state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MstApplication.class)
public class EroomScreensTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = EroomTestApp.start();
        MemberAccess.registerAccessRules();
        MemberAccess.setMemberType(3, 0);
    }

    @After
    public void tearDown() {
        EroomTestApp.stop();
    }

    private Activity route(com.valvotro.ewt360.core.router.RouteBuilder builder) throws Exception {
        return EroomTestApp.open(app, builder);
    }

    private static void shows(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(activity.getClass().getSimpleName() + " lacks view " + activity.getResources().getResourceEntryName(id), view);
    }

    private Activity started(Activity from) throws Exception {
        return EroomTestApp.launch(shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void courseCatalogueSortOpensFromItsRoute() throws Exception {
        Activity sort = route(EroomTestApp.router().build("/course/open_sort"));
        shows(sort, R.id.titlebar);
    }

    @Test
    public void courseDetailOpensWithItsCourseId() throws Exception {
        Activity detail = route(EroomTestApp.router().build("/course/open_detail").withString("id", "1024"));
        shows(detail, R.id.titlebar);
        Activity comments = route(EroomTestApp.router().build("/course/open_comment_detail").withInt("inputhide", 0)
                .withInt("courseId", 1024).withInt("mFloorId", 7).withBoolean("cancomment", true));
        assertNotNull(comments.findViewById(android.R.id.content));
    }

    @Test
    public void recordedLessonPlayerOpensFromItsRoute() throws Exception {
        Activity player = route(EroomTestApp.router().build("/eroom/arc_playeractivity"));
        shows(player, R.id.top_layout);
        shows(player, R.id.bottom_layout);
    }

    @Test
    public void searchOpensFromTheMainpageRoute() throws Exception {
        Activity search = route(EroomTestApp.router().build("/search/open_search"));
        shows(search, R.id.cl_search);
        shows(search, R.id.main_search_cancel);
    }

    @Test
    public void teacherPageOpensWithTheTeacherId() throws Exception {
        Activity teacher = route(EroomTestApp.router().build("/teacher/open_detail").withString("tid", "88").withInt("gotoLibCourse", 0));
        shows(teacher, R.id.rel_forum_titlebar);
        shows(teacher, R.id.parent_view);
    }

    @Test
    public void premiumZoneAndEWordOpenFromTheirRoutes() throws Exception {
        Activity zone = route(EroomTestApp.router().build("/course/open_extreme_zone"));
        shows(zone, R.id.zone_img);
        Activity eword = route(EroomTestApp.router().build("/eword/open_eword"));
        shows(eword, R.id.back);
    }

    @Test
    public void liveScreensOpenFromTheirRoutes() throws Exception {
        Activity all = route(EroomTestApp.router().build("/live/open_list").withInt("type", 1));
        shows(all, R.id.activity_signned_live_tab);
        Activity entry = route(EroomTestApp.router().build("/live/open_detail").withInt("id", 501));
        shows(entry, R.id.live_entry_webview);
        Activity series = route(EroomTestApp.router().build("/live/open_series_detail").withString("id", "77"));
        shows(series, R.id.id_stickynavlayout_viewpager);
    }

    @Test
    public void livePlayerOpensWithTheLiveId() throws Exception {
        // as the live list and LiveEntryActivity open a class that is on air
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        com.valvotro.ewt360.eroom.view.activity.MstLiveVideoPlayerActivity.start(host, 501);
        Activity player = started(host);
        shows(player, R.id.top_layout);
        shows(player, R.id.bottom_layout);
        shows(player, R.id.live_loading_img);
    }

    @Test
    public void replayOpensFromItsRoute() throws Exception {
        Activity replay = route(EroomTestApp.router().build("/eroom/replayvideoplayer").withInt("seriesID", 77)
                .withInt("courseID", 501).withBoolean("isPlayLocalFile", false));
        shows(replay, R.id.mst_videoview);
        shows(replay, R.id.live_player_danmaku);
    }

    @Test
    public void signUpAndPayScreensOpenAndStayUnpaid() throws Exception {
        Activity reminder = route(EroomTestApp.router().build("/eroom/pricereminder").withString("id", "77")
                .withBoolean("isOpenPhoneDialog", false));
        shows(reminder, R.id.dialog_content);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        com.valvotro.ewt360.eroom.view.activity.PayActivity.start(host,
                com.valvotro.ewt360.eroom.tools.pay.PayHandlerFactory.TYPE_PAY_ONE, "501", false);
        Activity pay = started(host);
        shows(pay, R.id.activity_live_pay_submit);
        // no order has come from the server, so nothing was paid and no success screen follows
        assertEquals(null, shadowOf(pay).getNextStartedActivity());
        com.valvotro.ewt360.eroom.live.activity.EBalanceRechargeActivity.start(host);
        Activity recharge = started(host);
        shows(recharge, R.id.recharge_e_balance_btn_pay);
    }
}
