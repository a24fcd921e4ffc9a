/*
 * Opens the library and search fragments straight in their containers, using the extras their
 * start methods put, against the logged-in server's store. One test covers paging twenty rows at a
 * time, with the next page loaded at the list end. Others cover the empty-store message, an empty
 * keyword refused by a toast without any request, and the no-match text with its shortened
 * keyword. One checks that a repeated search is kept once in the history. Two race tests hold a
 * reload's answer back on a latch while the list is dragged, then check that only the new answer's
 * rows show.
 */
package com.valvotro.ewt360.career;

import static com.valvotro.ewt360.career.CareerJobSupport.await;
import static com.valvotro.ewt360.career.CareerJobSupport.shows;
import static com.valvotro.ewt360.career.CollegeListJobTest.count;
import static com.valvotro.ewt360.career.CollegeListJobTest.name;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.LoadingFooter;
import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.career.view.activity.CustomTitleActivity;
import com.valvotro.ewt360.career.view.activity.UniversalActivity;
import com.valvotro.ewt360.career.view.fragment.NewCollegeMessageSortFragment;
import com.valvotro.ewt360.career.view.fragment.SearchCollegeMessageFragment;
import com.valvotro.ewt360.career.widget.expandlistview.ExpandTabView;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Server;

/** The college library's paging and empty view, and the college search's empty result and refused empty keyword. */
@RunWith(RobolectricTestRunner.class)
public class CollegeListRulesTest {

    private Server server;

    @Before
    public void setUp() throws Exception {
        server = CareerJobSupport.login();
    }

    @After
    public void tearDown() {
        ShellTestSupport.resetRouter();
    }

    private Activity library() throws Exception {
        return screen(UniversalActivity.class, "院校信息库", NewCollegeMessageSortFragment.class.getName());
    }

    /** A fragment container started with the extras its static start() puts. */
    private static Activity screen(Class<? extends Activity> host, String title, String fragment) throws Exception {
        // TITLE and FNAME carry the title and the fragment class name that the container shows.
        return CareerJobSupport.launch(new android.content.Intent(RuntimeEnvironment.getApplication(), host)
                .putExtra("TITLE", title).putExtra("FNAME", fragment));
    }

    @Test
    public void libraryLoadsTwentyAPageAndTheNextAtTheListEnd() throws Exception {
        // Twenty-one colleges is one more than a page, so a second page holding exactly one row
        // exists.
        for (int i = 1; i <= 21; i++) {
            server.store().insert("collegeInfos", null, college(i));
        }
        Activity library = library();
        AutoLoadListView list = library.findViewById(R.id.lv_section);
        await(library, () -> list.getAdapter() != null && count(list) == 20);
        // After a full first page the footer is Idle, meaning more rows may still load.
        assertEquals(LoadingFooter.FooterState.Idle, list.getState());
        // Reports first visible item 15 and 6 visible items out of 21 (20 rows plus the footer).
        // Since 15 + 6 = 21, the window reaches the last item, which the list takes as the end and
        // loads the next page.
        list.onScroll(list, 15, 6, list.getAdapter().getCount());
        await(library, () -> count(list) == 21);
        assertEquals("学院21", name(list, 20));
        // With all 21 rows loaded, the footer turns to TheEnd.
        assertEquals(LoadingFooter.FooterState.TheEnd, list.getState());
    }

