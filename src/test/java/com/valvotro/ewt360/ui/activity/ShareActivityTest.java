/*
 * Drives the share screen through the router's /web/open_share route and checks how its buttons
 * answer. The qq_friend button shows a toast saying its SDK is not available, the wechat button
 * starts no activity, and cancel_btn finishes the screen.
 */
package com.valvotro.ewt360.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valvotro.ewt360.R;
import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.core.router.Router;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Sharing a page from its route: the QQ stand-in refuses and the panel shows its answer; WeChat,
 * not installed here, takes nothing; cancel closes the panel.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @After
    public void resetRouter() {
        ShellTestSupport.resetRouter();
    }

    @Test
    public void qqShareReportsTheStandInsRefusal() throws Exception {
        // Navigation yields an Intent that ShellTestSupport hands back, and the test then builds
        // ShareActivity from it itself. So title, summary and url must reach the screen as extras
        // of that Intent.
        Router.getInstance().build("/web/open_share")
                .withString("title", "Gaokao tips")
                .withString("summary", "Five minutes a day")
                .withString("url", "http://www.edu-portal.example/tips")
                .navigation();
        Intent intent = ShellTestSupport.nextStartedActivity();
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        // Checks that the title extra lands in the screen's shareMessage before any button is
        // used.
        assertEquals("Gaokao tips", share.shareMessage.title);
        share.findViewById(R.id.qq_friend).performClick();
        assertEquals("QQ SDK is not available in this build", ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.wechat).performClick();
        // A null here means the wechat click started no activity. The screen must still be open
        // afterwards, so that the cancel click is what finishes it.
        assertNull(ShellTestSupport.nextStartedActivity());
        assertFalse(share.isFinishing());
        share.findViewById(R.id.cancel_btn).performClick();
        assertTrue(share.isFinishing());
    }
}
