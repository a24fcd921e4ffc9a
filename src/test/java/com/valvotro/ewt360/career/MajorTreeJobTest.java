/*
 * Opens the majors library through the main page's voluntary tab and checks the stored category
 * tree on the left with the first category's subjects and majors on the right. It also checks that
 * tapping a major opens its introduction, and that search finds majors of the chosen level. A
 * second test reopens the library and checks that the saved tree is used until a new category
 * changes the server's data. tearDown stops the job support after each test.
 */
package com.valvotro.ewt360.career;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.valvotro.ewt360.ui.activity.MainActivity;
import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.career.view.activity.MajorActvity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Server;

/** The majors library from the voluntary-report tab: the stored tree, a major tapped, a major searched. */
@RunWith(RobolectricTestRunner.class)
public class MajorTreeJobTest {

    /**
     * Type 1 roots 1 and 2 hold subjects 11 and 21, and type 2 root 5 holds subject 51. Majors 101
     * and 102 sit under 11, 104 under 21, and 105 (type 2) under 51.
     */
    static final String TREE = "{\"majorTree\":[{\"ID\":1,\"CName\":\"工学\",\"ParID\":0,\"level\":1,\"type\":1},"
            + "{\"ID\":2,\"CName\":\"医学\",\"ParID\":0,\"level\":1,\"type\":1},{\"ID\":5,\"CName\":\"电子信息大类\",\"ParID\":0,\"level\":1,\"type\":2},"
            + "{\"ID\":11,\"CName\":\"计算机类\",\"ParID\":1,\"level\":2,\"type\":1},{\"ID\":21,\"CName\":\"临床医学类\",\"ParID\":2,\"level\":2,\"type\":1},"
            + "{\"ID\":51,\"CName\":\"计算机大类\",\"ParID\":5,\"level\":2,\"type\":2}],"
            + "\"majors\":[{\"ID\":101,\"MajorName\":\"软件工程\",\"XueKeID\":11,\"type\":1},{\"ID\":102,\"MajorName\":\"网络工程\",\"XueKeID\":11,\"type\":1},"
            + "{\"ID\":104,\"MajorName\":\"临床医学\",\"XueKeID\":21,\"type\":1},{\"ID\":105,\"MajorName\":\"软件技术\",\"XueKeID\":51,\"type\":2}]}";

    @After
    public void tearDown() {
        CareerJobSupport.stop();
    }

    /**
     * Reaches the library the way a user does: through the main activity's voluntary tab, then the
     * library entry.
     */
    static Activity openMajors() throws Exception {
        MainActivity main = CareerJobSupport.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(com.valvotro.ewt360.R.id.voluntary).performClick();
        // The entry only exists once the tab's content is in, so it is waited for before the
        // click.
        CareerJobSupport.await(main, () -> main.findViewById(R.id.professional_library) != null);
        main.findViewById(R.id.professional_library).performClick();
        Activity majors = CareerJobSupport.next();
        assertTrue(majors instanceof MajorActvity);
        return majors;
    }

    @Test
    public void majorTreeIsShownAndItsMajorsOpen() throws Exception {
        Server server = CareerJobSupport.login();
        server.store().seed(TREE);
        Activity majors = openMajors();
        ListView left = majors.findViewById(R.id.left_listview);
        ExpandableListView right = majors.findViewById(R.id.right_listview);
        // Waiting for rows lets the tree arrive before the lists are read.
        CareerJobSupport.await(majors, () -> left.getAdapter() != null && left.getAdapter().getCount() > 0);
        // undergraduate categories on the left, the first one's subjects and majors on the right
        assertEquals(java.util.Arrays.asList("工学", "医学"), CareerJobSupport.rows(left));
        // Subject 11 of the first root, followed by its majors 101 and 102.
        assertEquals(java.util.Arrays.asList("计算机类", "软件工程", "网络工程"), CareerJobSupport.rows(right));

        // a major tapped opens its introduction
        right.getExpandableListAdapter().getChildView(0, 0, false, null, right).findViewById(R.id.item_job_right_tv).performClick();
        Intent page = ShellTestSupport.nextStarted(com.valvotro.ewt360.ui.activity.WebContentActivity.class);
        assertTrue(page.getStringExtra("url").contains("MajorIntroduction?ID=101&token=token-1001"));

        // a search finds the stored majors of the chosen level
        majors.findViewById(R.id.fragment_container).findViewById(R.id.button).performClick(); // the majors page's own search button
        Activity search = CareerJobSupport.next();
        ((EditText) search.findViewById(R.id.cl_search)).setText("软件");
        search.findViewById(R.id.tv_searching).performClick();
        ListView found = search.findViewById(R.id.left_listview);
        // Among type 1 majors only 101 contains the keyword; 105 is type 2.
        assertEquals(java.util.Arrays.asList("软件工程"), CareerJobSupport.rows(found));
        CareerJobSupport.await(() -> true); // the click guard lets the next click through
        search.findViewById(R.id.specialty).performClick();
        // Switching to the other level runs the same keyword over type 2 majors, so only 105 is
        // found.
        assertEquals(java.util.Arrays.asList("软件技术"), CareerJobSupport.rows(found));
        assertFalse(CareerJobSupport.shows(search, "没有找到"));
    }

    @Test
    public void savedTreeServesWhileItsVersionHolds() throws Exception {
        Server server = CareerJobSupport.login();
        server.store().seed(TREE);
        Activity first = org.robolectric.Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        // The first open fetches and saves the tree; its two type 1 roots give a count of 2.
        assertEquals(2, reopen(first).getCount()); // as the tab's entry starts it
        // opened again: the stand-in sends no lists for the version the app holds, the saved tree shows
        assertEquals(java.util.Arrays.asList("工学", "医学"), CareerJobSupport.rows(reopen(first)));
        // a category added changes the version: the new tree is fetched and saved
        server.store().insert("majorTree", null, standin.Store.obj("ID", 3, "CName", "法学", "ParID", 0, "level", 1, "type", 1));
        assertEquals(java.util.Arrays.asList("工学", "医学", "法学"), CareerJobSupport.rows(reopen(first)));
    }

    /**
     * Starts the library from the given activity and returns its left list once the page has both
     * loaded rows and made at least one new server request.
     */
    private static ListView reopen(Activity from) throws Exception {
        // Counting requests before the launch makes the wait below require a request from this
        // open.
        int before = Server.current().requests().size();
        MajorActvity.launch(from);
        Activity majors = CareerJobSupport.next();
        ListView left = majors.findViewById(R.id.left_listview);
        CareerJobSupport.await(majors, () -> Server.current().requests().size() > before && left.getAdapter() != null && left.getCount() > 0);
        return left;
    }
}
