package com.valvotro.ewt360.messagecenter.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valvotro.ewt360.messagecenter.AppStart;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.messagecenter.view.activity.CommentPushDetailsActivity;
import com.valvotro.ewt360.messagecenter.view.activity.PushMessageDetailActivity;
import com.valvotro.ewt360.messagecenter.view.activity.PushMessageOutTimeActivity;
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
 * A push message's "mt" code picks the screen it opens; an expired one ("et" in the past) opens the
 * expired-message screen instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MstApplication.class)
public class PushMessageHandlerTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppStart.init(app);
    }

    @After
    public void tearDown() {
        ARouter.getInstance().destroy();
    }

    @Test
    public void systemMessageOpensItsDetailScreen() throws Exception {
        // MainActivity hands the message on with itself as the context
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        PushMessageHandler.dispatchMessage(main, "{\"mt\":400,\"kid\":\"15\"}", false, false);

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PushMessageDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("15", intent.getStringExtra("id"));
        assertEquals(400, intent.getIntExtra("mt", 0));

        PushMessageDetailActivity activity = Robolectric.buildActivity(PushMessageDetailActivity.class, intent).setup().get();
        assertEquals(intent.getStringExtra("title"), ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertNotNull((ProgressLayout) activity.findViewById(R.id.pl_push_message_detail));
    }

    @Test
    public void expiredMessageOpensTheExpiredScreen() throws Exception {
        PushMessageHandler.dispatchMessage(app, "{\"mt\":400,\"kid\":\"15\",\"et\":1000}", false, false);

        Intent intent = nextStartedActivity();
        assertEquals(PushMessageOutTimeActivity.class.getName(), intent.getComponent().getClassName());
        TextView title = Robolectric.buildActivity(PushMessageOutTimeActivity.class, intent).setup().get()
                .findViewById(R.id.title);
        assertEquals("消息过期", title.getText().toString());
    }

    @Test
    public void replyToACommentOpensTheCommentDetailOfItsSource() throws Exception {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        PushMessageHandler.dispatchMessage(main, "{\"mt\":330,\"flid\":\"88\",\"tid\":\"12\",\"kid\":\"k\"}", false, false);

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CommentPushDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("type", 0));
        assertEquals("88", intent.getStringExtra("commentId"));
        assertEquals("12", intent.getStringExtra("sourseId"));
        assertEquals(2, intent.getIntExtra("bbsType", 0));
        CommentPushDetailsActivity detail = Robolectric.buildActivity(CommentPushDetailsActivity.class, intent).setup().get();
        assertNotNull((ProgressLayout) detail.findViewById(R.id.loading_progressLayout));
    }

    @Test
    public void forumNoticeOpensTheNoticeScreen() throws Exception {
        PushMessageHandler.dispatchMessage(app, "{\"mt\":318,\"pid\":34,\"tid\":12,\"bmid\":3}", false, false);

        Intent intent = nextStartedActivity();
        assertEquals("com.valvotro.ewt360.forum.view.activity.MessageDetailsActivity", intent.getComponent().getClassName());
        assertEquals(34, intent.getIntExtra("pid", 0));
        assertEquals(12, intent.getIntExtra("tid", 0));
    }

    private Intent nextStartedActivity() throws InterruptedException {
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
