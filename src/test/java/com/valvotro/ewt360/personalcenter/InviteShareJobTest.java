/*
 * Starts the Server inside the test, and tearDown stops whichever server that was. After login,
 * the test seeds credits from two sources for user 1001, one for 2002, an invite row and 1001's
 * invite code. It opens the grade page from the me tab and checks each source's progress text. It
 * then opens the invite page and checks that its share button starts ShareActivity with a JSON
 * message titled with the app name.
 */
package com.valvotro.ewt360.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.personalcenter.view.activity.InvitationCodeActivity;
import com.valvotro.ewt360.ui.activity.ShareActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Server;

/**
 * The grade page from the me tab, with the credits of each source, and from it the invite page,
 * whose share button opens the share sheet with the app's share message.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteShareJobTest {

    private Server server;

    @After
    public void tearDown() {
        server.stop();
        ShellTestSupport.resetRouter();
    }

    @Test
    public void theGradePageShowsEachSourceAndTheInvitePageShares() throws Exception {
        server = Server.start();
        Jobs.login();
        // The 50 credits belong to user 2002 and must not add to 1001's 30 from the same source.
        server.store().seed("{\"credits\":[{\"userid\":\"1001\",\"date\":\"2026-12-01\",\"credits\":30,\"source\":\"tiku\",\"description\":\"题库练习\"},"
                + "{\"userid\":\"1001\",\"date\":\"2026-12-02\",\"credits\":2,\"source\":\"praise\",\"description\":\"评论被赞\"},"
                + "{\"userid\":\"2002\",\"date\":\"2026-12-02\",\"credits\":50,\"source\":\"tiku\",\"description\":\"题库练习\"}],"
                + "\"invites\":[{\"userid\":\"1001\",\"credits\":200}],\"invite_codes\":[{\"userid\":\"1001\",\"code\":\"YQ1001\"}]}");
        Activity grade = Jobs.tapAndOpen(Jobs.meTab(), R.id.layout_mygrade);
        String toGet = grade.getString(R.string.personcenter_toget_grade);
        // The tiku source shows 1001's 30 credits out of 200, followed by the "to get" string.
        Jobs.waitForText(grade, "30/200" + toGet);
        // The praise source shows its 2 credits followed by the same string.
        assertTrue(Jobs.texts(grade).contains("2" + toGet));
        assertFalse(Jobs.texts(grade).contains("200" + toGet));

        Activity invite = Jobs.tapAndOpen(grade, R.id.img_invite);
        assertEquals(InvitationCodeActivity.class, invite.getClass());
        Jobs.waitForText(invite, "我的邀请码YQ1001");
        invite.findViewById(R.id.share_btn).performClick();
        // nextStarted picks the intent aimed at ShareActivity, so other started intents do not
        // interfere.
        Intent share = ShellTestSupport.nextStarted(ShareActivity.class);
        assertNotNull(share);
        // The share message travels as a JSON string in the "json" extra.
        JsonObject message = new JsonParser().parse(share.getStringExtra("json")).getAsJsonObject();
        assertEquals(invite.getString(com.valvotro.ewt360.R.string.app_name), message.get("title").getAsString());
    }
}