    @Test
    public void theLibraryDraggedWhileAFilterReloadsShowsTheFilteredColleges() throws Exception {
        for (int i = 1; i <= 20; i++) {
            server.store().insert("collegeInfos", null, college(i));
        }
        Activity library = library();
        AutoLoadListView list = library.findViewById(R.id.lv_section);
        await(library, () -> list.getAdapter() != null && count(list) == 20);
        // Holds the next CollegeList answer so the filter's reload is still pending while the list
        // is dragged.
        CountDownLatch answer = new CountDownLatch(1); // the next answer is on its way until released
        // From here on, every CollegeList request waits for the latch and then answers only
        // college 3, with recordcount 1.
        server.route("/apiapply/CollegeList", (r, s) -> {
            while (answer.getCount() > 0) {
                Thread.yield(); // not await(): a kept-alive connection of an earlier stand-in is served on an interrupted thread
            }
            return "{\"code\":200,\"data\":{\"recordcount\":1,\"list\":[" + college(3) + "]},\"msg\":\"\"}";
        });
        try {
            // the 其他条件 tab: 985 colleges; a frame is drawn and a finger drags the list back and on
            ((ExpandTabView) library.findViewById(R.id.expandtab_province)).getChildAt(3).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            popup.getContentView().findViewById(R.id.tv_college_985).performClick();
            popup.getContentView().findViewById(R.id.tv_make_sure).performClick();
            // Advances the main looper 50 ms so a frame is laid out before the touch stream
            // arrives.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Down at y 200, a move to 400, a move to 0, then up: a drag back and on while the
            // filtered answer is still held.
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 200, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 400, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 50, 0, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 50, 0, 0));
        } finally {
            // Releasing the latch in finally lets the server thread answer even when a step above
            // throws.
            answer.countDown();
        }
        // Once the held answer arrives, the list must hold only the single filtered college, not
        // the twenty from before the filter.
        await(library, () -> count(list) == 1);
        assertEquals("学院3", name(list, 0));
    }

    private static com.google.gson.JsonObject college(int id) {
        // Each row gets the name 学院 plus its id and provinceid 11; the held answers reuse college
        // 3 from here.
        return standin.Store.obj("id", id, "collegename", "学院" + id, "province", "浙江", "provinceid", 11);
    }

    @Test
    public void libraryShowsItsEmptyViewWhenNoCollegeIsStored() throws Exception {
        Activity empty = library();
        // This message is what the library shows when the store holds no college.
        await(empty, () -> shows(empty, "系统未查询到相关数据，请重新选择条件查询"));
        assertEquals(0, count((ListView) empty.findViewById(R.id.lv_section)));
    }

    @Test
    public void searchShowsItsNoMatchTextAndRefusesAnEmptyKeyword() throws Exception {
        server.store().seed(CollegeListJobTest.COLLEGES);
        Activity search = screen(CustomTitleActivity.class, "", SearchCollegeMessageFragment.class.getName());
        TextView field = search.findViewById(R.id.cl_search);
        // Tapping search with the field still empty must show the toast and send nothing.
        search.findViewById(R.id.tv_searching).performClick();
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());

        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); // the click debounce
        field.setText("浙江海洋科技职业学院");
        search.findViewById(R.id.tv_searching).performClick();
        TextView sorry = search.findViewById(R.id.text1);
        await(search, () -> sorry.getText().length() > 0);
        // The keyword has ten characters; the message shows its first nine followed by "...".
        assertEquals("抱歉,没有找到和“浙江海洋科技职业学...”相关的大学", sorry.getText().toString());
        // No college matches the keyword, so the list has no rows.
        assertEquals(0, count((ListView) search.findViewById(R.id.lv_section)));
        // the refused empty keyword asked nothing: one search, one request
        assertEquals(server.requests().toString(), 1, server.requests().stream().filter(q -> q.toLowerCase().contains("/collegelist")).count());
    }

    @Test
    public void aSearchRepeatedWithItsSpacesIsKeptOnceInTheHistory() throws Exception {
        server.store().seed(CollegeListJobTest.COLLEGES);
        Activity search = screen(CustomTitleActivity.class, "", SearchCollegeMessageFragment.class.getName());
        TextView field = search.findViewById(R.id.cl_search);
        ListView found = search.findViewById(R.id.lv_section);
        // The same keyword, which contains a space, is searched twice, with a debounce wait before
        // each tap.
        for (int i = 0; i < 2; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); // the click debounce
            field.setText("北京 大学");
            search.findViewById(R.id.tv_searching).performClick();
            // The spaced keyword still finds exactly one college.
            await(search, () -> count(found) == 1);
        }
        // After two identical searches, the history list holds a single entry.
        assertEquals(1, ((ListView) search.findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void aSearchRunAgainAndDraggedBeforeItsAnswerListsItsColleges() throws Exception {
        // Twenty colleges fill exactly one page for the keyword 学院.
        for (int i = 1; i <= 20; i++) {
            server.store().insert("collegeInfos", null, college(i));
        }
        Activity search = screen(CustomTitleActivity.class, "", SearchCollegeMessageFragment.class.getName());
        ((TextView) search.findViewById(R.id.cl_search)).setText("学院");
        AutoLoadListView found = search.findViewById(R.id.lv_section);
        search.findViewById(R.id.tv_searching).performClick();
        // The first search's full page has to be shown before the held second search starts.
        await(search, () -> count(found) == 20);
        CountDownLatch answer = new CountDownLatch(1); // the next answer is on its way until released
        server.route("/apiapply/CollegeList", (r, s) -> {
            while (answer.getCount() > 0) {
                Thread.yield(); // not await(): a kept-alive connection of an earlier stand-in is served on an interrupted thread
            }
            return "{\"code\":200,\"data\":{\"recordcount\":1,\"list\":[" + college(3) + "]},\"msg\":\"\"}";
        });
        try {
            // 搜索 again; a frame is drawn and a finger drags the found colleges back and on
            shadowOf(Looper.getMainLooper()).idle(); // the click debounce
            // The repeated search fires while its answer is held by the latch.
            search.findViewById(R.id.tv_searching).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            found.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 200, 0));
            found.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 400, 0));
            found.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 50, 0, 0));
            found.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 50, 0, 0));
        } finally {
            answer.countDown();
        }
        // After release, only the held answer's college 3 must remain, not the first search's
        // twenty rows.
        await(search, () -> count(found) == 1);
        assertEquals("学院3", name(found, 0));
    }
}
