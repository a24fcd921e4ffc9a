package com.valvotro.ewt360.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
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
import org.simple.eventbus.EventBus;

import java.util.Collections;

/**
 * While the app is on top, MainActivity answers an INVALID_ACCOUNT event with the account dialog,
 * whose button sends the user to log in again.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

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

    @Test
    public void invalidAccountOpensTheDialogThatLeadsToLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // logged in as LoginActivity stores a login
        AccountStorage.saveUserId(app, "1001");
        AccountStorage.saveToken(app, "token-1001");
        Robolectric.buildActivity(MainActivity.class).setup();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        EventBus.getDefault().post("2026-12-17 09:00", "INVALID_ACCOUNT");
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = nextStarted(DialogActivity.class);
        assertNotNull(intent);
        assertEquals(2, intent.getIntExtra("way", 0));

        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
        TextView message = (TextView) dialog.findViewById(R.id.dialog_msg);
        assertEquals(dialog.getString(R.string.account_error_2, "2026-12-17 09:00"), message.getText().toString());
        dialog.findViewById(R.id.dialog_mid_btn).performClick();
        assertFalse(AccountPrefs.isLoggedIn(app));
        assertNotNull(nextStarted(LoginActivity.class));
    }
}
