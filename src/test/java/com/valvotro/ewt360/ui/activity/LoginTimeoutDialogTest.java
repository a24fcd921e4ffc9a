package com.valvotro.ewt360.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.user.AccountStorage;
import com.valvotro.ewt360.user.view.activity.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import java.util.Collections;

/**
 * The login-timeout dialog as the server stand-in causes it: while the app is on top, MainActivity's
 * grade request for a token the stand-in does not know is refused with 702, and the dialog's button
 * sends the user to log in again. (A class of its own: xUtils' HttpHelper keeps the first test's
 * application for good.)
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTimeoutDialogTest {

    @After
    public void resetRouter() {
        ShellTestSupport.resetRouter();
    }

    /** The next started activity of the given class, skipping others. */
    private static Intent nextStarted(Class<?> type) throws InterruptedException {
        Intent intent = ShellTestSupport.nextStartedActivity();
        while (intent != null && !type.getName().equals(intent.getComponent().getClassName())) {
            intent = ShellTestSupport.nextStartedActivity();
        }
        return intent;
    }

    /** Signs in as a login leaves the account, opens the main page on top and answers its dialog. */
    private static DialogActivity dialogOnTheMainPage(String userId, String token, int way) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountStorage.saveUserId(app, userId);
        AccountStorage.saveToken(app, token);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent intent = nextStarted(DialogActivity.class);
        assertNotNull(intent);
        assertEquals(way, intent.getIntExtra("way", 0));
        return Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
    }

    @Test
    public void expiredLoginShowsTheTimeoutMessage() throws Exception {
        ShellTestSupport.emptyStore().seed("{\"users\":[{\"userid\":1001,\"token\":\"token-1001\"},{\"userid\":1002,\"token\":\"token-1002\"}]}");
        DialogActivity dialog = dialogOnTheMainPage("1003", "token-1003", 3);
        assertEquals(dialog.getString(R.string.account_error_1),
                ((TextView) dialog.findViewById(R.id.dialog_msg)).getText().toString());
        dialog.findViewById(R.id.dialog_mid_btn).performClick();
        assertFalse(AccountPrefs.isLoggedIn(RuntimeEnvironment.getApplication()));
        assertNotNull(nextStarted(LoginActivity.class));
    }
}
