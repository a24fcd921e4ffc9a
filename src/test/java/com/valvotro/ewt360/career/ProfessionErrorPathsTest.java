/*
 * Robolectric tests of the profession screens' error and empty paths. A case detail asked for by
 * an id that is not stored shows the error state and loads once the case is inserted and reload is
 * tapped. A major search and a job search that match nothing each show their no-result message.
 * The major tree seed and the majors screen come from MajorTreeJobTest, and the job search screen
 * from JobSearchJobTest.
 */
package com.valvotro.ewt360.career;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.career.view.activity.CaseDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Server;
import standin.Store;

/** The professions' error and empty paths: a case not stored, searches that find nothing. */
@RunWith(RobolectricTestRunner.class)
public class ProfessionErrorPathsTest {

    @After
    public void tearDown() {
        CareerJobSupport.stop();
    }

    @Test
    public void caseNotStoredShowsTheErrorViewAndReloadsOnceItIs() throws Exception {
        Server server = CareerJobSupport.login();
        // Only case 7 of profession 31 is stored, while case 8 is the one requested.
        server.store().seed("{\"professionCases\":[{\"professionid\":31,\"id\":7,\"title\":\"急诊科张医生\",\"introduction\":\"从医十年\"}]}");
        // A FragmentActivity host is used to start the case screen.
        Activity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        CaseDetailActivity.start(host, "儿科李医生", 31, 8); // as the profession's case list starts it
        Activity detail = CareerJobSupport.next();
        ProgressLayout progress = detail.findViewById(R.id.progress_layout);
        // String.valueOf lets the state be compared as text, even before the layout has set one.
        CareerJobSupport.await(detail, () -> "ERROR".equals(String.valueOf(progress.getCurrentState())));

        // Inserting case 8 makes the same request succeed when reload is tapped.
        server.store().insert("professionCases", null, Store.obj("professionid", 31, "id", 8, "title", "儿科李医生", "introduction", "专看儿童"));
        progress.findViewById(R.id.bt_reload).performClick();
        CareerJobSupport.await(detail, () -> CareerJobSupport.shows(detail, "专看儿童"));
    }

    @Test
    public void searchesThatFindNothingSaySo() throws Exception {
        Server server = CareerJobSupport.login();
        server.store().seed(MajorTreeJobTest.TREE);
        Activity majors = MajorTreeJobTest.openMajors();
        ListView left = majors.findViewById(R.id.left_listview);
        CareerJobSupport.await(majors, () -> left.getAdapter() != null && left.getAdapter().getCount() > 0);
        // The search button is looked up under the fragment container, so the majors page's own
        // button is tapped.
        majors.findViewById(R.id.fragment_container).findViewById(R.id.button).performClick(); // the majors page's own search button
        Activity search = CareerJobSupport.next();
        ((EditText) search.findViewById(R.id.cl_search)).setText("律师");
        // Tapping the search text submits the keyword, and no major matches it.
        search.findViewById(R.id.tv_searching).performClick();
        assertTrue(CareerJobSupport.shows(search, "抱歉,没有找到和“律师”相关的专业"));

        // no careers stored: the job search finds none
        Activity jobs = JobSearchJobTest.search("律师");
        // The job search first requests the career tree, and the search is only run once that
        // request has been made.
        CareerJobSupport.await(() -> server.requests().toString().contains("CareerTreeList"));
        CareerJobSupport.await(() -> true);
        jobs.findViewById(R.id.tv_searching).performClick();
        assertTrue(CareerJobSupport.shows(jobs, "抱歉,没有找到和\"律师\"相关的职业"));
        // With no match, the result list is hidden and only the message is shown.
        assertEquals(View.GONE, jobs.findViewById(R.id.listview).getVisibility());
    }
}
