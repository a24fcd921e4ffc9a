/*
 * Checks the app's event tracking against a local test Server. Each test starts the server, signs
 * in user 1001 with ShellTestSupport.signIn, broadcasts a connectivity change and builds
 * MainActivity. It then clicks views and polls the server's events table. Polling moves the paused
 * main Looper forward with idle or idleFor and sleeps the test thread so work off the main thread
 * can run. Every poll stops after 100 rounds, so a missing event ends in the assert that follows
 * rather than a hang. The first test seeds config, black list and clock rows. The last routes
 * every request to a 500 answer, then starts a second Server.
 */
package com.valvotro.moses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.eroom.view.fragment.RecommendFragment;
import com.valvotro.ewt360.ui.activity.MainActivity;
import com.valvotro.ewt360.user.AccountStorage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import standin.Server;

/**
 * Moses as EwtApplication starts it: its remote data (config, black list, server time) comes from
 * the stand-in on the retry that follows the start-up attempt, and the page events of MainActivity's
 * tabs reach the collector in batches of the configured size, stamped with the server's time,
 * without the black-listed page.
 */
@RunWith(RobolectricTestRunner.class)
public class MosesTest {

    @After
    public void tearDown() {
        // Runs after each test, whatever it started.
        ShellTestSupport.resetRouter();
    }

    @Test
    public void tabPagesGoInConfiguredBatchesWithServerTimeAndWithoutBlackListedPages() throws Exception {
        Server server = Server.start();
        long serverNow = 1500000000000L;
        server.store().seed("{\"moses_config\":[{\"appType\":\"android\",\"intervalTime\":1000,\"pageRowLimit\":2,"
                + "\"batchPageRowLimit\":2},{\"appType\":\"ios\",\"pageRowLimit\":500,\"batchPageRowLimit\":500}],"
                + "\"moses_blacklist\":[{\"url\":\"" + RecommendFragment.class.getName() + "\"},"
                + "{\"url\":\"home_mainpage\",\"serviceLine\":\"other\"}],"
                + "\"clock\":[{\"name\":\"server\",\"now\":" + serverNow + "}]}");
        Application app = RuntimeEnvironment.getApplication();
        ShellTestSupport.signIn(1001, 3);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The start-up requests went out before the stand-in ran; their retry comes 30 s later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // Polls at most 100 × 50 ms (5 s) until three requests to the collector's get path have
        // been recorded.
        for (int i = 0; i < 100 && server.requests().stream().filter(r -> r.contains("collect.example/get")).count() < 3; i++) {
            Thread.sleep(50);
        }
        // A further pause after the third request, before MainActivity is built.
        Thread.sleep(300);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] tabs = {R.id.recommend, R.id.mainpage, R.id.all_xinlin, R.id.personal_center, R.id.voluntary};
        for (int tab : tabs) {
            main.findViewById(tab).performClick();
            // Advances 2 s of main-Looper time per tab, twice the seeded intervalTime of 1000.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        List<JsonObject> pages = server.store().where("events", "event_type", "page");
        for (int i = 0; i < 100 && pages.size() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
            pages = server.store().where("events", "event_type", "page");
        }
        assertTrue(pages.toString(), pages.size() >= 3);
        Map<String, Integer> batches = new HashMap<>();
        boolean mainpage = false;
        for (JsonObject page : pages) {
            String url = page.get("url").getAsString();
            assertFalse(url, url.equals(RecommendFragment.class.getName()));
            mainpage |= url.equals("home_mainpage");
            long ts = page.get("ts").getAsLong();
            assertTrue(String.valueOf(ts), ts >= serverNow && ts < serverNow + 600000);
            batches.merge(page.get("batch").getAsString(), 1, Integer::sum);
        }
        assertTrue(mainpage);
        // Relies on the store's row order: the third stored page must have this url.
        assertEquals("fm_list_home_page", pages.get(2).get("url").getAsString());
        for (int size : batches.values()) {
            assertTrue(batches.toString(), size <= 2);
        }
        // Searches every event type, not only page rows, for the black-listed class name.
        assertEquals(0, server.store().where("events", "url", RecommendFragment.class.getName()).size());
    }

    @Test
    public void clicksOnTheHomeMessageButtonReachTheCollector() throws Exception {
        Server server = Server.start();
        ShellTestSupport.signIn(1001, 3);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 10; i++) {
            // Ten taps on the same button. Only the first stored click row is checked below.
            main.findViewById(R.id.mainpage_tpush).performClick();
        }
        List<JsonObject> clicks = server.store().where("events", "event_type", "click");
        for (int i = 0; i < 100 && clicks.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
            clicks = server.store().where("events", "event_type", "click");
        }
        assertFalse(clicks.isEmpty());
        assertEquals("8.100", clicks.get(0).get("click_id").getAsString());
    }

    @Test
    public void clicksTheCollectorRefusesAreSentAgainLater() throws Exception {
        Server refusing = Server.start();
        AtomicInteger refused = new AtomicInteger();
        // Answers 500 with an empty body to every request. It counts only requests whose log
        // parameter starts with "[", that is, those carrying a batch.
        refusing.route("/", (request, store) -> {
            if (request.param("log", "").startsWith("[")) {
                refused.incrementAndGet();
            }
            return new Server.Reply(500, "text/plain", new byte[0]);
        });
        ShellTestSupport.signIn(1001, 3);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 10; i++) {
            main.findViewById(R.id.mainpage_tpush).performClick();
        }
        for (int i = 0; i < 100 && refused.get() == 0; i++) {
            // idle() runs only tasks that are already due and moves no Looper time forward, so
            // this loop waits for the first refused send.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(refused.get() > 0);
        // the refused batch stays stored and goes out again after the back-off delay
        Server server = Server.start();
        List<JsonObject> clicks = server.store().where("events", "event_type", "click");
        for (int i = 0; i < 100 && clicks.isEmpty(); i++) {
            // Up to 100 rounds of 1 s Looper time each, leaving room for the retry's delay.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
            clicks = server.store().where("events", "event_type", "click");
        }
        assertFalse(clicks.isEmpty());
    }
}
