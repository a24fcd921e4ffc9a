/*
 * Checks how personal-center screens react to refusals and empty results from a local server, and
 * which screens the member-only entries open for each card type. setUp starts a fresh server, then
 * signs in through Jobs.login. tearDown stops the server and resets the router, so no data or
 * routes carry over between tests. Each test seeds the server's store from JSON, opens screens
 * through the router or the me tab, acts on views, then polls for the expected toast, text or
 * visibility.
 */
package com.valvotro.ewt360.personalcenter;

import static com.valvotro.ewt360.personalcenter.Jobs.texts;
import static com.valvotro.ewt360.personalcenter.Jobs.waitFor;
import static com.valvotro.ewt360.personalcenter.Jobs.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;

import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.personalcenter.view.activity.CreditRecordActivity;
import com.valvotro.ewt360.personalcenter.view.activity.PersonalGradeNoPermissionActivity;
import com.valvotro.ewt360.user.AccountStorage;
import com.valvotro.ewt360.user.view.activity.PermissionTipDialogActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Server;

/**
 * The rules the personal center's jobs rest on: what the screens show when the server refuses a
 * request, when it has nothing for the user, and the member-only entries for a user without a card.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterRulesTest {

    private Application app;
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = Server.start();
        app = Jobs.login();
    }

    @After
    public void tearDown() {
        server.stop();
        // The router's state outlives a single test, so it is reset here along with the server.
        ShellTestSupport.resetRouter();
    }

    @Test
    public void refusedRequestsShowTheServersMessage() throws Exception {
        // ZZ0000 matches neither seeded code, so the first attempt should be refused as unknown;
        // ME1001 belongs to userid 1001, which the test expects to be refused as the signed-in
        // user's own code.
        server.store().seed("{\"invite_codes\":[{\"userid\":\"2002\",\"code\":\"AB12CD\"},{\"userid\":\"1001\",\"code\":\"ME1001\"}]}");
        Router.getInstance().build("/common/invitation").navigation();
        Activity invitation = Jobs.open(ShellTestSupport.nextStartedActivity());
        ((EditText) invitation.findViewById(R.id.input_edittext)).setText("ZZ0000");
        invitation.findViewById(R.id.click_btn).performClick();
        // waitFor polls until the latest toast carries the server's "invite code does not exist"
        // message.
        waitFor(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) invitation.findViewById(R.id.input_edittext)).setText("ME1001");
        invitation.findViewById(R.id.click_btn).performClick();
        waitFor(() -> "不能填写自己的邀请码".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refused attempt may leave a row in the invites table.
        assertTrue(server.store().table("invites").isEmpty());

        // a code that was never sent to the old number
        AccountStorage.saveTel(app, "13800000000");
        // A saved number and the bind flag let the profile's phone entry open the old-number
        // verification screen.
        AccountStorage.saveBindMobileFlag(app, true);
        Activity profile = Jobs.tapAndOpen(Jobs.meTab(), R.id.rl_change_personal_data);
        Activity old = Jobs.tapAndOpen(profile, R.id.layout_phoneNo);
        ((EditText) old.findViewById(R.id.user_old_ed_verify_code)).setText("123456");
        // The wrong code must bring up the "verification code error" text on that screen.
        old.findViewById(R.viewid.user_old_btn_next).performClick();
        waitForText(old, "验证码错误");
    }

    @Test
    public void emptyResultsShowTheEmptyViews() throws Exception {
        // Every seeded row belongs to userid 2002, so the test expects the signed-in user to get
        // empty invite, credit and follow lists.
        server.store().seed("{\"credits\":[{\"userid\":\"2002\",\"date\":\"2026-12-01\",\"credits\":5,\"description\":\"签到\"}],"
                + "\"invites\":[{\"userid\":\"2002\",\"UserName\":\"李四\",\"PhotoUrl\":\"p3\",\"credits\":100}]}");
        Router.getInstance().build("/common/invitation").navigation();
        Activity invitation = Jobs.open(ShellTestSupport.nextStartedActivity());
        waitForText(invitation, "暂无邀请记录");

        CreditRecordActivity.start(invitation);
        Activity records = Jobs.open(ShellTestSupport.nextStartedActivity());
        // The credit list signals emptiness by showing a layout, so the test polls that view's
        // visibility rather than any text.
        waitFor(() -> records.findViewById(R.id.user_credit_ll_none).getVisibility() == View.VISIBLE);

        Activity follows = Jobs.tapAndOpen(Jobs.meTab(), R.id.rl_user_attention);
        // The empty-follows text contains a newline and is matched whole.
        waitForText(follows, "暂无关注的课程\n您可以在课程页面添加关注");
    }

    @Test
    public void memberOnlyEntriesShowThePermissionTipToAUserWithoutACard() throws Exception {
        // Card type 0 is the case this test treats as having no card.
        ShellTestSupport.signIn(1001, 0);
        // Each entry is tapped on a freshly opened me tab, and all four must open the permission
        // tip dialog.
        for (int entry : new int[]{R.id.layout_mylive, R.id.rl_user_download, R.id.rl_user_attention, R.id.layout_mygrade}) {
            Activity tip = Jobs.tapAndOpen(Jobs.meTab(), entry);
            assertEquals(PermissionTipDialogActivity.class, tip.getClass());
        }
        // an old card (type 1) reaches the grade entry, which asks for a VIP card
        ShellTestSupport.signIn(1001, 1);
        // With card type 1, the grade entry opens the no-permission screen, not the tip dialog.
        assertEquals(PersonalGradeNoPermissionActivity.class, Jobs.tapAndOpen(Jobs.meTab(), R.id.layout_mygrade).getClass());
    }
}
