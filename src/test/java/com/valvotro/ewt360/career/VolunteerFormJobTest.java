package com.valvotro.ewt360.career;

import static com.valvotro.ewt360.career.CareerJobSupport.await;
import static com.valvotro.ewt360.career.CareerJobSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.valvotro.ewt360.career.view.activity.ConfirmVoluntaryInfoActivity;
import com.valvotro.ewt360.core.route.MemberAccess;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Server;

/** The career job volunteer form: the subjects and rank confirmed are stored and read back. */
@RunWith(RobolectricTestRunner.class)
public class VolunteerFormJobTest {

    @After
    public void tearDown() {
        CareerJobSupport.stop();
    }

    @Test
    public void theConfirmedSubjectsAndRankAreStoredAndReadBackByThePreferencePage() throws Exception {
        Server server = CareerJobSupport.login();
        Application app = RuntimeEnvironment.getApplication();
        MemberAccess.registerAccessRules();
        MemberAccess.setMemberType(3, 0);
        server.store().seed("{\"personalPreferences\":[{\"userid\":1002,\"weici\":800,\"applycity\":\"\",\"cengci\":\"\"},"
                + "{\"userid\":1003,\"weici\":900,\"applycity\":\"\",\"cengci\":\"\"}]}");
        Activity page = CareerJobSupport.open(app, CareerJobSupport.router().build("/career_plann/open_new_zj_college_entrance"));
        assertTrue(page instanceof ConfirmVoluntaryInfoActivity);
        GridView subjects = page.findViewById(R.id.gv_subject);
        for (int i = 0; i < 3; i++) {
            subjects.getAdapter().getView(i, null, subjects).performClick();
        }
        ((EditText) page.findViewById(R.id.et_rank)).setText("1200");
        page.findViewById(R.id.tv_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        await(page, () -> server.store().first("personalPreferences", "userid", "1001") != null);
        JsonObject mine = server.store().first("personalPreferences", "userid", "1001");
        assertEquals(1200, mine.get("weici").getAsInt());
        assertEquals(3, mine.get("subjectrequirecodes").getAsString().split(",").length);
        assertEquals(800, server.store().first("personalPreferences", "userid", "1002").get("weici").getAsInt());
        // the preference page it opens reads the form back
        await(page, page::isFinishing);
        Activity preference = CareerJobSupport.next();
        await(preference, () -> shows(preference, "1200"));
    }

    @Test
    public void myIntentionListsTheMajorsTheUserChose() throws Exception {
        Server server = CareerJobSupport.login();
        server.store().seed("{\"collegeMajors\":["
                + "{\"luquid\":\"12\",\"schoolname\":\"浙江大学\",\"majorname\":\"计算机科学与技术\",\"zhaoshengplan\":\"80\",\"remainplan\":\"20\"},"
                + "{\"luquid\":\"13\",\"schoolname\":\"复旦大学\",\"majorname\":\"临床医学\",\"zhaoshengplan\":\"60\",\"remainplan\":\"5\"},"
                + "{\"luquid\":\"14\",\"schoolname\":\"南京大学\",\"majorname\":\"数学\",\"zhaoshengplan\":\"30\",\"remainplan\":\"1\"}],"
                + "\"collectedVolunteers\":[{\"userid\":\"1001\",\"id\":\"13\"},{\"userid\":\"1001\",\"id\":\"12\"},{\"userid\":\"1002\",\"id\":\"14\"}]}");
        // as the volunteer form's entry starts it
        ConfirmVoluntaryInfoActivity host = org.robolectric.Robolectric.buildActivity(ConfirmVoluntaryInfoActivity.class).get();
        com.valvotro.ewt360.career.view.activity.MyIntentionActivity.start(host);
        Activity mine = CareerJobSupport.next();
        android.support.v7.widget.RecyclerView list = mine.findViewById(R.id.recycler_view);
        await(mine, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(shows(mine, "复旦大学") && !shows(mine, "南京大学"));
    }
}
