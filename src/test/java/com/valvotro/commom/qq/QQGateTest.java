package com.valvotro.commom.qq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.valvotro.ewt360.R;
import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.ui.activity.ShareActivity;
import com.valvotro.ewt360.user.view.activity.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Server;

/**
 * The QQ gate: the QQ stand-in refuses every request. A share to QQ friends shows its refusal as
 * the share screen's message; a QQ login never gets a session, so no QQ login request reaches the
 * server and the login screen stays without a message (the login listener passes errors on to
 * nobody).
 */
@RunWith(RobolectricTestRunner.class)
public class QQGateTest {

    @After
    public void tearDown() {
        ShellTestSupport.resetRouter();
    }

    @Test
    public void shareShowsTheRefusalAndLoginStopsBeforeTheServer() throws Exception {
        Server server = Server.start();
        Intent share = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("json", "{\"appName\":\"EWT\",\"title\":\"课程\",\"summary\":\"函数\","
                        + "\"url\":\"http://m.edu-portal.example/c/5\",\"imageUrl\":\"http://m.edu-portal.example/a.png\"}");
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        activity.findViewById(R.id.qq_friend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("QQ SDK is not available in this build", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.user_iv_qq_login).performClick();
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertFalse(login.isFinishing());
        assertNull(ShadowToast.getLatestToast());
        assertFalse(server.requests().toString(), server.requests().toString().contains("QQLogin"));
    }
}
