package com.valvotro.ewt360.push.PushService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.igexin.sdk.message.GTTransmitMessage;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.user.AccountStorage;
import com.valvotro.ewt360.ui.activity.DialogActivity;
import com.valvotro.ewt360.ui.activity.MainActivity;
import com.valvotro.ewt360.ui.activity.WebContentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * A pass-through push for a logged-in user goes as mst://main.app to MainActivity, which opens the
 * screen for its message type (410: a web page).
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverServiceTest {

    @After
    public void resetRouter() {
        // Resets router state after each case so routes used here do not leak into later tests.
        ShellTestSupport.resetRouter();
    }

    @Test
    public void webPagePushOpensThroughTheMainPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // logged in as LoginActivity stores a login
        ShellTestSupport.signIn(1001, 3); // a member, whom the access rules let into web pages
        // mt 410 selects the web-page case; url and tit are what the web page later shows.
        String payload = "{\"mt\":410,\"kid\":\"77\",\"url\":\"http://www.edu-portal.example/notice\",\"tit\":\"Exam notice\"}";

        // create() runs the service's onCreate; the service itself is then passed as the context
        // of the message.
        PushReceiverService service = Robolectric.buildService(PushReceiverService.class).create().get();
        service.onReceiveMessageData(service, new GTTransmitMessage("task-1", "msg-1", payload.getBytes()));
        Intent view = ShellTestSupport.nextStartedActivity();
        assertEquals("mst://main.app", view.getDataString());
        assertEquals(payload, view.getStringExtra("customContent"));
        ResolveInfo target = app.getPackageManager().resolveActivity(view, 0);
        assertEquals(MainActivity.class.getName(), target.activityInfo.name);

        // Building MainActivity with the push intent hands the payload to the main page, which
        // starts the screen for the message type.
        Robolectric.buildActivity(MainActivity.class, view).setup();
        Intent web = ShellTestSupport.nextStartedActivity();
        // The main page may start other activities first, so intents are skipped until one names
        // WebContentActivity. An intent without a component is skipped too, and a null ends the
        // loop and fails the assertNotNull.
        while (web != null && (web.getComponent() == null
                || !WebContentActivity.class.getName().equals(web.getComponent().getClassName()))) {
            web = ShellTestSupport.nextStartedActivity();
        }
        assertNotNull(web);
        assertEquals("http://www.edu-portal.example/notice", web.getStringExtra("url"));
        WebContentActivity page = Robolectric.buildActivity(WebContentActivity.class, web).setup().get();
        assertTrue(ShellTestSupport.visibleTexts(page).contains("Exam notice"));
        // The back_title button finishes the web page.
        page.findViewById(R.id.back_title).performClick();
        assertTrue(page.isFinishing());
    }

    /**
     * A token message (mt 500) for the stored token, while the main page is on top, opens the
     * invalid push account dialog with the message's time; its button leads to the login.
     */
    @Test
    public void tokenPushForThisLoginOpensTheAccountDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The stored token equals the token in the payload below, which this case names as the
        // condition for the dialog.
        AccountStorage.saveUserId(app, "1001");
        AccountStorage.saveToken(app, "token-1001");
        // The shadow ActivityManager reports a single running task whose top activity is
        // MainActivity.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // MainActivity is created before the message arrives, matching the case of the main page
        // being on top.
        Robolectric.buildActivity(MainActivity.class).setup();

        PushReceiverService service = Robolectric.buildService(PushReceiverService.class).create().get();
        String payload = "{\"mt\":500,\"token\":\"token-1001\",\"timestamp\":\"2026-12-17 10:00\"}";
        service.onReceiveMessageData(service, new GTTransmitMessage("task-2", "msg-2", payload.getBytes()));
        Intent intent = ShellTestSupport.nextStartedActivity();
        // Activities started before the dialog are skipped until one names DialogActivity.
        while (intent != null && !DialogActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = ShellTestSupport.nextStartedActivity();
        }
        assertNotNull(intent);
        // The default of 0 makes a missing way extra fail the check; the service must send 1.
        assertEquals(1, intent.getIntExtra("way", 0));
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
        // The dialog text is account_error_2 formatted with the payload's timestamp string as
        // given.
        assertEquals(dialog.getString(R.string.account_error_2, "2026-12-17 10:00"),
                ((TextView) dialog.findViewById(R.id.dialog_msg)).getText().toString());
        dialog.findViewById(R.id.dialog_mid_btn).performClick();
        // The middle button leads to the login; the test checks only that the stored token is now
        // the empty string.
        assertEquals("", AccountStorage.getToken(app));
    }
}
