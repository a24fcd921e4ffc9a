/*
 * Reaches the preference screen the way a user does, through the main page and the majors step's
 * filter bar, and checks it against user 1001's subjectPreferences rows. cengci holds level codes
 * and applycity province codes, both comma separated. The screen marks them selected, adds new
 * picks after the stored ones, and saves on make_sure. provinces() reads which grid items are
 * selected by asking the adapter for fresh views.
 */
package com.valvotro.ewt360.career;

import static com.valvotro.ewt360.career.CareerJobSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;

import com.valvotro.ewt360.career.view.activity.CareerSelectSubjectPreferenceActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Server;

/**
 * Subject preferences: opened from the filter bar of the majors' step, the user's stored levels
 * and provinces are shown; a change is kept in the store and the page closes once read back.
 */
@RunWith(RobolectricTestRunner.class)
public class SubjectPreferenceJobTest {

    @After
    public void tearDown() {
        CareerJobSupport.stop();
    }

    /** Opens the preference page as the filter bar's preference entry does. */
    private static Activity preferences(Server server, String seed) throws Exception {
        server.store().seed(seed);
        Activity main = CareerJobSupport.open(RuntimeEnvironment.getApplication(),
                CareerJobSupport.router().build("/career_plann/select_subject_object"));
        main.findViewById(R.id.yixiangxuanke_line).performClick();
        Activity majors = CareerJobSupport.next();
        // The filter bar is clicked as soon as the majors step is started, without waiting on its
        // list.
        majors.findViewById(R.id.ll_filter_line).performClick();
        Activity screen = CareerJobSupport.next();
        assertTrue(screen instanceof CareerSelectSubjectPreferenceActivity);
        return screen;
    }

    private static List<String> provinces(Activity screen) {
        // The province grid is looked up inside the college-area container.
        GridView grid = (GridView) screen.findViewById(R.id.gridview_college_area).findViewById(R.id.grid_select_college_province);
        List<String> chosen = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            android.widget.TextView item = grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_personal_preference_item);
            // An item counts as chosen only when its view is in the selected state.
            if (item.isSelected()) {
                chosen.add(item.getText().toString());
            }
        }
        return chosen;
    }

    @Test
    public void storedPreferenceIsShownAndAChangeKept() throws Exception {
        Server server = CareerJobSupport.login();
        // 1001 has levels 1 and 3 and provinces 11 and 15. 2002's row checks that other users'
        // rows are left as they are.
        Activity screen = preferences(server, "{\"subjectPreferences\":[{\"userid\":\"1001\",\"cengci\":\"1,3\",\"applycity\":\"11,15\"},"
                + "{\"userid\":\"2002\",\"cengci\":\"2\",\"applycity\":\"5\"}]}");
        // Waiting on tv_985 means the stored levels have been applied.
        await(screen, () -> screen.findViewById(R.id.tv_985).isSelected());
        assertTrue(screen.findViewById(R.id.tv_benke).isSelected());
        // cengci 1,3 selects tv_benke and tv_985, while tv_211, saved below as code 2, stays off.
        assertFalse(screen.findViewById(R.id.tv_211).isSelected());
        // Province codes 11 and 15 show as 浙江 and 山东.
        assertEquals(java.util.Arrays.asList("浙江", "山东"), provinces(screen));

        // 211 and 上海 added
        screen.findViewById(R.id.tv_211).performClick();
        GridView grid = screen.findViewById(R.id.grid_select_college_province);
        // Position 8 is 上海, saved below as province code 9.
        grid.getAdapter().getView(8, null, grid).findViewById(R.id.tv_personal_preference_item).performClick();
        screen.findViewById(R.id.make_sure).performClick();
        // The page finishes only after the save has been read back.
        await(screen, screen::isFinishing);
        // New codes go after the stored ones: 1,3 plus 2 gives 1,3,2.
        assertEquals("1,3,2", server.store().first("subjectPreferences", "userid", "1001").get("cengci").getAsString());
        // Likewise 11,15 plus 9 gives 11,15,9.
        assertEquals("11,15,9", server.store().first("subjectPreferences", "userid", "1001").get("applycity").getAsString());
        // 2002's row keeps its 5.
        assertEquals("5", server.store().first("subjectPreferences", "userid", "2002").get("applycity").getAsString());
    }

    /**
     * Nothing stored: no limit on levels and the grid's first entry; with that entry taken off no
     * province is left, and the page refuses to save.
     */
    @Test
    public void noProvinceChosenIsRefused() throws Exception {
        Server server = CareerJobSupport.login();
        // Only 2002 has a row, so 1001 starts with nothing stored.
        Activity screen = preferences(server, "{\"subjectPreferences\":[{\"userid\":\"2002\",\"cengci\":\"2\",\"applycity\":\"5\"}]}");
        // With nothing stored, the level defaults to tv_no_limit.
        await(screen, () -> screen.findViewById(R.id.tv_no_limit).isSelected());
        // The grid's first entry, 北京, is selected by default.
        assertEquals(java.util.Arrays.asList("北京"), provinces(screen));
        GridView grid = screen.findViewById(R.id.grid_select_college_province);
        // Clicking the only selected province clears it and leaves none.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_personal_preference_item).performClick();
        screen.findViewById(R.id.make_sure).performClick();
        // Idling the main looper runs any posted work, so the toast is in place before it is read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("请选择院校地区", ShadowToast.getTextOfLatestToast());
        // No row was created for 1001.
        assertNull(server.store().first("subjectPreferences", "userid", "1001"));
        // No setenjoy request was sent, so the refusal comes before any request.
        assertFalse(server.requests().toString(), server.requests().toString().contains("setenjoy"));
    }
}
