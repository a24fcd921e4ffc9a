/*
 * Signs user 1001 in, opens MainActivity and clicks three of its tabs, then sends the activity to
 * the background. The test waits until events for that user reach the Server, then checks that
 * MainActivity's page event is among them. It also checks that the two rows seeded for user 2002
 * are still the only ones under that id.
 */
package com.valvotro.dataembed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.ui.activity.MainActivity;
import com.valvotro.ewt360.user.AccountStorage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.Server;

/**
 * dataembed as EwtApplication starts it: the page events of MainActivity's tabs are stored for the
 * logged-in user and, when the app goes to the background, flushed to the collector with the
 * app's end.
 */
@RunWith(RobolectricTestRunner.class)
public class EventFacadeTest {

    @After
    public void tearDown() {
        // Router state set up by this test is cleared so that the next test starts from a fresh
        // router.
        ShellTestSupport.resetRouter();
    }

    @Test
    public void tabPagesReachTheCollectorWhenTheAppGoesToTheBackground() throws Exception {
        Server server = Server.start();
        // User 2002 has one page event and one click event. The final assertion counts these to
        // show that no new events were filed under that user.
        server.store().seed("{\"events\":[{\"type\":\"page\",\"page\":\"x.Other\",\"user\":\"2002\"},"
                + "{\"type\":\"click\",\"page\":\"x.Other\",\"user\":\"2002\"}]}");
        Application app = RuntimeEnvironment.getApplication();
        ShellTestSupport.signIn(1001, 3);
        EventFacade.setUserId("1001"); // as LoginActivity does on login

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        int[] tabs = {R.id.recommend, R.id.all_xinlin, R.id.mainpage};
        for (int tab : tabs) {
            controller.get().findViewById(tab).performClick();
            // Draining the looper after each click lets the tab switch and any work it posts
            // finish before the next click.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Pausing and stopping the only activity puts the app in the background, which is when the
        // stored events are sent.
        controller.pause().stop();
        List<JsonObject> sent = server.store().where("events", "user", "1001");
        // At most 100 rounds of 50 ms, about 5 seconds, with the main looper drained each round so
        // that posted work can run.
        for (int i = 0; i < 100 && sent.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            sent = server.store().where("events", "user", "1001");
        }
        List<String> seen = new ArrayList<>();
        for (JsonObject event : sent) {
            seen.add(event.get("type").getAsString() + " " + event.get("page").getAsString());
        }
        assertTrue(seen.toString(), seen.contains("page " + MainActivity.class.getName()));
        // At least three events for user 1001, and one of them must be MainActivity's page event.
        // The list is printed if either check fails.
        assertTrue(seen.toString(), seen.size() >= 3);
        assertEquals(2, server.store().where("events", "user", "2002").size());
    }
}
