/*
 * Robolectric tests of the 3D campus screens. The colleges the screens list and search come from
 * the maps3DColleges table. The list screen opens the search screen, where a keyword search shows
 * a count and matches, and a tap on a match starts the panorama screen. Other tests check paging
 * by a pull-up on the results and the fuzzy suggestions that appear while typing. tearDown only
 * resets the router, with no stop call.
 */
package com.valvotro.ewt360.career;

import static com.valvotro.ewt360.career.CareerJobSupport.await;
import static com.valvotro.ewt360.career.CareerJobSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.career.view.activity.PanoramicMapListActivity;
import com.valvotro.ewt360.career.view.activity.PanoramicMapShowActivity;
import com.valvotro.ewt360.career.view.activity.School3DSearchActivity;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Server;

/**
 * The career job 3D campus panorama: the list and the search from the stand-in; the panorama
 * itself stops where the Baidu stand-in finds no place (its gate), and the screen shows its error.
 */
@RunWith(RobolectricTestRunner.class)
public class PanoramaJobTest {

    /**
     * Set by setUp from login, and used to seed maps3DColleges and, in one test, to override a
     * route.
     */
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
    public void listSearchAndShowACampus() throws Exception {
        // Of the three colleges seeded, two have 浙江 in their names; the second has an empty city.
        server.store().seed("{\"maps3DColleges\":["
                + "{\"collegename\":\"浙江大学\",\"provincename\":\"浙江\",\"cityname\":\"杭州\",\"imageurl\":\"http://img.edu.example/zju.png\"},"
                + "{\"collegename\":\"浙江工业大学\",\"provincename\":\"浙江\",\"cityname\":\"\",\"imageurl\":\"http://img.edu.example/zjut.png\"},"
                + "{\"collegename\":\"复旦大学\",\"provincename\":\"上海\",\"cityname\":\"上海\",\"imageurl\":\"http://img.edu.example/fdu.png\"}]}");
        // as the career tab's 3D entry opens it
        Activity list = CareerJobSupport.launch(PanoramicMapListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PanoramicMapListActivity.class));
        RecyclerView colleges = list.findViewById(R.id.recylerview);
        // Waits until the adapter is attached and rows are laid out, since text checks only see
        // laid-out views.
        await(list, () -> colleges.getAdapter() != null && colleges.getChildCount() > 0);
        assertEquals(3, colleges.getAdapter().getItemCount());
        assertTrue(shows(list, "浙江大学"));

        // the search finds the colleges whose name holds the keyword
        list.findViewById(R.id.button).performClick();
        Activity search = CareerJobSupport.next();
        EditText input = search.findViewById(R.id.cl_search);
        input.setText("浙江");
        // Sends the keyboard's search action, which is what submits the keyword.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.findViewById(R.id.school_recycler_view);
        // The count text should say 2, matching the two names that contain 浙江, and the results
        // must be laid out before a row is tapped.
        await(search, () -> shows(search, "共2所高校") && found.getChildCount() > 0);
        assertEquals(2, found.getAdapter().getItemCount());
        assertFalse(shows(search, "复旦大学"));

        // a campus opens its panorama, which the Baidu stand-in cannot find
        found.getChildAt(0).performClick();
        Intent show = ShellTestSupport.nextStartedActivity();
        assertEquals("杭州", show.getStringExtra("city"));
        // The intent is launched by hand, because the tap only records the intent without starting
        // the activity.
        Activity panorama = CareerJobSupport.launch(PanoramicMapShowActivity.class, show);
        // No place is found for the college, so the panorama screen shows its not-found message.
        await(panorama, () -> shows(panorama, "未查找到'浙江大学'相关3D景点"));

        // a later search that matches no college says so, in place of the earlier count and list
        input.setText("清华");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The same search screen is reused, so the earlier count and list must give way to the
        // no-result message.
        await(search, () -> shows(search, "没有找到相关的院校"));
        assertFalse(shows(search, "共2所高校"));
        assertFalse(found.isShown());
    }

    @Test
    public void aFurtherPageWithoutItsListKeepsTheSchoolsShown() throws Exception {
        // Two matching colleges are seeded, enough for one page of results.
        server.store().seed("{\"maps3DColleges\":[{\"collegename\":\"浙江大学\",\"provincename\":\"浙江\",\"cityname\":\"杭州\"},"
                + "{\"collegename\":\"浙江工业大学\",\"provincename\":\"浙江\",\"cityname\":\"杭州\"}]}");
        Activity search = CareerJobSupport.launch(School3DSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), School3DSearchActivity.class));
        EditText input = search.findViewById(R.id.cl_search);
        input.setText("浙江");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.findViewById(R.id.school_recycler_view);
        await(search, () -> shows(search, "共2所高校") && found.getChildCount() > 0);

        // further pages come with the count and no list; pulled up at the end again, the next is asked
        List<Integer> pages = new CopyOnWriteArrayList<>();
        // From here on, each request to this route records its page parameter (1 when absent) and
        // answers with a record count of 2 and no list.
        server.route("/apiapply/Maps3DCollege", (r, s) -> {
            pages.add(r.intParam("page", 1));
            return "{\"code\":200,\"data\":{\"recordcount\":2},\"msg\":\"\"}";
        });
        List<Throwable> crashes = new CopyOnWriteArrayList<>(); // what would end the app
        // Collects RxJava errors that would otherwise crash the app, so the test can assert there
        // were none; the finally block restores the default handler for later tests.
        RxJavaPlugins.setErrorHandler(crashes::add);
        View more = search.findViewById(R.id.school_swipe_refresh);
        try {
            // Each poll sends a down at y 300 and an up at y 100, an upward drag on the refresh
            // view. Polling stops once page 3 has been asked for, which shows that a further pull
            // still asks after a page that came back without a list.
            await(search, () -> {
                more.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 300, 0));
                more.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 100, 0));
                return pages.contains(3);
            });
        } finally {
            RxJavaPlugins.reset();
        }
        assertEquals("[]", crashes.toString());
        // The two schools first shown stay in place after the pages without lists.
        assertEquals(2, found.getAdapter().getItemCount());
    }

    @Test
    public void typingAfterATappedSuggestionStillGetsSuggestions() throws Exception {
        server.store().seed("{\"maps3DColleges\":[{\"collegename\":\"浙江大学\",\"provincename\":\"浙江\",\"cityname\":\"杭州\"},"
                + "{\"collegename\":\"复旦大学\",\"provincename\":\"上海\",\"cityname\":\"上海\"}]}");
        Activity search = CareerJobSupport.launch(School3DSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), School3DSearchActivity.class));
        EditText input = search.findViewById(R.id.cl_search);
        RecyclerView suggestions = search.findViewById(R.id.fuzzy_recycler_view);
        // Typing alone, without a search action, brings up the fuzzy suggestions.
        input.setText("浙江");
        await(search, () -> suggestions.isShown() && suggestions.getChildCount() > 0);
        // The tap fills the field and runs the search, and the count of 1 confirms it.
        suggestions.getChildAt(0).performClick(); // sets 浙江大学 and searches it
        await(search, () -> shows(search, "共1所高校"));

        input.setText("复旦");
        // Typing again after the tap must show suggestions once more, now for the new text.
        await(search, () -> suggestions.isShown() && shows(search, "复旦大学"));
    }
}
