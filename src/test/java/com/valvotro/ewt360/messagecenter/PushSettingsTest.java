/*
 * Opens PushSettingActivity through the router against a Server seeded with switch rows for users
 * 1001 and 2002. The tests check both directions: 1001's switches land in SharedPreferences when
 * the page loads, and a tapped toggle is written back to 1001's row only. A toggle becoming
 * clickable is taken as the sign that the server's answer has been applied.
 */
package com.valvotro.ewt360.messagecenter;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.valvotro.commom.utils.SpUtils;
import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.forum.ForumTestSupport;
import com.valvotro.ewt360.messagecenter.view.activity.PushSettingActivity;
import com.valvotro.ewt360.msgcenter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Server;

/** The push settings: the user's switches read from the store, and a switch turned off kept there. */
@RunWith(RobolectricTestRunner.class)
public class PushSettingsTest {

    private Server server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Server.start();
        app = ForumTestSupport.loggedIn();
        // For 1001, switch_1 is 0 and switch_2 is 1, so a tap must turn one on and the other off.
        // The all-zero 2002 row shows whether a write reaches the wrong user.
        server.store().seed("{push_switches:[{uid:'1001',switch_0:1,switch_1:0,switch_2:1,switch_3:1,switch_4:0},"
                + "{uid:'2002',switch_0:0,switch_1:0,switch_2:0,switch_3:0,switch_4:0}]}");
    }

    @After
    public void tearDown() {
        ShellTestSupport.resetRouter();
        server.stop();
    }

    @Test
    public void pushSwitchesComeFromTheStoreAndGoBackToIt() throws Exception {
        Router.getInstance().build("/message/push_setting").navigation();
        PushSettingActivity settings = Robolectric.buildActivity(PushSettingActivity.class,
                ShellTestSupport.nextStartedActivity()).setup().get();
        ForumTestSupport.waitFor(() -> settings.findViewById(R.id.togbtn_system_notice).isClickable());
        // Each default is the opposite of the expected value, so the check passes only if the page
        // stored 1001's switch_1 = 0 and switch_2 = 1.
        assertEquals(false, SpUtils.getShare(app, "ATTENTION_NEW_CAN_PUSH", true));
        assertEquals(true, SpUtils.getShare(app, "SYSTEM_CAN_PUSH", false));

        settings.findViewById(R.id.togbtn_system_notice).performClick();
        // Tapping the system toggle turns switch_2 from 1 to 0 in 1001's row.
        ForumTestSupport.waitFor(() -> server.store().first("push_switches", "uid", "1001").get("switch_2").getAsInt() == 0);
        // The row of user 2002 keeps its 0.
        assertEquals(0, server.store().first("push_switches", "uid", "2002").get("switch_0").getAsInt());
    }

    @Test
    public void aSwitchTheServerHasOffTurnsOnWhenTapped() throws Exception {
        Router.getInstance().build("/message/push_setting").navigation();
        PushSettingActivity settings = Robolectric.buildActivity(PushSettingActivity.class,
                ShellTestSupport.nextStartedActivity()).setup().get();
        ForumTestSupport.waitFor(() -> settings.findViewById(R.id.togbtn_attention_new).isClickable());

        settings.findViewById(R.id.togbtn_attention_new).performClick();
        // The toggle turns clickable again once the tap's answer is back, and only then is the
        // store read.
        ForumTestSupport.waitFor(() -> settings.findViewById(R.id.togbtn_attention_new).isClickable());
        assertEquals(1, server.store().first("push_switches", "uid", "1001").get("switch_1").getAsInt());
    }
}
