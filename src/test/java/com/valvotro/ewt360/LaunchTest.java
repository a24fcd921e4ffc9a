package com.valvotro.ewt360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.core.usercenter.IAccountManager;
import com.valvotro.ewt360.core.usercenter.RegisterCallback;
import com.valvotro.ewt360.user.MstAccountManager;
import com.valvotro.ewt360.user.view.activity.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Starts the app as the manifest declares it (EwtApplication, whose AppInitializer also starts
 * ARouter) and opens the login screen that a new user gets, printing what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @After
    public void resetRouter() {
        ShellTestSupport.resetRouter();
    }

    @Test
    public void newUserGetsTheLoginScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof EwtApplication);
        assertNotNull(EwtApplication.getInstance2());

        IAccountManager accountManager = (IAccountManager) Router.getInstance().build("/user/defaultProvider").navigation();
        assertTrue(accountManager instanceof MstAccountManager);
        assertFalse(accountManager.isLogin());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        accountManager.startLogin(host, new RegisterCallback() {
            @Override
            public void onOpened(Context context) {
            }

            @Override
            public void onError(int code, String message) {
            }
        });
        Intent intent = ShellTestSupport.nextStartedActivity();
        assertNotNull(intent);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        List<String> texts = ShellTestSupport.visibleTexts(login);
        System.out.println("Screen " + login.getClass().getSimpleName() + ": " + texts);
        assertTrue(texts.contains(login.getString(com.valvotro.ewt360.user.R.string.user_login)));
    }
}
