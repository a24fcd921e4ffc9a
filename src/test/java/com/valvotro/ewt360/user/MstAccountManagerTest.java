/*
 * Checks the account service that the router hands out under "/user/defaultProvider", as other
 * modules call it. Login state follows the user id and token saved in AccountStorage, quit calls
 * only the observers still registered, and a successful login reports back to the caller that
 * started it. The senior-year flag comes from the saved expiry date. The router is reset after
 * each test, so every test resolves the service afresh.
 */
package com.valvotro.ewt360.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.valvotro.commom.utils.SpUtils;
import com.valvotro.commom.utils.UrlConfig;
import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.core.usercenter.QuitObserver;
import com.valvotro.ewt360.core.usercenter.OperationCallback;
import com.valvotro.ewt360.core.usercenter.RegisterCallback;
import com.valvotro.ewt360.core.usercenter.UserInfoCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The /user/defaultProvider account service as other modules use it.
 */
@RunWith(RobolectricTestRunner.class)
public class MstAccountManagerTest {

    @After
    public void resetRouter() {
        ShellTestSupport.resetRouter();
    }

    private static MstAccountManager accountManager() {
        // Resolves the service by its route path and casts it, so a wrong registration fails here
        // with a ClassCastException.
        return (MstAccountManager) Router.getInstance().build("/user/defaultProvider").navigation();
    }

    @Test
    public void storedTokenLogsInAndQuitTellsTheStillRegisteredObservers() {
        Context context = RuntimeEnvironment.getApplication();
        MstAccountManager accounts = accountManager();
        // A fresh application has no saved user id or token, so the service reports no login.
        assertFalse(accounts.isLogin());

        AccountStorage.saveUserId(context, "1001");
        AccountStorage.saveToken(context, "token-1001");
        // Saving the id and token is enough for login; no request is made, so isLogin reads the
        // stored values.
        assertTrue(accounts.isLogin());
        assertEquals("1001", accounts.getUserId());

        final List<String> quit = new ArrayList<>();
        accounts.registerQuitObserver("forum", new QuitObserver() {
            @Override
            public void onQuit() {
                quit.add("forum");
            }
        });
        accounts.registerQuitObserver("fm", new QuitObserver() {
            @Override
            public void onQuit() {
                quit.add("fm");
            }
        });
        // Observers are keyed by name, so removing "fm" leaves only "forum"; quit must then call
        // exactly that one, giving "[forum]".
        accounts.removeQuitObserver("fm");
        accounts.quit();
        assertEquals("[forum]", quit.toString());
    }

    @Test
    public void loginSuccessOpensWhatTheLoginCallerAskedFor() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MstAccountManager accounts = accountManager();
        final List<Context> opened = new ArrayList<>();
        accounts.startLogin(host, new RegisterCallback() {
            @Override
            public void onOpened(Context context) {
                opened.add(context);
            }

            @Override
            public void onError(int code, String message) {
            }
        });
        // Takes the login screen's intent off the started queue so it does not carry over into
        // later checks.
        ShellTestSupport.nextStartedActivity();
        // Reporting success against the same host must call the caller's onOpened once, with no
        // real login screen in between.
        accounts.loginSuccessCallback(host);
        assertEquals(1, opened.size());
    }

    @Test
    public void seniorYearIsTheExpiryYearBeingThisYear() {
        Context context = RuntimeEnvironment.getApplication();
        // The year is read at run time so the check holds in any year: an expiry in this year
        // counts as senior year, next year's does not.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        AccountStorage.saveExpireDate(context, year + "-08-31");
        assertTrue(accountManager().isGaosan());
        AccountStorage.saveExpireDate(context, (year + 1) + "-08-31");
        assertFalse(accountManager().isGaosan());
        // An empty expiry date must also give false rather than fail while being read.
        AccountStorage.saveExpireDate(context, "");
        assertFalse(accountManager().isGaosan());
    }
}
