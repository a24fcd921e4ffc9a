/*
 * Starts AdmissionQueryResultActivity directly with the extras the query page's submit sends, then
 * checks which seeded colleges its result list shows. Each test seeds its own admissionColleges
 * rows after setUp logs in, and tearDown stops the server. The query helper fixes year and batch
 * by index into a one-entry condition list, so only 2018 first-batch rows take part.
 */
package com.valvotro.ewt360.career;

import static com.valvotro.ewt360.career.CareerJobSupport.await;
import static com.valvotro.ewt360.career.CareerJobSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.ewt360.career.model.QueryConditionResponse;
import com.valvotro.ewt360.career.view.activity.AdmissionQueryResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Server;

/** The career job admission query: the chosen conditions in, the colleges they reach out. */
@RunWith(RobolectricTestRunner.class)
public class AdmissionQueryJobTest {

    private Server server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = CareerJobSupport.login();
        app = RuntimeEnvironment.getApplication();
        AccountPrefs.setWl(app, "2"); // as the query page's wen/li dialog leaves it
    }

    @After
    public void tearDown() {
        CareerJobSupport.stop();
    }

    /** As the query page's submit starts the result: the conditions, the chosen indexes, a score. */
    private Activity query(String score) {
        // One year (2018) with one batch; selectYear 0 and selectPici 0 pick those entries by
        // index.
        QueryConditionResponse conditions = new com.google.gson.Gson().fromJson(
                "{\"list\":[{\"year\":2018,\"picilist\":[{\"pici\":1,\"piciName\":\"本科一批\"}]}]}",
                QueryConditionResponse.class);
        Intent intent = new Intent(app, AdmissionQueryResultActivity.class);
        intent.putExtra("yearPici", conditions);
        intent.putExtra("selectYear", 0);
        intent.putExtra("selectPici", 0);
        intent.putExtra("type", 11);
        intent.putExtra("queryProvince", 1);
        intent.putExtra("batch", "Undergraduate");
        // string1 carries the typed score.
        intent.putExtra("string1", score);
        // The activity is launched from this intent directly rather than through the router.
        return CareerJobSupport.launch(AdmissionQueryResultActivity.class, intent);
    }

    @Test
    public void aScoreListsTheCollegesItReachesInThatYearAndBatch() throws Exception {
        // With 600, 甲 (580) and 乙 (598) of 2018 are reached; 丙 (640) is above the score and 丁 is
        // of 2017.
        server.store().seed("{\"admissionColleges\":["
                + "{\"year\":2018,\"pici\":1,\"schoolid\":1,\"schoolname\":\"甲大学\",\"toudangscore\":\"580\",\"toudangweici\":\"9000\",\"piciname\":\"本科一批\",\"professionalnum\":3},"
                + "{\"year\":2018,\"pici\":1,\"schoolid\":2,\"schoolname\":\"乙大学\",\"toudangscore\":\"598\",\"toudangweici\":\"5000\",\"piciname\":\"本科一批\",\"professionalnum\":5},"
                + "{\"year\":2018,\"pici\":1,\"schoolid\":3,\"schoolname\":\"丙大学\",\"toudangscore\":\"640\",\"toudangweici\":\"800\",\"piciname\":\"本科一批\",\"professionalnum\":7},"
                + "{\"year\":2017,\"pici\":1,\"schoolid\":4,\"schoolname\":\"丁大学\",\"toudangscore\":\"570\",\"toudangweici\":\"9900\",\"piciname\":\"本科一批\",\"professionalnum\":2}]}");
        Activity result = query("600");
        // the result list beside the filter (whose panel has a listView of its own)
        android.view.ViewGroup page = (android.view.ViewGroup) result.findViewById(R.id.fragment_container).getParent();
        ListView list = null;
        for (int i = 0; i < page.getChildCount(); i++) {
            // The last direct child with id listView is kept, so the filter's own list is never
            // picked.
            list = page.getChildAt(i).getId() == R.id.listView ? (ListView) page.getChildAt(i) : list;
        }
        // Rows arrive asynchronously; seeing 乙大学 means the list has been filled.
        await(result, () -> shows(result, "乙大学"));
        java.util.List<String> rows = CareerJobSupport.rows(list);
        // The list wraps its adapter with header and footer views, so the wrapped adapter's count
        // is the number of college rows alone: 2.
        assertEquals(2, ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        // the two 2018 colleges whose line 600 reaches, the higher first; not 640, not 2017
        assertTrue(rows.toString(), rows.contains("乙大学") && rows.contains("甲大学"));
        assertTrue(rows.indexOf("乙大学") < rows.indexOf("甲大学"));
        assertFalse(rows.contains("丙大学") || rows.contains("丁大学"));
        assertTrue(rows.contains("598") && rows.contains("5个符合条件的专业") && rows.contains("5000"));
    }

    @Test
    public void aScoreThatReachesNoCollegeShowsTheNoResultView() throws Exception {
        // Both lines (640 and 650) are above 500, so no college is reached.
        server.store().seed("{\"admissionColleges\":[{\"year\":2018,\"pici\":1,\"schoolid\":3,\"schoolname\":\"丙大学\",\"toudangscore\":\"640\"},"
                + "{\"year\":2018,\"pici\":1,\"schoolid\":5,\"schoolname\":\"戊大学\",\"toudangscore\":\"650\"}]}");
        Activity result = query("500");
        await(result, () -> shows(result, "系统检索不到您所查的相关信息"));
    }
}
