package com.valvotro.ewt360.eroom;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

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
        assertNotNull(activity.getClass().getSimpleName() + " lacks view " + activity.getResources().getResourceEntryName(id), view);
    }

    @Test
    public void courseCatalogueSortAndCommentDetailOpenFromTheirRoutes() throws Exception {
        Activity sort = route(Router.getInstance().build("/course/open_sort"));
        shows(sort, R.id.titlebar);
        Activity comments = route(Router.getInstance().build("/course/open_comment_detail").withInt("inputhide", 0)
                .withInt("courseId", 1024).withInt("mFloorId", 7).withBoolean("cancomment", true));
        assertNotNull(comments.findViewById(android.R.id.content));
    }

    @Test
    public void eWordOpensFromItsRoute() throws Exception {
        Activity eword = route(Router.getInstance().build("/eword/open_eword"));
        shows(eword, R.id.back);
    }

    @Test
    public void livePlayerOpensWithTheLiveId() throws Exception {
        // as the live list and LiveEntryActivity open a class that is on air
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        com.valvotro.ewt360.eroom.view.activity.MstLiveVideoPlayerActivity.start(host, 501);
        Activity player = EroomJobs.next();
        shows(player, R.id.top_layout);
        shows(player, R.id.bottom_layout);
        shows(player, R.id.live_loading_img);
    }
}
