/*
 * Drives the admission query page through to its result page against the test server's seeded
 * rows, then checks what the result's condition filter offers and which rows remain after a pick.
 * Each test logs in, sets the wen/li preference and seeds ROWS in setUp, and stops the server in
 * tearDown. The static helpers run in order: query opens the page and submits a score, openFilter
 * opens the condition panel and waits for its load, offered and pick read or tap its grids, and
 * names reads the list that list locates.
 */
package com.valvotro.ewt360.career;

import static com.valvotro.ewt360.career.CareerJobSupport.await;
import static com.valvotro.ewt360.career.CareerJobSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvotro.commom.account.AccountPrefs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Server;

/** The admission result page's condition filter (its fourth tab): the choices its rows offer, one picked, the rows kept. */
@RunWith(RobolectricTestRunner.class)
public class AdmissionFilterJobTest {

    /**
     * Rows for both tests that seed them: two query types, four first-batch colleges over 2018 and
     * 2017 with lines from 500 to 640, and two 2018 specialty-batch schools sharing one
     * collegeprovince; a score of 600 reaches only 甲大学 (580) and 乙大学 (598) of 2018.
     */
    static final String ROWS = "{\"admissionQueryTypes\":[{\"type\":1,\"provincetype\":1,\"querytype\":\"11\"},"
            + "{\"type\":2,\"provincetype\":1,\"querytype\":\"8\"}],\"admissionColleges\":["
            + "{\"year\":2018,\"pici\":1,\"piciname\":\"本科一批\",\"schoolname\":\"甲大学\",\"toudangscore\":\"580\",\"collegeprovince\":\"2\",\"yuanxiaoleixing\":\"1\",\"professiontype\":\"工学,理学\"},"
            + "{\"year\":2018,\"pici\":1,\"piciname\":\"本科一批\",\"schoolname\":\"乙大学\",\"toudangscore\":\"598\",\"collegeprovince\":\"11\",\"yuanxiaoleixing\":\"6\",\"professiontype\":\"教育学\"},"
            + "{\"year\":2018,\"pici\":1,\"piciname\":\"本科一批\",\"schoolname\":\"丙大学\",\"toudangscore\":\"640\",\"collegeprovince\":\"1\",\"yuanxiaoleixing\":\"2\",\"professiontype\":\"医学\"},"
            + "{\"year\":2017,\"pici\":1,\"piciname\":\"本科一批\",\"schoolname\":\"丁大学\",\"toudangscore\":\"500\",\"collegeprovince\":\"3\",\"yuanxiaoleixing\":\"9\",\"professiontype\":\"法学\"}],"
            + "\"admissionSpecialties\":["
            + "{\"year\":2018,\"pici\":5,\"piciname\":\"专科批\",\"schoolname\":\"戊职院\",\"toudangscore\":\"420\",\"collegeprovince\":\"2\",\"professiontype\":\"护理\"},"
            + "{\"year\":2018,\"pici\":5,\"piciname\":\"专科批\",\"schoolname\":\"己职院\",\"toudangscore\":\"410\",\"collegeprovince\":\"2\",\"professiontype\":\"财会\"}]}";

    private Server server;

    @Before
    public void setUp() throws Exception {
        server = CareerJobSupport.login();
        AccountPrefs.setWl(RuntimeEnvironment.getApplication(), "2");
        server.store().seed(ROWS);
    }

    @After
    public void tearDown() {
        CareerJobSupport.stop();
    }

    /** Queries a score on the admission page (its specialty side when asked) and answers the result page. */
    static Activity query(String score, boolean specialty) throws Exception {
        Activity page = CareerJobSupport.open(RuntimeEnvironment.getApplication(),
                CareerJobSupport.router().build("/career_plann/open_new_college_entrance"));
        // Waiting for the newest year's label means the page's conditions have arrived before the
        // score is typed.
        await(page, () -> shows(page, "2018年"));
        if (specialty) {
            page.findViewById(R.id.right_btn).performClick();
            // Waiting for 专科批 keeps the query from going out with the undergraduate batch still
            // chosen.
            await(page, () -> shows(page, "专科批"));
        }
        ((EditText) page.findViewById(R.id.fragment_query_et)).setText(score);
        page.findViewById(R.id.fragment_query_query_btn).performClick();
        // The result page is the next activity the query button starts, not the query page itself.
        return CareerJobSupport.next();
    }

