/*
 * Robolectric tests that drive the My exams screen against a seeded test server. Each test seeds
 * store tables, opens ExaminationActivity under the My exams title and waits until the list shows
 * an expected row. It then reads the rows, taps them, and checks the started activity or the
 * store's contents. The seeds hold rows for users 1001 and 1002, and the assertions require 1001's
 * rows to show and 1002's to stay hidden. The openMyExams helper is also used by MyExamsRulesTest.
 */
package com.valvotro.ewt360.career;

import static com.valvotro.ewt360.career.CareerJobSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.career.model.VolunteerDataItem;
import com.valvotro.ewt360.career.view.activity.ExaminationActivity;
import com.valvotro.ewt360.user.AccountStorage;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Server;

/** The career job My exams: the user's finished tests, sittings, applied colleges and chosen count. */
@RunWith(RobolectricTestRunner.class)
public class MyExamsJobTest {

    /**
     * Set by setUp from login; tests seed its store before opening a screen and later read its
     * tables or request log back.
     */
    private Server server;

    @Before
    public void setUp() throws Exception {
        // Logging in comes first, because every screen opened below loads data for the logged-in
        // user from this server.
        server = CareerJobSupport.login();
    }

    @After
    public void tearDown() {
        // Undoes what login set up, so one test's account and server do not carry over into the
        // next.
        CareerJobSupport.stop();
    }

    /** Opens My exams as the career tab's top-right button does and waits for the row showing text. */
    static ListView openMyExams(String text) throws Exception {
        // A bare, fully set up Activity serves as the launching context, and the title string
        // selects My exams.
        ExaminationActivity.launch(Robolectric.buildActivity(Activity.class).setup().get(), "我的报考");
        // Takes the ExaminationActivity that the launch just started.
        Activity exams = CareerJobSupport.next();
        ListView list = exams.findViewById(R.id.lv_section);
        // Loading is asynchronous, so the call polls until a row holds the text; returning earlier
        // could hand back an empty or partial list.
        await(exams, () -> CareerJobSupport.rows(list).contains(text));
        return list;
    }

