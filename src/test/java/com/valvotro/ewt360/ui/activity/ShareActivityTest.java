package com.valvotro.ewt360.ui.activity;

import static org.junit.Assert.assertEquals;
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

/**
 * The share panel opens from its route with the separate share fields and closes on cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @After
    public void resetRouter() {
        ShellTestSupport.resetRouter();
    }

    @Test
    public void shareRouteOpensThePanelAndCancelCloses() throws Exception {
        Router.getInstance().build("/web/open_share")
                .withString("title", "Gaokao tips")
                .withString("summary", "Five minutes a day")
                .withString("url", "http://www.edu-portal.example/tips")
                .navigation();
        Intent intent = ShellTestSupport.nextStartedActivity();
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        assertEquals("Gaokao tips", share.shareMessage.title);
        assertTrue(ShellTestSupport.visibleTexts(share).contains(share.getString(R.string.share_qq)));
        share.findViewById(R.id.cancel_btn).performClick();
        assertTrue(share.isFinishing());
    }
}
