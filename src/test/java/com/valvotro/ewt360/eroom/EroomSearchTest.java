/*
 * Drives the search route end to end against a local Server seeded with courses and teachers. Each
 * test opens the search screen, types words into its box and fires the keyboard's search action,
 * then reads the result screen that EroomJobs hands back. setUp starts the server and logs in
 * before each test, and tearDown stops it, so each test works only on the rows it seeds itself.
 * The helpers must run in order: type needs the activity that openSearch returned.
 */
package com.valvotro.ewt360.eroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.eroom.widget.SearchHistoryView;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Server;

/** Searching courses and teachers from the main page's search route. */
@RunWith(RobolectricTestRunner.class)
public class EroomSearchTest {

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

    /**
     * Builds the route, then takes the activity it started from EroomJobs.next, which is the
     * search screen the caller types into.
     */
    private static Activity openSearch() throws Exception {
        Router.getInstance().build("/search/open_search").navigation();
        return EroomJobs.next();
    }

    private static void type(Activity search, String words) {
        EditText box = (EditText) search.findViewById(R.id.cl_search);
        box.setText(words);
        // setText alone starts no search. The IME_ACTION_SEARCH editor action is what makes the
        // screen read the box and open the result screen.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void typedWordsFindTheirCoursesAndTeacherAndAreKeptInTheHistory() throws Exception {
        // Mr Wu (TeacherId 31) is the t of courses 21 and 23, which gives the "2" expected in his
        // header. Essays matches neither word, and its teacher is Ms Ma, so it must stay out of
        // the rows.
        server.store().seed("{\"courses\":["
                + "{\"id\":\"21\",\"title\":\"Vector basics\",\"teacher\":\"Mr Wu\",\"t\":\"31\",\"km\":2,\"hits\":\"5\",\"score\":90},"
                + "{\"id\":\"22\",\"title\":\"Vector spaces\",\"teacher\":\"Ms Li\",\"km\":2,\"hits\":\"9\",\"score\":80},"
                + "{\"id\":\"23\",\"title\":\"Poems\",\"teacher\":\"Mr Wu\",\"t\":\"31\",\"km\":1,\"hits\":\"1\",\"score\":70},"
                + "{\"id\":\"24\",\"title\":\"Essays\",\"teacher\":\"Ms Ma\",\"km\":1,\"hits\":\"3\",\"score\":60}],"
                + "\"teachers\":[{\"TeacherId\":31,\"RealName\":\"Mr Wu\"},{\"TeacherId\":32,\"RealName\":\"Ms Ma\"}]}");
        Activity search = openSearch();
        type(search, "Wu vector");
        Activity result = EroomJobs.next();
        ListView list = (ListView) result.findViewById(R.id.listView);
        // Waits until the list has at least two header views, the point where the teacher header
        // is in place above the course rows.
        EroomJobs.await("the results", () -> list.getHeaderViewsCount() >= 2);
        List<String> rows = EroomJobs.rows(list);
        // the teacher header (Mr Wu, two recorded courses), then the three courses that hold a word
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Mr Wu", "2", "Vector basics", "Vector spaces", "Poems")));
        assertTrue(rows.toString(), !rows.contains("Essays"));
        // the teacher's header opens their page
        list.getAdapter().getView(1, null, list).performClick();
        // The header at adapter position 1 is built fresh and clicked, and the teacher screen it
        // starts is taken here. Its name view fills in asynchronously, hence the wait.
        Activity teacher = EroomJobs.next();
        TextView name = (TextView) teacher.findViewById(R.id.tv_forum_modulename);
        EroomJobs.await("the teacher", () -> "Mr Wu".contentEquals(name.getText()));

        // the words typed stand in the history when the search opens again
        Activity again = openSearch();
        SearchHistoryView history = (SearchHistoryView) again.findViewById(R.id.main_search_history_view);
        // Exactly one history entry, holding the whole phrase as typed rather than split into
        // words.
        assertEquals(Arrays.asList("Wu vector"), history.getAllLabels());
    }

    @Test
    public void blankWordsAreRefusedAndUnknownWordsShowNoResult() throws Exception {
        Activity search = openSearch();
        // Three spaces count as blank. A toast appears, and nextStartedActivity returning null
        // proves no result screen was started.
        type(search, "   ");
        assertEquals("无效的搜索词", ShadowToast.getTextOfLatestToast());
        assertNull(ShellTestSupport.nextStartedActivity());

        type(search, "nothing");
        Activity result = EroomJobs.next();
        // An unknown word still opens the result screen. There the list is hidden with GONE and
        // the no-result view is made visible.
        EroomJobs.await("the empty result", () -> result.findViewById(R.id.listView).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, result.findViewById(R.id.main_search_no_result).getVisibility());
    }
}
