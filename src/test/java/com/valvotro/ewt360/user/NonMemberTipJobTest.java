package com.valvotro.ewt360.user;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.member.view.MemberCenterActivity;
import com.valvotro.ewt360.ui.activity.MainActivity;
import com.valvotro.ewt360.user.view.activity.PermissionTipDialogActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * A signed-in non-member whose own record the stand-in holds starts the app from its launcher and
 * taps the home card to a member-only page: the permission tip says what it is, and its "go"
 * opens the member center.
 */
@RunWith(RobolectricTestRunner.class)
public class NonMemberTipJobTest {

    @After
    public void resetRouter() {
        ShellTestSupport.resetRouter();
    }

    @Test
    public void aNonMemberGetsTheTipWhoseGoOpensTheMemberCenter() throws Exception {
        MembershipJobTest.seedHomeCard();
        ShellTestSupport.signIn(1001, 3); // another user's record: a VIP
        JsonObject registered = ShellTestSupport.signIn(2002, 0);
        MainActivity main = MembershipJobTest.startedApp(registered);

        MembershipJobTest.tapHomeCard(main);
        Intent shown = ShellTestSupport.nextStarted(PermissionTipDialogActivity.class);
        assertNotNull(shown);
        PermissionTipDialogActivity tip = Robolectric.buildActivity(PermissionTipDialogActivity.class, shown).setup().get();
        assertTrue(ShellTestSupport.visibleTexts(tip).containsAll(Arrays.asList(
                tip.getString(R.string.user_permission_tip1), tip.getString(R.string.user_permission_tip2), tip.getString(R.string.user_permission_go))));
        tip.findViewById(R.id.permission_dialog_tv_go).performClick();
        assertNotNull(ShellTestSupport.nextStarted(MemberCenterActivity.class));
        assertTrue(tip.isFinishing());
    }
}
