/*
 * Robolectric tests of My exams edge cases: an empty store, a historical account, a college that
 * disappears between list and detail, and the header passing the stream on. Each test logs in
 * first. Values saved in AccountStorage before a screen is opened, such as province, historical
 * type and stream, change what that screen loads and shows. open() launches the screen and returns
 * it, and rowKinds reads back the type of each data row.
 */
package com.valvotro.ewt360.career;

import static com.valvotro.ewt360.career.CareerJobSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.valvotro.ewt360.career.model.VolunteerDataItem;
import com.valvotro.ewt360.career.view.activity.ExaminationActivity;
import com.valvotro.ewt360.user.AccountStorage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.simple.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Server;

/**
 * My exams' rules: empty results show the empty rows, a historical account sees the tip and asks
 * nothing, a refused college shows its error, the header passes its data on.
 */
@RunWith(RobolectricTestRunner.class)
public class MyExamsRulesTest {

    private Server server;

    @Before
    public void setUp() throws Exception {
        server = CareerJobSupport.login();
    }

    @After
    public void tearDown() {
        CareerJobSupport.stop();
    }

    /**
     * Launches My exams from a bare host activity and returns the screen that launch started.
     */
    private static Activity open() throws Exception {
        ExaminationActivity.launch(Robolectric.buildActivity(Activity.class).setup().get(), "我的报考");
        return CareerJobSupport.next();
    }

    /** The kinds of the rows the list shows, once it shows any. */
    private static List<Integer> rowKinds(Activity exams) throws InterruptedException {
        ListView list = exams.findViewById(R.id.lv_section);
        // Unwrapping the HeaderViewListAdapter skips the list header, so index 0 is the first data
        // row.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Waits until the adapter holds any row, because the empty rows only appear once the load
        // has finished.
        await(exams, () -> rows.getCount() > 0);
        List<Integer> kinds = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            // Every data row is expected to be a VolunteerDataItem, and any other item type fails
            // the cast.
            kinds.add(((VolunteerDataItem) rows.getItem(i)).type);
        }
        return kinds;
    }

    @Test
    public void withNothingStoredTheEmptyRowsShow() throws Exception {
        // elsewhere: "my volunteers" and its empty row, no test rows
        assertEquals(Arrays.asList(VolunteerDataItem.MY_VOLUNTARY_SECTION, VolunteerDataItem.NO_VOLUNTARY),
                rowKinds(open()));
        // in Zhejiang: "my exams" and its no-exam row, then the intention row with none chosen
        AccountStorage.saveProvinceId(RuntimeEnvironment.getApplication(), "11");
        // A second screen opened after saving province 11 uses the Zhejiang layout, with exam and
        // intention sections.
        Activity zhejiang = open();
        assertEquals(Arrays.asList(VolunteerDataItem.MY_EXAMINATION_SECTION, VolunteerDataItem.NO_EXAMINATION,
                VolunteerDataItem.MY_INTENTION_SECTION), rowKinds(zhejiang));
        ListView list = zhejiang.findViewById(R.id.lv_section);
        // The intention row's count text loads separately, and with nothing collected it reads
        // "已选0个".
        await(zhejiang, () -> CareerJobSupport.rows(list).contains("我的意向志愿表（已选0个）"));
    }

    @Test
    public void aHistoricalAccountSeesTheTipAndNothingIsAsked() throws Exception {
        // A historical type of "1" marks the account as historical before the screen is opened.
        AccountStorage.saveHistoricalType(RuntimeEnvironment.getApplication(), "1");
        Activity exams = open();
        CareerJobSupport.await(() -> true);
        // The pause leaves background work time to send requests, so the request check below
        // cannot pass just because nothing had been sent yet.
        Thread.sleep(300);
        assertEquals(View.VISIBLE, exams.findViewById(R.id.novip).getVisibility());
        // The tip replaces the content, so the refreshable list area is hidden.
        assertEquals(View.GONE, exams.findViewById(R.id.swipe_refresh).getVisibility());
        // None of the three requests the screen normally makes may appear in the server's request
        // log.
        for (String request : server.requests()) {
            assertFalse(request, request.contains("GetCollectIndexList") || request.contains("TestDetail")
                    || request.contains("GetMyCollectVolunteerCount"));
        }
    }

    @Test
    public void aHistoricalAccountKeepsTheTipWhenTheStreamChanges() throws Exception {
        AccountStorage.saveHistoricalType(RuntimeEnvironment.getApplication(), "1");
        Activity exams = open();
        CareerJobSupport.await(() -> true);
        // as the personal data page tells the screens of a changed stream
        EventBus.getDefault().post("2", "WLUPDATE");
        assertEquals(View.VISIBLE, exams.findViewById(R.id.novip).getVisibility());
    }

    @Test
    public void aCollegeNoLongerStoredShowsTheErrorUntilReloaded() throws Exception {
        // The college JSON is kept in a string so the same row can be seeded again before the
        // reload.
        String college = "{\"applyColleges\":[{\"schoolid\":11,\"pici\":1,\"schoolname\":\"浙江大学\",\"toudangscore\":\"650\"}]}";
        // The college is seeded on its own so that its table can later be cleared while majors and
        // applications stay.
        server.store().seed(college);
        server.store().seed("{\"applyMajors\":[{\"schoolid\":11,\"pici\":1,\"professionalid\":5,\"professionalname\":\"农学\"}],"
                + "\"careerApplies\":[{\"userid\":\"1001\",\"schoolid\":11,\"pici\":1,\"professionalid\":5},"
                + "{\"userid\":\"1002\",\"schoolid\":12,\"pici\":1,\"professionalid\":6}]}");
        Activity exams = open();
        ListView list = exams.findViewById(R.id.lv_section);
        await(exams, () -> CareerJobSupport.rows(list).contains("浙江大学"));
        // Clearing the colleges only after the list has shown them makes the detail request fail.
        server.store().table("applyColleges").clear();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof VolunteerDataItem
                    && ((VolunteerDataItem) list.getAdapter().getItem(i)).type == VolunteerDataItem.ITEM_SCHOOL) {
                list.getAdapter().getView(i, null, list).performClick();
            }
        }
        Activity detail = CareerJobSupport.next();
        // the error view and its reload button
        await(detail, () -> detail.findViewById(R.id.bt_reload) != null && detail.findViewById(R.id.bt_reload).isShown());
        // stored again, the reload asks for the same college and batch
        server.store().seed(college);
        // The reload must ask again for college 11 and batch 1; with the row stored again, the
        // major then loads.
        detail.findViewById(R.id.bt_reload).performClick();
        ListView majors = detail.findViewById(R.id.lv_collect_detail);
        await(detail, () -> CareerJobSupport.rows(majors).contains("农学"));
    }

    @Test
    public void inZhejiangThePersonalDataPageShowsTheStreamTheHeaderPasses() throws Exception {
        // Province 11 and stream "2" are saved before opening, so the header shows the stream as
        // 理科.
        AccountStorage.saveProvinceId(RuntimeEnvironment.getApplication(), "11");
        AccountStorage.saveWl(RuntimeEnvironment.getApplication(), "2");
        ListView list = MyExamsJobTest.openMyExams("理科");
        // Tapping the header, at adapter position 0, opens the personal data page.
        list.getAdapter().getView(0, null, list).performClick();
        Activity data = CareerJobSupport.next();
        assertEquals("浙江", ((android.widget.TextView) data.findViewById(R.id.txt_province_value)).getText().toString());
        // The stream label shown comes from the header, not from a new request.
        assertEquals("理科", ((android.widget.TextView) data.findViewById(R.id.txt_wl)).getText().toString());
    }
}
