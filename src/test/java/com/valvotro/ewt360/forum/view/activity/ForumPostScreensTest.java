/*
 * Opens the reply editor and a reply push's target without a forum server. It checks only the
 * intent each entry point builds and what the editor shows. The editor is reached through
 * ForumNavigator from a plain activity. The push goes through PushMessageHandler, whose started
 * intent is polled for on the application.
 */
package com.valvotro.ewt360.forum.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.valvotro.ewt360.core.forum.IForumManager;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.forum.ForumNavigator;
import com.valvotro.ewt360.forum.R;
import com.valvotro.ewt360.messagecenter.push.PushMessageHandler;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The forum's reply editor and a reply push open the way the app reaches them (route or the forum's navigator, with the
 * extras those callers pass) and show their views; the forum server does not answer here.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumPostScreensTest {

    private Application app;

    @Before
    public void setUp() {
        app = com.valvotro.ewt360.forum.ForumTestSupport.loggedIn();
    }

    @After
    public void tearDown() {
        com.valvotro.ewt360.ShellTestSupport.resetRouter();
    }

    @Test
    public void replyEditorOpensFromThePost() throws Exception {
        Activity post = Robolectric.buildActivity(Activity.class).setup().get();
        // The navigator starts the editor from the calling activity, so the intent is read from
        // that activity's shadow.
        ForumNavigator.getInstance(post).openReplyPost(7, 12);
        Intent reply = shadowOf(post).getNextStartedActivity();
        SendPostActivity editor = Robolectric.buildActivity(SendPostActivity.class, reply).setup().get();
        // Opened this way, the editor hides its title field.
        assertEquals(View_GONE, editor.findViewById(R.id.et_post_title).getVisibility());
    }




    @Test
    public void forumReplyPushOpensThePost() throws Exception {
        // Type 304 names thread 12 and board "7".
        PushMessageHandler.dispatchMessage(app, "{\"mt\":304,\"tid\":12,\"bmid\":3,\"fid\":\"7\",\"kid\":\"k\"}", false, false);

        Intent intent = nextStartedActivity(app);
        // The push goes straight to the post screen, carrying tid as an int and fid as the string
        // it was in the message.
        assertEquals(ForumDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(12, intent.getIntExtra("tid", 0));
        assertEquals("7", intent.getStringExtra("fid"));
    }

    /**
     * Alias for View.GONE, used by the editor check.
     */
    private static final int View_GONE = android.view.View.GONE;

    /**
     * Polls up to 300 times, idling the main looper and sleeping 10 ms between tries, about 3 s in
     * all. The handler may start the activity from posted work, so a single check could miss it.
     * Returns the first non-null started intent.
     */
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