    @Test
    public void myTestsAndTheCollegesIAppliedTo() throws Exception {
        // Test type 1 has parts p1 (60 questions, report r1) and p2 (40 questions, no report), and
        // 1001 has a result for each. User 1001 applied to college 11 for majors 5 and 6 and to
        // college 12 for major 7, while 1002 applied only to college 13. College 12 has a score of
        // "0".
        server.store().seed("{\"evaluationTests\":[{\"testtype\":1,\"testname\":\"选科测评\",\"testtimes\":3}],"
                + "\"evaluationParts\":[{\"testtype\":1,\"testid\":\"p1\",\"order\":1,\"timunum\":60,\"reportjumpurl\":\"r1\"},"
                + "{\"testtype\":1,\"testid\":\"p2\",\"order\":2,\"timunum\":40}],"
                + "\"evaluationResults\":[{\"userid\":\"1001\",\"testid\":\"p1\",\"testtime\":\"2026-03-02\"},"
                + "{\"userid\":\"1001\",\"testid\":\"p2\",\"testtime\":\"2026-04-10\"},{\"userid\":\"1002\",\"testid\":\"p1\",\"testtime\":\"2026-01-01\"}],"
                + "\"applyColleges\":[{\"schoolid\":11,\"pici\":1,\"schoolname\":\"浙江大学\",\"picitext\":\"本科一批\",\"toudangscore\":\"650\",\"toudangweici\":\"1200\"},"
                + "{\"schoolid\":12,\"pici\":1,\"schoolname\":\"南京大学\",\"picitext\":\"本科一批\",\"toudangscore\":\"0\",\"toudangweici\":\"900\"},"
                + "{\"schoolid\":13,\"pici\":1,\"schoolname\":\"复旦大学\",\"picitext\":\"本科一批\",\"toudangscore\":\"660\",\"toudangweici\":\"800\"}],"
                + "\"careerApplies\":[{\"userid\":\"1001\",\"schoolid\":11,\"pici\":1,\"professionalid\":5},"
                + "{\"userid\":\"1001\",\"schoolid\":11,\"pici\":1,\"professionalid\":6},{\"userid\":\"1001\",\"schoolid\":12,\"pici\":1,\"professionalid\":7},"
                + "{\"userid\":\"1002\",\"schoolid\":13,\"pici\":1,\"professionalid\":8}]}");
        // College 12's name is the wait condition, so the colleges have loaded before the rows are
        // read.
        ListView list = openMyExams("南京大学");
        List<String> rows = CareerJobSupport.rows(list);
        // both parts finished, each with its date and question count
        assertTrue(rows.toString(), rows.containsAll(java.util.Arrays.asList("测评日期：2026-03-02", "题数：60道题",
                "测评日期：2026-04-10", "题数：40道题")));
        // a college once for its two majors; another user's college not at all
        assertEquals(1, Collections.frequency(rows, "浙江大学"));
        // College 11 shows its score 650 and rank 1200, and college 12's score "0" shows as "--"
        // while its rank 900 is shown as stored.
        assertTrue(rows.containsAll(java.util.Arrays.asList("投档线：650", "投档分位次：1200", "投档线：--", "投档分位次：900")));
        // College 13 was applied to only by 1002, so it must not appear.
        assertFalse(rows.contains("复旦大学"));
        // the first part's row opens its report
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            // The first part is found by its result's AddTime, because the adapter item carries
            // the date and not the part id.
            if (row instanceof VolunteerDataItem && "2026-03-02".equals(((VolunteerDataItem) row).AddTime)) {
                // getView builds a fresh row for that position, and clicking its report button
                // should start the report for part p1.
                list.getAdapter().getView(i, null, list).findViewById(R.id.find_examination_report).performClick();
            }
        }
        // The started intent carries p1's reportjumpurl, r1, as its url extra.
        assertEquals("r1", ShellTestSupport.nextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void inZhejiangMySittingsNewestFirstAndMyChosenCount() throws Exception {
        // Saving province id 11 switches the screen to the Zhejiang layout, with sittings and an
        // intention row in place of colleges.
        AccountStorage.saveProvinceId(RuntimeEnvironment.getApplication(), "11");
        // User 1001 has two sittings, a and b, with b dated later, while 1002's sitting is the
        // latest of all. Of the three collected volunteers, two belong to 1001.
        server.store().seed("{\"zyTestRecords\":[{\"userid\":\"1001\",\"testId\":\"1\",\"ID\":7,\"Status\":1,\"AddTime\":\"2026-05-01\"},"
                + "{\"userid\":\"1001\",\"testId\":\"1\",\"ID\":8,\"Status\":1,\"AddTime\":\"2026-06-01\"},"
                + "{\"userid\":\"1002\",\"testId\":\"1\",\"ID\":9,\"Status\":1,\"AddTime\":\"2026-07-01\"}],"
                + "\"collectedVolunteers\":[{\"userid\":\"1001\",\"id\":\"12\"},{\"userid\":\"1001\",\"id\":\"13\"},{\"userid\":\"1002\",\"id\":\"12\"}]}");
        // The intention row should count only 1001's two collected volunteers, giving "已选2个", and
        // waiting on it also means the sittings have loaded.
        List<String> rows = CareerJobSupport.rows(openMyExams("我的意向志愿表（已选2个）"));
        int newer = rows.indexOf("测评日期：2026-06-01");
        // The check newer >= 0 is needed, because a missing row would give -1, which is always
        // less than the other index and would pass the ordering check by accident.
        assertTrue(rows.toString(), newer >= 0 && newer < rows.indexOf("测评日期：2026-05-01"));
        // The other user's sitting, though newest, must not be listed.
        assertFalse(rows.contains("测评日期：2026-07-01"));
    }

    @Test
    public void theHeaderOpensMyPersonalDataWhereTheRankEditedIsKept() throws Exception {
        // User 1001's subject codes 24 and 26 map to 物理 and 生物, which should be shown joined as
        // "物理生物" with rank 1200. User 1002 has different values, so a mix-up would show.
        server.store().seed("{\"subjects\":[{\"code\":24,\"name\":\"物理\"},{\"code\":25,\"name\":\"化学\"},{\"code\":26,\"name\":\"生物\"}],"
                + "\"personalPreferences\":[{\"userid\":1001,\"weici\":1200,\"subjectrequirecodes\":\"24,26\",\"applycity\":\"\",\"cengci\":\"\"},"
                + "{\"userid\":1002,\"weici\":800,\"subjectrequirecodes\":\"25\",\"applycity\":\"\",\"cengci\":\"\"}]}");
        ExaminationActivity.launch(Robolectric.buildActivity(Activity.class).setup().get(), "我的报考");
        ListView list = CareerJobSupport.next().findViewById(R.id.lv_section);
        // Position 0 of the list adapter is the header, and tapping it opens the personal data
        // page.
        list.getAdapter().getView(0, null, list).performClick();
        Activity data = CareerJobSupport.next();
        // The subject names are the last to load, so waiting on them ensures the rank field is
        // filled before it is read.
        await(data, () -> CareerJobSupport.shows(data, "物理生物"));
        assertEquals("1200", ((android.widget.TextView) data.findViewById(R.id.txt_weici_value)).getText().toString());

        // Tapping the rank row opens a text input screen, where the new rank is typed and
        // confirmed.
        data.findViewById(R.id.layout_rank).performClick();
        Activity input = CareerJobSupport.next();
        ((android.widget.EditText) input.findViewById(R.id.editdata)).setText("3456");
        input.findViewById(R.id.tv_finish).performClick();
        // The input screen finishing marks the save as done, and only then are the page and store
        // checked.
        await(input, input::isFinishing);
        assertEquals("3456", ((android.widget.TextView) data.findViewById(R.id.txt_weici_value)).getText().toString());
        // The edited rank reaches the server's store for 1001, while 1002's row keeps its 800.
        assertEquals(3456, server.store().first("personalPreferences", "userid", "1001").get("weici").getAsInt());
        assertEquals(800, server.store().first("personalPreferences", "userid", "1002").get("weici").getAsInt());
    }

    @Test
    public void aCollegeRowOpensTheMajorsIAppliedToThereWhichIMayDelete() throws Exception {
        // College 11 offers majors 5, 6 and 7. User 1001 applied to 5 and 6 and user 1002 to 7, so
        // the detail should list 农学 and 医学 but not 法学. The plan year 2027 should show as a plan
        // label.
        server.store().seed("{\"applyColleges\":[{\"schoolid\":11,\"pici\":1,\"schoolname\":\"浙江大学\",\"picitext\":\"本科一批\","
                + "\"schoolprovince\":\"浙江\",\"toudangscore\":\"650\",\"toudangweici\":\"1200\",\"year\":2026,\"planyear\":2027}],"
                + "\"applyMajors\":[{\"schoolid\":11,\"pici\":1,\"professionalid\":5,\"professionalname\":\"农学\"},"
                + "{\"schoolid\":11,\"pici\":1,\"professionalid\":6,\"professionalname\":\"医学\"},"
                + "{\"schoolid\":11,\"pici\":1,\"professionalid\":7,\"professionalname\":\"法学\"}],"
                + "\"careerApplies\":[{\"userid\":\"1001\",\"schoolid\":11,\"pici\":1,\"professionalid\":5},"
                + "{\"userid\":\"1001\",\"schoolid\":11,\"pici\":1,\"professionalid\":6},{\"userid\":\"1002\",\"schoolid\":11,\"pici\":1,\"professionalid\":7}]}");
        ExaminationActivity.launch(Robolectric.buildActivity(Activity.class).setup().get(), "我的报考");
        Activity exams = CareerJobSupport.next();
        ListView list = exams.findViewById(R.id.lv_section);
        await(exams, () -> CareerJobSupport.rows(list).contains("浙江大学"));
        android.widget.Adapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // Clicks every adapter item whose type is 2, which opens the college detail screen.
            if (rows.getItem(i) instanceof com.valvotro.ewt360.career.model.VolunteerDataItem
                    && ((com.valvotro.ewt360.career.model.VolunteerDataItem) rows.getItem(i)).type == 2) {
                rows.getView(i, null, list).performClick();
            }
        }
        Activity detail = CareerJobSupport.next();
        ListView majors = detail.findViewById(R.id.lv_collect_detail);
        // 医学 is the wait condition, so both of 1001's majors have loaded before the rows are read.
        await(detail, () -> CareerJobSupport.rows(majors).contains("医学"));
        List<String> shown = CareerJobSupport.rows(majors);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("农学", "投档线：650", "2027年招生计划")));
        assertFalse(shown.contains("法学"));

        // deleting both: the store keeps neither, and My exams drops the college
        for (String name : new String[] {"农学", "医学"}) {
            // The count is taken again before each deletion, so the wait compares against this
            // deletion and not the first.
            int before = majors.getAdapter().getCount();
            // The row is taken from the attached children, because a tap on a detached getView
            // result would not reach the list.
            android.view.View row = rowOf(majors, name);
            row.findViewById(R.id.tv_delete).performClick();
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
            await(detail, () -> majors.getAdapter().getCount() < before);
        }
        // Only 1002's application to major 7 is left in the table.
        assertEquals(1, server.store().table("careerApplies").size());
        // The My exams list reloads on its own once the college has no majors left, and the
        // college's row disappears.
        await(exams, () -> !CareerJobSupport.rows(list).contains("浙江大学"));
    }

    @Test
    public void tenCollegesScrolledToTheEndStayListedOnceUnderTheirHeading() throws Exception {
        // Builds two JSON arrays: ten colleges with ids 20 to 29 named 学院0 to 学院9, each applied to
        // by 1001 with major i. The leading comma is skipped when i is 0, which keeps each array
        // valid.
        StringBuilder colleges = new StringBuilder();
        StringBuilder applies = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            colleges.append(i == 0 ? "" : ",").append("{\"schoolid\":").append(20 + i).append(",\"pici\":1,\"schoolname\":\"学院").append(i).append("\"}");
            applies.append(i == 0 ? "" : ",").append("{\"userid\":\"1001\",\"schoolid\":").append(20 + i).append(",\"pici\":1,\"professionalid\":").append(i).append("}");
        }
        server.store().seed("{\"applyColleges\":[" + colleges + "],\"careerApplies\":[" + applies + "]}");
        // 学院9 is the last college seeded, so waiting on it means the first page is in.
        ListView list = openMyExams("学院9");
        // scrolled to the end: the whole list laid out at once
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(20000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // The wait ends once at least two list requests have been made (the first load and the
        // load-more) and the footer has stopped loading.
        await(() -> server.requests().stream().filter(r -> r.contains("GetCollectIndexList")).count() >= 2
                && ((com.valvotro.commom.ui.widget.AutoLoadListView) list).getState()
                != com.valvotro.commom.ui.widget.LoadingFooter.FooterState.Loading);
        // 学院0 must appear once, so the further page did not append the same colleges again.
        assertEquals(1, Collections.frequency(CareerJobSupport.rows(list), "学院0"));
        boolean heading = false;
        // Scans every adapter item, and a single heading of type MY_VOLUNTARY_SECTION is enough to
        // set the flag.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            heading |= row instanceof VolunteerDataItem && ((VolunteerDataItem) row).type == VolunteerDataItem.MY_VOLUNTARY_SECTION;
        }
        assertTrue(heading);
    }

    /** The row the list shows (attached, as a tap reaches it) with a major's name. */
    private static android.view.View rowOf(ListView list, String text) {
        // Only children currently attached are searched, so the row must be on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View name = list.getChildAt(i).findViewById(R.id.profession_name);
            if (name != null && text.equals(((android.widget.TextView) name).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // Failing here names the missing major, so the test fails with a clear message and not a
        // null pointer.
        throw new AssertionError("no row " + text);
    }
}
