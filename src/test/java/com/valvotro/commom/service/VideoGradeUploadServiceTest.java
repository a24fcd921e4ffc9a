/*
 * Checks the watch-time credit upload that MainActivity starts on a connectivity broadcast. setUp
 * starts a local Server and signs in user 1001. reconnect opens MainActivity, clears earlier
 * service starts and sends the broadcast, then drains started services until the upload service's
 * intent turns up, or returns null. The first test builds that service from the intent, waits for
 * it to stop itself, and checks the new credit row and the seconds left stored. The second test
 * checks that 45 stored seconds start nothing.
 */
package com.valvotro.commom.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.ui.activity.MainActivity;
import com.valvotro.ewt360.user.AccountStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.Server;

/**
 * The watch-time upload as MainActivity starts it when the network comes back: the whole minutes
 * of the stored watch seconds reach the stand-in as credits of the user, the rest stays stored.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoGradeUploadServiceTest {

    private Server server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Server.start();
        app = RuntimeEnvironment.getApplication();
        ShellTestSupport.signIn(1001, 3);
    }

    @After
    public void tearDown() {
        ShellTestSupport.resetRouter();
    }

    /** MainActivity, then the connectivity broadcast the system sends on reconnecting. */
    private Intent reconnect() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Clearing here drops the services MainActivity started during setup, so only starts
        // caused by the broadcast are examined.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        // Started services are taken one at a time by the condition itself, which is why the loop
        // body is empty. The loop stops at the upload service's intent, or at null when none are
        // left.
        while ((started = shadowOf(app).getNextStartedService()) != null
                && !VideoGradeUploadService.class.getName().equals(started.getComponent().getClassName())) {
            // other services of the main screen
        }
        return started;
    }

    @Test
    public void wholeMinutesReachTheServerAsCreditsAndTheRestStays() throws Exception {
        // User 1001 starts with one seeded row, so a successful upload leaves two rows for that
        // user. The row of user 2002 must stay alone.
        server.store().seed("{\"credits\":[{\"userid\":\"1001\",\"type\":1,\"credits\":5},"
                + "{\"userid\":\"2002\",\"type\":3,\"credits\":9}]}");
        // 150 seconds is two whole minutes plus 30 seconds, so 2 credits are sent and 30 seconds
        // stay stored.
        SpUtils.putShare(app, "RAINDERWATCHTIME", 150);

        Intent started = reconnect();
        VideoGradeUploadService service = Robolectric.buildService(VideoGradeUploadService.class, started).create().get();
        // Runs up to 100 rounds, about 5 seconds in all, until the service has stopped itself.
        for (int i = 0; i < 100 && !shadowOf(service).isStoppedBySelf(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
        List<JsonObject> grades = server.store().where("credits", "userid", "1001");
        assertEquals(2, grades.size());
        assertEquals(3, grades.get(1).get("type").getAsInt());
        assertEquals(2, grades.get(1).get("credits").getAsInt());
        assertEquals(30, SpUtils.getShare(app, "RAINDERWATCHTIME", 0));
        assertEquals(1, server.store().where("credits", "userid", "2002").size());
    }

    @Test
    public void lessThanAMinuteStartsNoUpload() throws Exception {
        SpUtils.putShare(app, "RAINDERWATCHTIME", 45);
        // 45 seconds is less than one minute, so no upload service is started and no credit row is
        // written.
        assertNull(reconnect());
        assertTrue(server.store().table("credits").isEmpty());
    }
}
