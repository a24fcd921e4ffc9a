/*
 * A test of two refusal paths against a seeded Server. First it opens a major's detail for a user
 * who already has 150 collected volunteers, taps choose, and expects the Server's refusal toast,
 * an unchanged button label and an unchanged store. Then it follows the information route, with
 * news kinds seeded but no articles, and waits for the empty-data text.
 */
package com.valvotro.ewt360.career;

import static com.valvotro.ewt360.career.CareerJobSupport.await;
import static com.valvotro.ewt360.career.CareerJobSupport.shows;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.career.view.activity.SpecialtyDetailActivity;
import com.valvotro.ewt360.core.router.Router;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Server;

/** What the career screens show when the stand-in refuses a write or answers empty. */
@RunWith(RobolectricTestRunner.class)
public class CareerErrorPathsTest {

    private Server server;

    @Before
    public void setUp() throws Exception {
        server = CareerJobSupport.login();
    }

    @After
    public void tearDown() {
        ShellTestSupport.resetRouter();
    }

    @Test
    public void aRefusedChoiceShowsItsMessageAndAnEmptyKindItsEmptyView() throws Exception {
        StringBuilder full = new StringBuilder("{\"collegeMajors\":[{\"luquid\":\"12\",\"schoolname\":\"浙江大学\","
                + "\"majorname\":\"软件工程\",\"zhaoshengplan\":\"50\",\"remainplan\":\"--\",\"subjectrequire\":\"不限\",\"requiretext\":\"不限\"}],"
                + "\"collectedVolunteers\":[");
        // Builds 150 volunteers for user 1001, ids 1000 to 1149; the comma is left out before the
        // first so the array is valid JSON.
        for (int i = 0; i < 150; i++) {
            full.append(i == 0 ? "" : ",").append("{\"userid\":\"1001\",\"id\":\"").append(1000 + i).append("\"}");
        }
        // News kinds are seeded with no articles, which the second half relies on.
        server.store().seed(full.append("],\"careerNewsTypes\":[{\"name\":\"政策解读\",\"typeid\":\"1\",\"childnum\":\"10\"},"
                + "{\"name\":\"志愿指南\",\"typeid\":\"2\",\"childnum\":\"10\"}]}").toString());

        // a user with 150 volunteers may not choose another
        SpecialtyDetailActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), "12", false, 34);
        Activity detail = CareerJobSupport.next();
        TextView choose = detail.findViewById(R.id.button3);
        TextView major = detail.findViewById(R.id.specialty_name);
        // Waits until the major has loaded and the button offers choose.
        await(detail, () -> "软件工程".equals(major.getText().toString()) && "选择".equals(choose.getText().toString()));
        choose.performClick();
        // The toast text is the only sign of the refusal, so it is awaited.
        await(() -> "每个用户最多限150个志愿".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("选择", choose.getText().toString());
        // Nothing was stored; the table still holds exactly 150.
        assertEquals(150, server.store().table("collectedVolunteers").size());

        // a news kind with no articles shows the empty view
        Router.getInstance().build("/career_plann/open_information").navigation();
        Activity info = CareerJobSupport.next();
        await(info, () -> shows(info, "亲，暂时没有数据哦~~"));
    }
}
