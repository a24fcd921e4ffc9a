/*
 * Checks that the intention page lists only the logged-in user's chosen majors. It seeds three
 * college majors and collected volunteers for two users, then starts MyIntentionActivity from a
 * confirm-page host. It waits for the RecyclerView to fill and compares the item count and the
 * school names shown.
 */
package com.valvotro.ewt360.career;

import static com.valvotro.ewt360.career.CareerJobSupport.await;
import static com.valvotro.ewt360.career.CareerJobSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valvotro.ewt360.career.view.activity.ConfirmVoluntaryInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Server;

/** The career job volunteer form: my intention lists the user's chosen majors (the confirm page's chain: VolunteerListJobTest). */
@RunWith(RobolectricTestRunner.class)
public class VolunteerFormJobTest {

    @After
    public void tearDown() {
        CareerJobSupport.stop();
    }

    @Test
    public void myIntentionListsTheMajorsTheUserChose() throws Exception {
        Server server = CareerJobSupport.login();
        // User 1001 owns rows 13 and 12 and user 1002 owns 14, so two items are expected: the
        // school of major 13 shown and the school of major 14 absent.
        server.store().seed("{\"collegeMajors\":["
                + "{\"luquid\":\"12\",\"schoolname\":\"浙江大学\",\"majorname\":\"计算机科学与技术\",\"zhaoshengplan\":\"80\",\"remainplan\":\"20\"},"
                + "{\"luquid\":\"13\",\"schoolname\":\"复旦大学\",\"majorname\":\"临床医学\",\"zhaoshengplan\":\"60\",\"remainplan\":\"5\"},"
                + "{\"luquid\":\"14\",\"schoolname\":\"南京大学\",\"majorname\":\"数学\",\"zhaoshengplan\":\"30\",\"remainplan\":\"1\"}],"
                + "\"collectedVolunteers\":[{\"userid\":\"1001\",\"id\":\"13\"},{\"userid\":\"1001\",\"id\":\"12\"},{\"userid\":\"1002\",\"id\":\"14\"}]}");
        // as the volunteer form's entry starts it
        ConfirmVoluntaryInfoActivity host = org.robolectric.Robolectric.buildActivity(ConfirmVoluntaryInfoActivity.class).get();
        // The host is built with get() and never created, so it only serves as the caller that
        // start() launches from.
        com.valvotro.ewt360.career.view.activity.MyIntentionActivity.start(host);
        Activity mine = CareerJobSupport.next();
        android.support.v7.widget.RecyclerView list = mine.findViewById(R.id.recycler_view);
        // The wait only requires a non-null adapter with some items, so data has arrived; the
        // exact count is checked after.
        await(mine, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(shows(mine, "复旦大学") && !shows(mine, "南京大学"));
    }
}
