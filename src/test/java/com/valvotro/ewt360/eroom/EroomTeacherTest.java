/*
 * Opens a teacher's page and the premium zone through their router paths, then checks what those
 * screens build from data seeded into the local Server. The teacher page is a FragmentActivity
 * whose tabs arrive as fragments. The test waits for those tabs, reads the first tab's course
 * list, then clicks follow and watches the server's follows table grow. The premium-zone test
 * moves its ViewPager to the second page before reading that page's list.
 */
package com.valvotro.ewt360.eroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.valvotro.ewt360.core.router.Router;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Server;

/** A teacher's page (the teacher, their recorded courses, following them) and the premium zone. */
@RunWith(RobolectricTestRunner.class)
public class EroomTeacherTest {

    private Server server;

    @Before
    public void setUp() throws Exception {
        server = Server.start();
        EroomJobs.login();
    }

    @After
    public void tearDown() throws Exception {
        EroomJobs.stop(server);
    }

    @Test
    public void aTeachersPageShowsTheirCoursesAndTakesAFollow() throws Exception {
        // Teacher 31 has one follower (user 7) and courses 21 and 23. Course 22 belongs to teacher
        // 33 and must not appear. The follower count of 1 checked below comes from that single
        // follows row.
        server.store().seed("{\"teachers\":[{\"TeacherId\":31,\"RealName\":\"Mr Wu\",\"LiveId\":9},{\"TeacherId\":33,\"RealName\":\"Ms Li\"}],"
                + "\"follows\":[{\"userid\":\"7\",\"TeacherId\":\"31\"},{\"userid\":\"8\",\"TeacherId\":\"33\"}],"
                + "\"courses\":[{\"id\":\"21\",\"title\":\"Vector basics\",\"t\":\"31\"},{\"id\":\"22\",\"title\":\"Vector spaces\",\"t\":\"33\"},"
                + "{\"id\":\"23\",\"title\":\"Poems\",\"t\":\"31\"}]}");
        Router.getInstance().build("/teacher/open_detail").withString("tid", "31").withInt("gotoLibCourse", 0).navigation();
        FragmentActivity page = EroomJobs.next();
        TextView name = (TextView) page.findViewById(R.id.tv_forum_modulename);
        EroomJobs.await("the teacher", () -> name.getText().length() > 0);
        assertEquals("Mr Wu", name.getText().toString());
        assertEquals("粉丝 1人", ((TextView) page.findViewById(R.id.follow_num_tv)).getText().toString());
        // The fragment manager fills as the tabs load. Waiting for three fragments before indexing
        // get(0) keeps the lookup from running on a half-built list.
        EroomJobs.await("the tabs", () -> page.getSupportFragmentManager().getFragments().size() >= 3);
        ListView courses = (ListView) page.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.id_stickynavlayout_innerscrollview);
        EroomJobs.await("the courses", () -> courses.getAdapter() != null && courses.getAdapter().getCount() >= 2);
        List<String> rows = EroomJobs.rows(courses);
        assertTrue(rows.toString(), rows.contains("Vector basics") && rows.contains("Poems") && !rows.contains("Vector spaces"));

        // The follow click adds a second follows row for teacher 31. The seeded row stays at index
        // 0, so get(1) is the new one, and its userid is the logged-in user 1001.
        page.findViewById(R.id.guanzhu_line).performClick();
        EroomJobs.await("the follow", () -> server.store().where("follows", "TeacherId", "31").size() == 2);
        assertEquals("1001", server.store().where("follows", "TeacherId", "31").get(1).get("userid").getAsString());
    }

    @Test
    public void thePremiumZoneListsTheLivesToWatchAgain() throws Exception {
        // LIVES is the shared fixture text from EroomLiveTest. It is wrapped in braces here to
        // form one JSON object.
        server.store().seed("{" + EroomLiveTest.LIVES + "}");
        Router.getInstance().build("/course/open_extreme_zone").navigation();
        FragmentActivity zone = EroomJobs.next();
        EroomJobs.await("the tabs", () -> zone.getSupportFragmentManager().getFragments().size() >= 2);
        ((android.support.v4.view.ViewPager) zone.findViewById(R.id.fragment_extreme_viewpager)).setCurrentItem(1);
        // The second page lists replays only: its rows must include the replay and leave out the
        // live titled Limits live.
        ListView lives = (ListView) zone.getSupportFragmentManager().getFragments().get(1).getView()
                .findViewById(R.id.id_stickynavlayout_innerscrollview);
        EroomJobs.await("the replays", () -> lives.getAdapter() != null && lives.getAdapter().getCount() >= 1);
        List<String> rows = EroomJobs.rows(lives);
        assertTrue(rows.toString(), rows.contains("Essay replay") && !rows.contains("Limits live"));
    }
}
