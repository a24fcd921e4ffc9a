/*
 * Logs in to the forum in setUp, builds MessageCenterCommentActivity with no intent, and checks
 * that its title view reads "评论". tearDown resets the router.
 */
package com.valvotro.ewt360.messagecenter.view.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.valvotro.ewt360.msgcenter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The comment channel of the message center opens (its list: MessageCenterCommentActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterScreensTest {

    @Before
    public void setUp() {
        com.valvotro.ewt360.forum.ForumTestSupport.loggedIn();
    }

    @After
    public void tearDown() {
        com.valvotro.ewt360.ShellTestSupport.resetRouter();
    }

    @Test
    public void commentChannelOpens() {
        // Without an intent extra, the page still sets its title at setup.
        Activity comments = Robolectric.buildActivity(MessageCenterCommentActivity.class).setup().get();
        assertEquals("评论", ((TextView) comments.findViewById(R.id.title)).getText().toString());
    }
}
