package com.valvotro.ewt360.forum.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valvotro.commom.MstApplication;
import com.valvotro.ewt360.core.forum.IForumManager;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.forum.R;
import com.valvotro.ewt360.messagecenter.AppStart;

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
 * The forum's screens open the way the app reaches them (route or the forum's navigator, with the
 * extras those callers pass) and show their views; the forum server does not answer here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MstApplication.class)
public class ForumScreensTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppStart.initWithPageTracking(app);
    }

    @After
    public void tearDown() {
        ARouter.getInstance().destroy();
    }




    @Test
    public void levelsOpen() {
        Activity levels = Robolectric.buildActivity(LevelExplainActivity.class).setup().get();
        assertNotNull(levels.findViewById(R.id.lv_level));
    }

    @Test
    public void userPagesAndNoticeOpen() throws Exception {
        Activity center = Robolectric.buildActivity(ForumCenterActivity.class).setup().get();
        assertNotNull(center.findViewById(R.id.header_image));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ForumPersonalDetailsActivity.start(home);
        Robolectric.buildActivity(ForumPersonalDetailsActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        PersonalDetailsActivity.start(home, "ann");
        Robolectric.buildActivity(PersonalDetailsActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        Robolectric.buildActivity(ClipPictureActivity.class, new Intent().putExtra("path", "/sdcard/a.png")).setup();

        Router.getInstance().build("/forum/open_messagedetail").withInt("pid", 34).withInt("tid", 12).navigation();
        MessageDetailsActivity notice = Robolectric.buildActivity(MessageDetailsActivity.class, nextStartedActivity(app)).setup().get();
        assertNotNull(notice);
    }

    @Test
    public void picturesOpenThroughTheForumProvider() throws Exception {
        IForumManager forum = (IForumManager) Router.getInstance().build("/forum/defaultProvider").navigation();
        forum.openImagePagerActivity(app, 1, new ArrayList<>(Arrays.asList("http://img.invalid/a.png", "http://img.invalid/b.png")));

        Intent intent = nextStartedActivity(app);
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        assertEquals("2/2", ((TextView) pager.findViewById(R.id.indicator)).getText().toString());
    }

    private static Intent nextStartedActivity(Application app) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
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
