/*
 * Checks usage logging from MainActivity against a local Server whose clog table is seeded with
 * two rows of another user. After signing in user 1001 and granting the phone-state permission,
 * the test taps through five tabs three times. It waits until ten rows for user 1001 exist, then
 * checks that they share one batch, include the home page fragment and start with app_start. It
 * then opens the home tab, taps its message entry, and waits for a second row with that click id,
 * sent as user 1001 from the home page.
 */
package com.valvotro.commom.tslog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.mainpage.view.MainpageFragment;
import com.valvotro.ewt360.ui.activity.MainActivity;
import com.valvotro.ewt360.user.AccountStorage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.Server;

/**
 * Usage logs as the screens write them: the pages of MainActivity's tabs go to the log server in
 * a batch once ten are pending, and the home page's message entry sends its click at once.
 */
@RunWith(RobolectricTestRunner.class)
public class CLogManagerTest {

    @After
    public void tearDown() {
        ShellTestSupport.resetRouter();
    }

    /**
     * Runs up to 100 rounds of an idle plus a 50 ms sleep, about 5 seconds in all. It returns
     * nothing, so a timeout shows up in the assertions that follow.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void tabPagesGoInABatchAndTheMessageEntrySendsItsClick() throws Exception {
        Server server = Server.start();
        server.store().seed("{\"clog\":[{\"url\":\"home\",\"user\":\"2002\",\"batch\":1},"
                + "{\"click_id\":\"8.100\",\"user\":\"2002\",\"batch\":2}]}");
        Application app = RuntimeEnvironment.getApplication();
        ShellTestSupport.signIn(1001, 3);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] tabs = {R.id.recommend, R.id.mainpage, R.id.all_xinlin, R.id.personal_center, R.id.voluntary};
        // Three rounds over five tabs make fifteen taps, each followed by an idle so the page
        // switch runs before the next tap.
        for (int round = 0; round < 3; round++) {
            for (int tab : tabs) {
                main.findViewById(tab).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        waitFor(() -> server.store().where("clog", "user", "1001").size() >= 10);
        List<JsonObject> pages = server.store().where("clog", "user", "1001");
        // Exactly ten rows are expected. Every clog row with the first row's batch value must
        // number ten as well, so all ten arrived together; the seeded rows use batches 1 and 2.
        assertEquals(10, pages.size());
        assertEquals(10, server.store().where("clog", "batch", pages.get(0).get("batch").getAsString()).size());
        List<String> urls = new ArrayList<>();
        for (JsonObject page : pages) {
            urls.add(page.get("url").getAsString());
        }
        assertTrue(urls.toString(), urls.contains(MainpageFragment.class.getName()));
        assertEquals("app_start", pages.get(0).get("eventType").getAsString());

        main.findViewById(tabs[1]).performClick();
        main.findViewById(R.id.mainpage_tpush).performClick();
        // The seeded row of user 2002 already has click id 8.100, so a count of two means the
        // click was sent. get(1) is taken as the new row.
        waitFor(() -> server.store().where("clog", "click_id", "8.100").size() == 2);
        JsonObject click = server.store().where("clog", "click_id", "8.100").get(1);
        assertEquals("1001", click.get("user").getAsString());
        assertEquals(MainpageFragment.class.getName(), click.get("url").getAsString());
    }
}
