/*
 * Gets the push manager registered at /push/defaultProvider from the router and checks its effects
 * through AccountPrefs. Binding an alias stores the user id and leaves the no-net-on-exit flag at
 * "false". Exit while a network is present clears the stored id. Exit with a disconnected active
 * network keeps the id and sets the flag to "true". Each case fetches the manager fresh, and the
 * router is reset after each.
 */
package com.valvotro.ewt360.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.core.push.IPushManager;
import com.valvotro.ewt360.core.router.Router;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.robolectric.Shadows.shadowOf;

/**
 * The /push/defaultProvider push service: the user id is bound as the Getui alias at login and
 * unbound when the user leaves; offline, leaving only stops the push service and keeps a note.
 */
@RunWith(RobolectricTestRunner.class)
public class MstPushManagerTest {

    @After
    public void resetRouter() {
        // Resets the router so the provider looked up in one case is not reused by the next.
        ShellTestSupport.resetRouter();
    }

    private static IPushManager push() {
        // Looks the provider up by route path; the cast fails at once if the route yields
        // something other than an IPushManager.
        return (IPushManager) Router.getInstance().build("/push/defaultProvider").navigation();
    }

    @Test
    public void aliasIsKeptWhileBoundAndDroppedOnExit() {
        Context context = RuntimeEnvironment.getApplication();
        IPushManager push = push();
        // Confirms the route resolves to MstPushManager itself, so the checks below are about that
        // class.
        assertTrue(push instanceof MstPushManager);

        push.bindAlias("1001");
        assertEquals("1001", AccountPrefs.getGeTuiUserId(context));
        assertEquals("false", AccountPrefs.getNoNetWhenExit(context));

        push.exit();
        // With a network present, exit clears the stored user id but leaves the flag at "false".
        assertTrue(TextUtils.isEmpty(AccountPrefs.getGeTuiUserId(context)));
        assertEquals("false", AccountPrefs.getNoNetWhenExit(context));
    }

    @Test
    public void exitOfflineKeepsTheAliasAndNotesIt() {
        Context context = RuntimeEnvironment.getApplication();
        IPushManager push = push();
        push.bindAlias("1001");

        // The active network is replaced with a Wi-Fi info that is not available and in state
        // DISCONNECTED, so exit sees no connection.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        push.exit();
        // Offline, exit leaves the alias binding in place and records the "true" flag instead.
        assertEquals("true", AccountPrefs.getNoNetWhenExit(context));
        assertEquals("1001", AccountPrefs.getGeTuiUserId(context));
    }
}
