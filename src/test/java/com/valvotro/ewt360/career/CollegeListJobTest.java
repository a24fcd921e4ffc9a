/*
 * Reaches the college library as a user does: MainActivity's voluntary tab, then its library
 * entry, which opens a UniversalActivity listing the seeded colleges. The test checks the list
 * order and badges, the four filter tab titles, and narrowing by the location popup. It then
 * checks the search screen opened from the library's button, whose results must contain the
 * keyword and come from a CollegeList request. COLLEGES, count and name are shared with
 * CollegeListRulesTest.
 */
package com.valvotro.ewt360.career;

import static com.valvotro.ewt360.career.CareerJobSupport.await;
import static com.valvotro.ewt360.career.CareerJobSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.career.view.activity.CustomTitleActivity;
import com.valvotro.ewt360.career.view.activity.UniversalActivity;
import com.valvotro.ewt360.career.widget.expandlistview.ExpandTabView;
import com.valvotro.ewt360.ui.activity.MainActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Server;

/** The college library (the voluntary tab's 院校信息库 entry) and its search, through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CollegeListJobTest {

    private Server server;

    @Before
    public void setUp() throws Exception {
        server = CareerJobSupport.login();
    }

    @After
    public void tearDown() {
        ShellTestSupport.resetRouter();
    }

    /**
     * The ids are seeded out of order (12, 3, 7), so a list in id order reads 3, 7, 12. Two
     * colleges have provinceid 11 and one has provinceid 1, which lets the location filter drop
     * exactly one row.
     */
    static final String COLLEGES = "{\"collegeInfos\":["
            + "{\"id\":12,\"collegename\":\"浙江工业大学\",\"province\":\"浙江\",\"provinceid\":11,\"cengci\":\"本科\",\"banxue\":1,\"provincialkey\":true},"
            + "{\"id\":3,\"collegename\":\"浙江大学\",\"province\":\"浙江\",\"provinceid\":11,\"cengci\":\"本科\",\"banxue\":1,\"is985\":true,\"is211\":true},"
            + "{\"id\":7,\"collegename\":\"北京大学\",\"province\":\"北京\",\"provinceid\":1,\"cengci\":\"本科\",\"banxue\":1,\"is985\":true}]}";

    @Test
    public void collegeLibraryListsFiltersAndSearchesTheStoredColleges() throws Exception {
        server.store().seed(COLLEGES);
        MainActivity main = CareerJobSupport.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(com.valvotro.ewt360.R.id.voluntary).performClick();
        // The voluntary tab's content is attached only after the click, so this waits before
        // touching the entry view.
        await(main, () -> main.findViewById(R.id.college_library) != null);
        main.findViewById(R.id.college_library).performClick();
        Activity library = CareerJobSupport.next();
        assertTrue(library instanceof UniversalActivity);
        ListView list = library.findViewById(R.id.lv_section);
        // The adapter is set asynchronously; the wait needs it non-null and holding exactly the
        // three colleges, loading footer excluded.
        await(library, () -> list.getAdapter() != null && count(list) == 3);
        // in id order, each with its badges
        assertEquals("浙江大学", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.collegename)).getText().toString());
        // College 3 is seeded with is985 true, so its 985 badge must be visible.
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.name_985).getVisibility());
        // Rows 1 and 2 follow in id order: 7, then 12.
        assertEquals(Arrays.asList("北京大学", "浙江工业大学"), Arrays.asList(name(list, 1), name(list, 2)));
        // the filter tabs read their words
        for (String tab : new String[]{"院校层次", "所在地", "院校类型", "其他条件"}) {
            assertTrue(tab, CareerJobSupport.shows(library, tab));
        }

        // the 所在地 tab: 浙江 (the eleventh province)
        ((ExpandTabView) library.findViewById(R.id.expandtab_province)).getChildAt(1).performClick();
        PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView provinces = popup.getContentView().findViewById(R.id.listView);
        // Adapter position 10 is the eleventh province row. Choosing it must keep the two
        // provinceid 11 colleges and drop college 7.
        provinces.getAdapter().getView(10, null, provinces).performClick();
        // The list reloads asynchronously after the choice, so this waits for the count to fall to
        // 2.
        await(library, () -> count(list) == 2);
        assertEquals(Arrays.asList("浙江大学", "浙江工业大学"), Arrays.asList(name(list, 0), name(list, 1)));

        // the search screen: the colleges whose name holds the keyword
        library.findViewById(R.id.button).performClick();
        Activity search = CareerJobSupport.next();
        assertTrue(search instanceof CustomTitleActivity);
        assertEquals("输入你想了解的院校", ((TextView) search.findViewById(R.id.cl_search)).getHint().toString());
        ((TextView) search.findViewById(R.id.cl_search)).setText("大学");
        search.findViewById(R.id.tv_searching).performClick();
        ListView found = search.findViewById(R.id.lv_section);
        // The keyword 大学 occurs in all three names, so all three are found.
        await(search, () -> count(found) == 3);
        ((TextView) search.findViewById(R.id.cl_search)).setText("浙江大");
        search.findViewById(R.id.tv_searching).performClick();
        // The keyword 浙江大 occurs only in 浙江大学; 浙江工业大学 lacks that run of characters, so one college
        // is left.
        await(search, () -> count(found) == 1);
        assertEquals("浙江大学", name(found, 0));
        // The logged requests are the failure message, and the search must have gone through a
        // CollegeList request.
        assertTrue(server.requests().toString(), server.requests().toString().contains("CollegeList"));
    }

    /** The colleges a list shows (its rows without the loading footer). */
    static int count(ListView list) {
        // The ListView's adapter also counts header and footer views, so both are subtracted. For
        // example, three colleges plus the loading footer give 4 - 0 - 1 = 3.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static String name(ListView list, int i) {
        // Builds a fresh row through getView, so rows not on screen can be read too. The index is
        // an adapter position, so any header rows would come first.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.collegename)).getText().toString();
    }
}
