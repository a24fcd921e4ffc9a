package com.valvotro.ewt360.messagecenter.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valvotro.ewt360.messagecenter.AppStart;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.messagecenter.view.fragment.NewPushCenterFragment;
import com.valvotro.ewt360.msgcenter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The message center and the push settings open from their routes; with no server they end in their
 * error state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MstApplication.class)
public class MessageCenterScreensTest {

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
    public void messageCenterShowsItsChannelListAndThenTheError() throws Exception {
        FragmentActivity activity = (FragmentActivity) open("/message/open_message_center", MessageCenterActivity.class);

        assertEquals("消息中心", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(fragment instanceof NewPushCenterFragment);
        assertEquals(0, ((ListView) activity.findViewById(R.id.push_center_list)).getCount());
        ProgressLayout progress = activity.findViewById(R.id.push_center_progress);
        awaitNotLoading(progress);
        assertTrue(showsError(progress));
    }

    @Test
    public void pushSettingsKeepTheirSwitchesLockedUntilTheStateLoads() throws Exception {
        Activity activity = open("/message/push_setting", PushSettingActivity.class);

        ToggleButton systemNotice = activity.findViewById(R.id.togbtn_system_notice);
        assertFalse(systemNotice.isClickable());
        ProgressLayout progress = activity.findViewById(R.id.pl_push_setting);
        awaitNotLoading(progress);
        assertTrue(showsError(progress));
    }

    @Test
    public void channelListsOpen() {
        Intent likes = new Intent(app, PushDetailListActivity.class).putExtra("title", "赞").putExtra("channel", 5);
        Activity list = Robolectric.buildActivity(PushDetailListActivity.class, likes).setup().get();
        assertEquals("赞", ((TextView) list.findViewById(R.id.title)).getText().toString());

        Activity comments = Robolectric.buildActivity(MessageCenterCommentActivity.class).setup().get();
        assertEquals("评论", ((TextView) comments.findViewById(R.id.title)).getText().toString());
    }

    private Activity open(String path, Class<? extends Activity> screen) throws InterruptedException {
        com.valvotro.ewt360.core.router.Router.getInstance().build(path).navigation();
        Intent intent = null;
        for (int i = 0; i < 200 && intent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(app).getNextStartedActivity();
            if (intent == null) {
                Thread.sleep(10);
            }
        }
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static boolean showsError(ProgressLayout progress) {
        android.view.View error = progress.findViewWithTag(ProgressLayout.ERROR_TAG);
        return error != null && error.getVisibility() == android.view.View.VISIBLE;
    }

    /**
     * The request goes to a host that does not resolve; its failure comes back on the main thread.
     */
    private static void awaitNotLoading(ProgressLayout progress) throws InterruptedException {
        for (int i = 0; i < 500 && progress.isLoading(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
