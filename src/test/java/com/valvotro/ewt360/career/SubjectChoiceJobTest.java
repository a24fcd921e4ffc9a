/*
 * Walks the subject-choice main page opened from its route. Its counts come from the store rows of
 * user 1001, the mock-selection tile leads through picking three subjects to a result screen, and
 * the data tile opens a web page for the system's dataurl. The screen array and nextOrNull() let
 * the test wait until a click has started a new activity.
 */
package com.valvotro.ewt360.career;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.GridView;
import android.widget.TextView;

import com.valvotro.ewt360.career.view.activity.MyAnalogSelectionSectionActivity;
import com.valvotro.ewt360.career.view.activity.MyAnalogSelectionSectionResultActivity;
import com.valvotro.ewt360.career.view.activity.OptionMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Server;

/**
 * Subject choice: the main page counts the user's intended majors and favourite combinations;
 * a mock selection of three subjects is stored and its result (the share of majors open to the
 * combination) computed from the stored majors.
 */
@RunWith(RobolectricTestRunner.class)
public class SubjectChoiceJobTest {

    @After
    public void tearDown() {
        CareerJobSupport.stop();
    }

    @Test
    public void mockSelectionIsStoredAndItsResultComputed() throws Exception {
        Server server = CareerJobSupport.login();
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        server.store().seed("{\"subjectSystem\":[{\"title\":\"浙江新高考选科\",\"dataurl\":\"http://subject.example/data\"}],"
                + "\"subjects\":[{\"code\":1,\"name\":\"物理\"},{\"code\":2,\"name\":\"化学\"},{\"code\":3,\"name\":\"生物\"},{\"code\":4,\"name\":\"历史\"}],"
                + "\"subjectGroups\":[{\"groupid\":7,\"groupname\":\"物理+化学+生物\",\"codes\":\"1,2,3\"}],"
                + "\"subjectFavorites\":[{\"userid\":\"1001\",\"groupid\":7},{\"userid\":\"2002\",\"groupid\":7}],"
                + "\"subjectMajors\":[{\"userid\":\"1001\",\"id\":11},{\"userid\":\"1001\",\"id\":12}],"
                + "\"subjectMajorList\":[{\"id\":11,\"subjects\":\"1\"},{\"id\":12,\"subjects\":\"3\"},"
                + "{\"id\":13,\"subjects\":\"\"},{\"id\":14,\"subjects\":\"2,4\"}]}");

        Activity main = CareerJobSupport.open(app, CareerJobSupport.router().build("/career_plann/select_subject_object"));
        assertTrue(main instanceof OptionMainActivity);
        CareerJobSupport.await(main, () -> CareerJobSupport.shows(main, "浙江新高考选科"));
        // Two, from the two subjectMajors rows of user 1001.
        assertTrue(CareerJobSupport.shows(main, "我选择的意向志愿 (2)"));
        // One: of the two subjectFavorites rows for group 7, only one belongs to 1001.
        assertTrue(CareerJobSupport.shows(main, "我收藏的科目组合 (1)"));

        // no mock selection stored yet: the tile opens the selection
        main.findViewById(R.id.monixuanke_line).performClick();
        // A one-element array lets the lambdas below store the activity they find, which a plain
        // local could not, since lambdas need effectively final locals.
        Activity[] screen = new Activity[1];
        CareerJobSupport.await(main, () -> (screen[0] = nextOrNull()) != null);
        assertTrue(screen[0] instanceof MyAnalogSelectionSectionActivity);
        GridView grid = screen[0].findViewById(R.id.gv_subject);
        // Grid positions 0, 1 and 3 are 物理, 化学 and 历史 in seeded order, which leaves 生物 out.
        for (int i : new int[]{0, 1, 3}) {
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.textview).performClick();
        }
        screen[0].findViewById(R.id.tv_submit).performClick();
        // The same slot is reused, so screen[0] now moves on from the selection to its result.
        CareerJobSupport.await(screen[0], () -> (screen[0] = nextOrNull()) != null);
        assertTrue(screen[0] instanceof MyAnalogSelectionSectionResultActivity);
        // 物理+化学+历史 opens majors 11, 13 and 14 of four
        assertEquals("75%", ((TextView) screen[0].findViewById(R.id.baifenbi_tv)).getText().toString());
        // Exactly one check is stored for 1001, so the submit saved it once.
        assertEquals(1, server.store().where("subjectChecks", "userid", "1001").size());
        // No group had codes 1,2,4 before, so the submit created this row, naming it by joining
        // the subject names with +.
        assertEquals("物理+化学+历史", server.store().first("subjectGroups", "codes", "1,2,4").get("groupname").getAsString());

        // the subject data tile opens the stored data page
        main.findViewById(R.id.kemudashuju_line).performClick();
        // nextStarted gives the next started intent for WebContentActivity, or null when none was
        // started.
        android.content.Intent page = com.valvotro.ewt360.ShellTestSupport.nextStarted(com.valvotro.ewt360.ui.activity.WebContentActivity.class);
        assertNotNull("no web page opened", page);
        assertEquals("http://subject.example/data", page.getStringExtra("url"));
    }

    /**
     * Turns next()'s failure into null, so the call can serve as an await condition until an
     * activity has been started.
     */
    private static Activity nextOrNull() {
        try {
            return CareerJobSupport.next();
        } catch (Exception | AssertionError e) {
            return null;
        }
    }
}
