/*
 * Checks that the input-data page, opened by its router path with type rank and the current rank
 * as EDITNAME, shows that value and writes the edited number to the logged-in user's career
 * profile only. tearDown stops the job support after each test.
 */
package com.valvotro.ewt360.career;

import static com.valvotro.ewt360.career.CareerJobSupport.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Server;

/** The career job input exam data: the rank entered is stored for the user. */
@RunWith(RobolectricTestRunner.class)
public class ExamDataJobTest {

    private Server server;

    @Before
    public void setUp() throws Exception {
        server = CareerJobSupport.login();
    }

    @After
    public void tearDown() {
        CareerJobSupport.stop();
    }

    @Test
    public void theRankEnteredIsStoredForTheUser() throws Exception {
        // Two profiles, so the save can be shown to touch only userid 1001's row.
        server.store().seed("{\"careerProfiles\":[{\"userid\":\"1001\",\"province\":\"浙江\",\"weici\":1200},"
                + "{\"userid\":\"1002\",\"province\":\"江苏\",\"weici\":800}]}");
        // as the personal data page opens it for the rank
        Activity input = CareerJobSupport.open(RuntimeEnvironment.getApplication(), CareerJobSupport.router()
                .build("/career_plann/inputdata_page").withString("type", "rank").withString("EDITNAME", "1200"));
        EditText edit = input.findViewById(R.id.editdata);
        assertEquals("1200", edit.getText().toString());
        edit.setText("3456");
        input.findViewById(R.id.tv_finish).performClick();
        // Waiting on isFinishing lets the save complete before the store is read.
        await(input, input::isFinishing);
        JsonObject mine = server.store().first("careerProfiles", "userid", "1001");
        assertEquals(3456, mine.get("weici").getAsInt());
        // User 1002's row still holds 800, so the update is keyed by the user.
        assertEquals(800, server.store().first("careerProfiles", "userid", "1002").get("weici").getAsInt());
    }
}
