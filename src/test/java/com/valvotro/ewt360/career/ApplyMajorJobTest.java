/*
 * Robolectric tests for applying to and withdrawing from a college's majors, reached either
 * through My exams or through the admission result screen, against a seeded Server store.
 * openMajors walks exams → college detail → majors and hands back the two earlier screens through
 * an array, so tests can check that they reload. tapApply scrolls the named major into the list
 * and clicks its apply icon. Tests then await the icon's selected or enabled state and check the
 * careerApplies table, where rows of other userids must stay untouched by user 1001, whom login
 * signs in.
 */
package com.valvotro.ewt360.career;

import static com.valvotro.ewt360.career.CareerJobSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.valvotro.ewt360.career.model.VolunteerDataItem;
import com.valvotro.ewt360.career.view.activity.ExaminationActivity;
import com.valvotro.ewt360.career.model.QueryConditionResponse;
import com.valvotro.ewt360.career.view.activity.AdmissionQueryResultActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Server;

/** The career job applying to a college's majors: My exams → a college → its majors → apply to one. */
@RunWith(RobolectricTestRunner.class)
public class ApplyMajorJobTest {

    /**
     * A JSON fragment without braces, spliced into each test's seed. College 11 has two majors
     * with scores and ranks; college 12 has one bare major, whose closing text the paging test
     * uses as its splice point.
     */
    private static final String COLLEGES = "\"applyColleges\":[{\"schoolid\":11,\"pici\":1,\"collegeid\":3,\"schoolname\":\"浙江大学\","
            + "\"picitext\":\"本科一批\",\"toudangscore\":\"650\",\"toudangweici\":\"1200\",\"year\":2026,\"planyear\":2027},"
            + "{\"schoolid\":12,\"pici\":1,\"schoolname\":\"南京大学\",\"year\":2026}],"
            + "\"applyMajors\":[{\"schoolid\":11,\"pici\":1,\"professionalid\":5,\"professionalname\":\"农学\",\"scoremin\":\"640\",\"weicimin\":\"1500\"},"
            + "{\"schoolid\":11,\"pici\":1,\"professionalid\":6,\"professionalname\":\"医学\",\"scoremin\":\"655\",\"weicimin\":\"1100\"},"
            + "{\"schoolid\":12,\"pici\":1,\"professionalid\":7,\"professionalname\":\"法学\"}]";

    private Server server;

    @Before
    public void setUp() throws Exception {
        server = CareerJobSupport.login();
    }

    @After
    public void tearDown() {
        CareerJobSupport.stop();
    }