    /** Opens the filter tab and waits out its 300 ms delay and the answer; answers the condition view. */
    static View openFilter(Activity result) throws Exception {
        result.findViewById(R.id.ll_filter_line).performClick();
        View filter = result.findViewById(R.id.shaixuan_aqc);
        assertTrue(filter.isShown());
        // Advances the main looper's clock past the filter's 300 ms delay; plain idling would not
        // run that delayed task.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        com.valvotro.commom.ui.widget.ProgressLayout loading = filter.findViewById(R.id.progress_layout);
        // Until the progress layout reports done, the grids may still have no adapter.
        await(result, () -> !loading.isLoading());
        return filter;
    }

    /** The texts a condition grid offers. */
    static List<String> offered(View filter, int grid) {
        List<String> texts = new ArrayList<>();
        GridView view = filter.findViewById(grid);
        // A grid with no adapter yet gives an empty list. Each cell is built fresh with getView(i,
        // null, view), so the texts follow adapter order whether or not a cell is on screen.
        for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
            texts.add(((TextView) view.getAdapter().getView(i, null, view).findViewById(R.id.item_query_textview)).getText().toString());
        }
        return texts;
    }

    /** Taps the grid cell with the text, as the user does, then the confirm. */
    static void pick(View filter, int grid, String text) {
        GridView view = filter.findViewById(grid);
        // Unlike offered, this needs the adapter set; every cell whose text matches is clicked on
        // a freshly built view, and if none matches the confirm is still pressed with no choice
        // changed.
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            TextView cell = view.getAdapter().getView(i, null, view).findViewById(R.id.item_query_textview);
            if (text.contentEquals(cell.getText())) {
                cell.performClick();
            }
        }
        filter.findViewById(R.id.condition_submit).performClick();
        // Idling runs the confirm's posted work before the caller starts waiting for the list to
        // change.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The names of the result list's rows, once loaded. */
    static List<String> names(Activity result) throws Exception {
        ListView list = list(result);
        // More items than footers means at least one row has loaded.
        await(result, () -> list.getAdapter() != null && list.getAdapter().getCount() > list.getFooterViewsCount());
        List<String> names = new ArrayList<>();
        for (String text : CareerJobSupport.rows(list)) {
            // Only texts ending in 大学 or 职院 are kept, dropping scores and labels; row order is
            // preserved.
            if (text.endsWith("大学") || text.endsWith("职院")) {
                names.add(text);
            }
        }
        return names;
    }

    static ListView list(Activity result) {
        // The filter panel has a listView of its own, so only direct children of
        // fragment_container's parent are searched; the last child with id listView wins, and null
        // is answered if none has it.
        ViewGroup page = (ViewGroup) result.findViewById(R.id.fragment_container).getParent();
        ListView found = null;
        for (int i = 0; i < page.getChildCount(); i++) {
            found = page.getChildAt(i).getId() == R.id.listView ? (ListView) page.getChildAt(i) : found;
        }
        return found;
    }

    @Test
    public void aProvinceOfferedByTheReachedCollegesKeepsItsColleges() throws Exception {
        Activity result = query("600", false);
        // 乙大学 (598) precedes 甲大学 (580): the higher line first.
        assertEquals(java.util.Arrays.asList("乙大学", "甲大学"), names(result));
        View filter = openFilter(result);
        // what 2018's first-batch colleges that 600 reaches hold: not 丙大学's (640) nor 2017's 丁大学's
        assertEquals(java.util.Arrays.asList("天津", "浙江"), offered(filter, R.id.condition_school_local_grid_view));
        assertEquals(java.util.Arrays.asList("综合", "师范"), offered(filter, R.id.condition_school_type_gridview));
        assertEquals(java.util.Arrays.asList("工学", "理学", "教育学"), offered(filter, R.id.condition_specialty_type_gridview));
        assertFalse(filter.findViewById(R.id.biaohong_line).isShown()); // no row marked isdiff

        pick(filter, R.id.condition_school_local_grid_view, "天津");
        // The filtered list reloads asynchronously; waiting for 乙大学 to leave keeps names from
        // reading the old rows.
        await(result, () -> !CareerJobSupport.rows(list(result)).contains("乙大学"));
        assertEquals(java.util.Arrays.asList("甲大学"), names(result));
    }
}