    /** The majors screen as the footer of a college's detail in My exams opens it; returns its list. */
    private static ListView openMajors(Activity[] detailOut) throws Exception {
        // ExaminationActivity.launch needs a calling activity, so a throwaway one is built and set
        // up.
        ExaminationActivity.launch(Robolectric.buildActivity(Activity.class).setup().get(), "我的报考");
        Activity exams = CareerJobSupport.next();
        // detailOut works as an out-parameter: [1] gets the exams screen and [0] the college
        // detail, since the method returns the majors list.
        detailOut[1] = exams;
        ListView list = exams.findViewById(R.id.lv_section);
        await(exams, () -> CareerJobSupport.rows(list).contains("浙江大学"));
        // getView builds a fresh row that is not attached to the list; its click still starts the
        // detail screen for each VolunteerDataItem row of type 2.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof VolunteerDataItem && ((VolunteerDataItem) row).type == 2) {
                list.getAdapter().getView(i, null, list).performClick();
            }
        }
        Activity detail = CareerJobSupport.next();
        detailOut[0] = detail;
        ListView applied = detail.findViewById(R.id.lv_collect_detail);
        // The footer is what opens the majors, so the wait lasts until the adapter is wrapped and
        // has a footer.
        await(detail, () -> applied.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) applied.getAdapter()).getFootersCount() > 0);
        HeaderViewListAdapter rows = (HeaderViewListAdapter) applied.getAdapter();
        // Headers plus data rows gives the first footer's position: with no header and one applied
        // major it is position 1.
        rows.getView(rows.getHeadersCount() + rows.getWrappedAdapter().getCount(), null, applied).performClick();
        Activity majors = CareerJobSupport.next();
        ListView shown = majors.findViewById(R.id.lv_profession);
        // Waits for the adapter and a major that only college 11 has, so the college's majors have
        // loaded.
        await(majors, () -> shown.getAdapter() != null && CareerJobSupport.rows(shown).contains("医学"));
        return shown;
    }

    /** Taps the apply icon of the shown row (attached, as a tap reaches it) with a major's name. */
    private static View tapApply(ListView list, String name) {
        // setSelection scrolls the named row into the list's children, because a click must reach
        // a row view the list holds rather than a detached copy from getView.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View title = list.getAdapter().getView(i, null, list).findViewById(R.id.specialty_name);
            if (title != null && name.equals(((android.widget.TextView) title).getText().toString())) {
                list.setSelection(i);
            }
        }
        // Idling lets the list lay out the scrolled-to rows before its children are read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            View title = row.findViewById(R.id.specialty_name);
            if (title != null && name.equals(((android.widget.TextView) title).getText().toString())) {
                View icon = row.findViewById(R.id.favorite_icon);
                icon.performClick();
                return icon;
            }
        }
        // No attached row with the name, even after scrolling.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void aMajorAppliedToFromTheCollegesMajorsShowsInMyExams() throws Exception {
        // User 1001 has applied to 农学; 1002's row for 医学 checks that another user's apply does not
        // mark it for 1001.
        server.store().seed("{" + COLLEGES + ",\"careerApplies\":[{\"userid\":\"1001\",\"schoolid\":11,\"pici\":1,\"professionalid\":5},"
                + "{\"userid\":\"1002\",\"schoolid\":11,\"pici\":1,\"professionalid\":6}]}");
        Activity[] detail = new Activity[2];
        ListView majors = openMajors(detail);
        List<String> rows = CareerJobSupport.rows(majors);
        // The applied major shows its minimum score and rank as "640/1500", together with the
        // college's line, the year header and the plan-year link.
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("农学", "640/1500", "投档线：650", "2026年各专业录取专业详情", "查看2027年招生计划")));
        // 法学 belongs to college 12, so it must not be among college 11's majors.
        assertFalse(rows.contains("法学"));

        View icon = tapApply(majors, "医学");
        await(icon::isSelected);
        // The two seeded rows plus the new one make 3.
        assertEquals(3, server.store().table("careerApplies").size());
        // Exactly one row for user 1001, major 6 at college 11; 1002's row for major 6 does not
        // count.
        assertEquals(1, server.store().filter("careerApplies", a -> a.get("userid").getAsString().equals("1001")
                && a.get("professionalid").getAsInt() == 6 && a.get("schoolid").getAsInt() == 11).size());
        // My exams' college detail, still open below, reloads and shows the major applied to
        ListView applied = detail[0].findViewById(R.id.lv_collect_detail);
        // The detail screen, still open underneath, is expected to reload by itself; it is
        // awaited, not reopened.
        await(detail[0], () -> CareerJobSupport.rows(applied).contains("医学"));
        assertTrue(CareerJobSupport.rows(applied).contains("农学"));
    }

    @Test
    public void aMajorAppliedToWhileTheListScrollsIsTheOneMarkedApplied() throws Exception {
        server.store().seed("{" + COLLEGES + ",\"careerApplies\":[{\"userid\":\"1001\",\"schoolid\":11,\"pici\":1,\"professionalid\":5}]}");
        ListView majors = openMajors(new Activity[2]);
        // The icon's parent is the row view, reused below as the convertView that the adapter
        // rebinds.
        View row = (View) tapApply(majors, "医学").getParent();
        // before the answer comes the list scrolls and shows 农学 in the same row
        for (int i = 0; i < majors.getAdapter().getCount(); i++) {
            View title = majors.getAdapter().getView(i, null, majors).findViewById(R.id.specialty_name);
            if (title != null && "农学".equals(((android.widget.TextView) title).getText().toString())) {
                // Rebinding the same row to 农学 while the apply request is still in flight mimics a
                // scroll.
                majors.getAdapter().getView(i, row, majors);
            }
        }
        // Two rows: the seeded 农学 and the new 医学.
        await(() -> server.store().table("careerApplies").size() == 2);
        // Fresh rows are built, so the selected state must follow the item 医学, not the reused
        // view, which now shows 农学.
        await(() -> {
            for (int i = 0; i < majors.getAdapter().getCount(); i++) {
                View shown = majors.getAdapter().getView(i, null, majors);
                View title = shown.findViewById(R.id.specialty_name);
                if (title != null && "医学".equals(((android.widget.TextView) title).getText().toString())) {
                    return shown.findViewById(R.id.favorite_icon).isSelected();
                }
            }
            return false;
        });
    }

    @Test
    public void withdrawingTheLastMajorThereDropsTheCollegeFromMyExams() throws Exception {
        // 农学 is 1001's only major at college 11; 1002 applied to the same one.
        server.store().seed("{" + COLLEGES + ",\"careerApplies\":[{\"userid\":\"1001\",\"schoolid\":11,\"pici\":1,\"professionalid\":5},"
                + "{\"userid\":\"1002\",\"schoolid\":11,\"pici\":1,\"professionalid\":5}]}");
        Activity[] shown = new Activity[2];
        ListView majors = openMajors(shown);
        // Tapping an already applied icon withdraws the major.
        View icon = tapApply(majors, "农学");
        // The icon has to be both unselected and enabled again, which shows the request has
        // finished.
        await(() -> !icon.isSelected() && icon.isEnabled());
        // Only 1002's row is left, so withdrawing deletes the signed-in user's row alone.
        assertEquals("1002", server.store().table("careerApplies").get(0).get("userid").getAsString());
        assertEquals(1, server.store().table("careerApplies").size());
        ListView exams = shown[1].findViewById(R.id.lv_section);
        // With no major left there, the exams screen is expected to reload without the college.
        await(shown[1], () -> !CareerJobSupport.rows(exams).contains("浙江大学"));
        assertFalse(CareerJobSupport.rows(shown[0].findViewById(R.id.lv_collect_detail)).contains("农学"));
    }

    @Test
    public void aMajorNoLongerOfferedIsRefusedWithTheServersMessageAndNothingStored() throws Exception {
        server.store().seed("{" + COLLEGES + ",\"careerApplies\":[{\"userid\":\"1001\",\"schoolid\":11,\"pici\":1,\"professionalid\":5}]}");
        ListView majors = openMajors(new Activity[2]);
        // Deleted after the list has loaded, so the row is still on screen while the Server
        // refuses it.
        server.store().delete("applyMajors", "professionalid", 6);
        View icon = tapApply(majors, "医学");
        await(icon::isEnabled);
        // The toast carries the Server's own message text.
        assertEquals("该专业不在院校招生专业中", ShadowToast.getTextOfLatestToast());
        assertFalse(icon.isSelected());
        // The store still holds only the seeded row.
        assertEquals(1, server.store().table("careerApplies").size());
    }

    @Test
    public void aSecondPageThatFailsIsLoadedByTheRetryWithoutRepeatingTheFirst() throws Exception {
        StringBuilder more = new StringBuilder();
        // Ids 100 to 118 add 19 majors; with 农学 and 医学, college 11 has 21.
        for (int id = 100; id < 119; id++) {
            more.append(",{\"schoolid\":11,\"pici\":1,\"professionalid\":").append(id).append(",\"professionalname\":\"专业").append(id).append("\"}");
        }
        // The extra majors are spliced in after 法学's object, inside the applyMajors array; if
        // COLLEGES stops ending with that exact text, replace changes nothing and the final count
        // fails.
        server.store().seed("{" + COLLEGES.replace("\"professionalname\":\"法学\"}]", "\"professionalname\":\"法学\"}" + more + "]")
                + ",\"careerApplies\":[{\"userid\":\"1001\",\"schoolid\":11,\"pici\":1,\"professionalid\":5}]}");
        ListView majors = openMajors(new Activity[2]);
        // The reload button is searched from the root view, since it may sit outside the list.
        View screen = majors.getRootView();
        // The college row is kept so it can be put back for the retry.
        com.google.gson.JsonObject college = server.store().first("applyColleges", "schoolid", "11");
        // the college's 21 majors come twenty a page; the second page fails once (the college dropped a moment)
        server.store().delete("applyColleges", "schoolid", 11);
        // Scrolling to the last item asks for the second page.
        majors.setSelection(majors.getAdapter().getCount() - 1);
        await(() -> screen.findViewById(R.id.bt_reload) != null && screen.findViewById(R.id.bt_reload).isShown());
        // With the college back, the retry can succeed.
        server.store().table("applyColleges").add(college);
        screen.findViewById(R.id.bt_reload).performClick();
        await(() -> CareerJobSupport.rows(majors).contains("专业118"));
        // 21 means the first page's 20 were not loaded again; repeating them would give 41.
        assertEquals(21, ((HeaderViewListAdapter) majors.getAdapter()).getWrappedAdapter().getCount());
    }

    @Test
    public void theAdmissionResultsCollegeOpensItsMajorsOrOnceDroppedTheErrorViewWhoseRetryLoadsThem() throws Exception {
        // Kept as a string so that the same row can be parsed and put back after it is deleted.
        String college = "{\"year\":2018,\"pici\":1,\"schoolid\":2,\"schoolname\":\"乙大学\",\"toudangscore\":\"598\",\"toudangweici\":\"5000\"}";
        // Of school 2's majors, only 哲学 has the result's year; 史学 has an earlier year, and 文学
        // belongs to school 1.
        server.store().seed("{\"admissionColleges\":[" + college + ",{\"year\":2018,\"pici\":1,\"schoolid\":1,\"schoolname\":\"甲大学\",\"toudangscore\":\"580\"}],"
                + "\"applyMajors\":[{\"schoolid\":2,\"pici\":1,\"professionalid\":8,\"professionalname\":\"哲学\",\"year\":2018},"
                + "{\"schoolid\":2,\"pici\":1,\"professionalid\":9,\"professionalname\":\"史学\",\"year\":2017},"
                + "{\"schoolid\":1,\"pici\":1,\"professionalid\":10,\"professionalname\":\"文学\"}]}");
        // the result of a score query, as the query page's submit starts it
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), AdmissionQueryResultActivity.class);
        // The extras mirror what the query page's submit passes: the year and pici list, the query
        // kind, the province kind, the batch and the score.
        intent.putExtra("yearPici", new com.google.gson.Gson().fromJson(
                "{\"list\":[{\"year\":2018,\"picilist\":[{\"pici\":1,\"piciName\":\"本科一批\"}]}]}", QueryConditionResponse.class));
        intent.putExtra("type", 11);
        intent.putExtra("queryProvince", 1);
        intent.putExtra("batch", "Undergraduate");
        intent.putExtra("string1", "600");
        Activity result = CareerJobSupport.launch(AdmissionQueryResultActivity.class, intent);
        await(result, () -> CareerJobSupport.shows(result, "乙大学"));
        // Deleted once the list shows, so the tap still finds 乙大学 but loading its majors fails.
        server.store().delete("admissionColleges", "schoolid", 2);
        // the result list beside the filter (whose panel has a listView of its own)
        android.view.ViewGroup page = (android.view.ViewGroup) result.findViewById(R.id.fragment_container).getParent();
        ListView colleges = null;
        for (int i = 0; i < page.getChildCount(); i++) {
            // The same last-direct-child search as resultRows, which passes over the filter
            // panel's nested list.
            colleges = page.getChildAt(i).getId() == R.id.listView ? (ListView) page.getChildAt(i) : colleges;
        }
        // Position 0 is 乙大学, the first seeded row.
        colleges.performItemClick(null, 0, 0);
        Activity majors = CareerJobSupport.next();
        await(majors, () -> majors.findViewById(R.id.bt_reload) != null && majors.findViewById(R.id.bt_reload).isShown());
        server.store().table("admissionColleges").add(new com.google.gson.JsonParser().parse(college).getAsJsonObject());
        majors.findViewById(R.id.bt_reload).performClick();
        ListView list = majors.findViewById(R.id.lv_profession);
        await(majors, () -> list.getAdapter() != null && CareerJobSupport.rows(list).contains("哲学"));
        List<String> rows = CareerJobSupport.rows(list);
        // The college's line and the query's year header are expected on the majors screen.
        assertTrue(rows.toString(), rows.contains("投档线：598") && rows.contains("2018年各专业录取专业详情"));
        assertFalse(rows.contains("史学") || rows.contains("文学"));
    }
}
