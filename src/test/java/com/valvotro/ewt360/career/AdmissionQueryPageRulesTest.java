/*
 * Robolectric tests that drive the admission query page, opened by its router path, against a
 * Server whose store each test seeds first. Each test presets or leaves unset the user's stream
 * through AccountPrefs, opens the page, and waits with await for texts or dialogs to appear before
 * clicking. It then asserts on the page, its dialogs, the started result or tips screen, the saved
 * preference or the Server's request log. The helpers find a dialog that belongs to the page, read
 * the rows of a result screen's list, and click a view found by its text.
 */
package com.valvotro.ewt360.career;

import static com.valvotro.ewt360.career.CareerJobSupport.await;
import static com.valvotro.ewt360.career.CareerJobSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.ewt360.ShellTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Server;

/** The admission query page's rules: a province with no query types, the batch switch, the wen/li choice, the disclaimer. */
@RunWith(RobolectricTestRunner.class)
public class AdmissionQueryPageRulesTest {

    /**
     * Within each table the rows differ by year, so the row that shows tells which year the page
     * queries. The colleges' latest year shows first, and after the switch the specialties' latest
     * year shows. Both specialty scores are below the 450 queried later, so only the year
     * separates them.
     */
    private static final String ROWS = "{\"admissionColleges\":["
            + "{\"year\":2018,\"pici\":1,\"piciname\":\"本科一批\",\"schoolname\":\"甲大学\",\"toudangscore\":\"580\"},"
            + "{\"year\":2019,\"pici\":1,\"piciname\":\"本科一批\",\"schoolname\":\"乙大学\",\"toudangscore\":\"598\"}],"
            + "\"admissionSpecialties\":["
            + "{\"year\":2017,\"pici\":5,\"piciname\":\"专科批\",\"schoolname\":\"丙职院\",\"toudangscore\":\"400\"},"
            + "{\"year\":2018,\"pici\":5,\"piciname\":\"专科批\",\"schoolname\":\"丁职院\",\"toudangscore\":\"420\"}]}";

    private Server server;
    private Application app;

    /**
     * login starts the Server and signs the user in before any seeding or opening, so each test
     * gets a fresh store.
     */
    @Before
    public void setUp() throws Exception {
        server = CareerJobSupport.login();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Resets the router so routes followed in one test do not carry over into the next.
     */
    @After
    public void tearDown() {
        CareerJobSupport.stop();
    }

    private Activity open() throws Exception {
        // next launches whatever screen the route started, created and resumed; if the route
        // starts nothing it throws AssertionError.
        return CareerJobSupport.open(app, CareerJobSupport.router().build("/career_plann/open_new_college_entrance"));
    }

    /**
     * The page's showing dialog with the text: the page's answers, and so its dialogs, may come in
     * either order, and a page left from an earlier test may still get an answer.
     */
    private static Dialog dialogWith(Activity page, String text) {
        // getShownDialogs also keeps dialogs that were dismissed or belong to other activities,
        // which is why both the owner and isShowing are checked.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            android.content.Context owner = dialog.getContext();
            // A dialog's context may wrap the activity, for example in a themed wrapper, so base
            // contexts are unwrapped until the page is reached or the chain ends at a non-wrapper.
            while (owner != page && owner instanceof android.content.ContextWrapper) {
                owner = ((android.content.ContextWrapper) owner).getBaseContext();
            }
            // Returns the first match; null when none matches, which dialogShows turns into false.
            if (owner == page && dialog.isShowing()
                    && ShellTestSupport.visibleTexts(dialog.getWindow().getDecorView()).contains(text)) {
                return dialog;
            }
        }
        return null;
    }

    private static boolean dialogShows(Activity page, String text) {
        return dialogWith(page, text) != null;
    }

    @Test
    public void aBatchKindWithNoQueryTypesTellsTheProvinceIsNotServedAndLeaves() throws Exception {
        // Presetting the stream, unlike aUserWithNoStreamChoosesOneBeforeTheConditionsLoad, lets
        // the page go straight to loading its conditions.
        AccountPrefs.setWl(app, "2");
        server.store().seed(ROWS);
        // Only a type 2 query type is seeded, while the page opens on type 1, as the specialty
        // test shows, so the kind it opens on has none.
        server.store().seed("{\"admissionQueryTypes\":[{\"type\":2,\"provincetype\":1,\"querytype\":\"8\"}]}");
        Activity page = open();
        String tip = app.getString(R.string.career_not_support_province);
        // The dialog comes only after the Server answers, so it is awaited rather than read at
        // once.
        await(page, () -> dialogShows(page, tip));
        // The tip's middle button is expected to close the page, not merely the dialog.
        dialogWith(page, tip).findViewById(R.id.dialog_mid_btn).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theSpecialtySwitchQueriesTheSpecialtyRows() throws Exception {
        AccountPrefs.setWl(app, "2");
        server.store().seed(ROWS);
        server.store().seed("{\"admissionQueryTypes\":[{\"type\":1,\"provincetype\":1,\"querytype\":\"11\"},"
                + "{\"type\":2,\"provincetype\":1,\"querytype\":\"8\"}]}");
        Activity page = open();
        // The page opens on the colleges: the newest college year and the colleges' query label.
        await(page, () -> shows(page, "2019年") && shows(page, "按院校投档分查"));
        // right_btn switches to the second batch kind, whose rows come from admissionSpecialties.
        page.findViewById(R.id.right_btn).performClick();
        await(page, () -> shows(page, "2018年") && shows(page, "专科批") && shows(page, "按录取分数"));
        // None of the college texts may remain after the switch.
        assertFalse(shows(page, "2019年") || shows(page, "按院校投档分查"));
        // a score there opens the specialty admissions (LuQuQueryZK) of 2018 it reaches
        ((android.widget.EditText) page.findViewById(R.id.fragment_query_et)).setText("450");
        // Idling runs whatever the text change posted to the main looper before the query click
        // reads the field.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        page.findViewById(R.id.fragment_query_query_btn).performClick();
        java.util.List<String> texts = resultRows(CareerJobSupport.next());
        // 丙职院 is the earlier year's row, so its absence shows the query used the year on the page,
        // not every year below the score.
        assertTrue(texts.toString(), texts.contains("丁职院") && !texts.contains("丙职院"));
    }

    @Test
    public void aUserWithNoStreamChoosesOneBeforeTheConditionsLoad() throws Exception {
        // No setWl here, so the stream is unset when the page opens.
        server.store().seed(ROWS);
        server.store().seed("{\"admissionQueryTypes\":[{\"type\":1,\"provincetype\":1,\"querytype\":\"11\"}]}");
        Activity page = open();
        // Read without await: the choice is expected to show as soon as the page opens, before any
        // conditions load.
        Dialog choice = ShadowDialog.getLatestDialog();
        assertTrue(choice.isShowing());
        choice.findViewById(R.id.baokao_info_province_li).performClick();
        choice.findViewById(R.id.baokao_info_province_submit).performClick();
        // The conditions only load after submit, and the choice is saved as "2".
        await(page, () -> shows(page, "2019年"));
        assertEquals("2", AccountPrefs.getWl(app));
    }

    @Test
    public void theDisclaimerShowsUntilItIsAcknowledged() throws Exception {
        AccountPrefs.setWl(app, "2");
        server.store().seed(ROWS);
        // Two popup messages with different typeid; only the one titled 免责声明 is expected as the
        // disclaimer dialog.
        server.store().seed("{\"admissionQueryTypes\":[{\"type\":1,\"provincetype\":1,\"querytype\":\"11\"}],"
                + "\"popupMessages\":[{\"platformid\":\"3\",\"typeid\":\"13\",\"title\":\"提醒\",\"content\":\"别的\"},"
                + "{\"platformid\":\"3\",\"typeid\":\"11\",\"title\":\"免责声明\",\"content\":\"数据仅供参考\"}]}");
        Activity page = open();
        await(page, () -> dialogShows(page, "免责声明"));
        Dialog disclaimer = dialogWith(page, "免责声明");
        android.webkit.WebView message = disclaimer.findViewById(R.id.message_layout);
        // The content goes into a WebView through loadDataWithBaseURL, which the shadow records as
        // its last data.
        assertEquals("数据仅供参考", org.robolectric.Shadows.shadowOf(message).getLastLoadDataWithBaseURL().data);
        // The acknowledge button is found by its text anywhere in the dialog's window.
        clickText(disclaimer.getWindow().getDecorView(), "我已了解");
        assertFalse(disclaimer.isShowing());

        page.finish();
        // The request count before reopening marks where the second page's requests begin.
        int asked = server.requests().size();
        Activity again = open();
        // Awaiting the conditions makes sure the reopened page has sent its startup requests
        // before the log is checked.
        await(again, () -> shows(again, "2019年"));
        // Once the disclaimer is acknowledged, the reopened page must not ask for popup messages
        // again.
        assertFalse(server.requests().subList(asked, server.requests().size()).toString().contains("PopupMessage"));
    }

    @Test
    public void theSearchButtonOpensTheStoredQueryReminder() throws Exception {
        AccountPrefs.setWl(app, "2");
        server.store().seed(ROWS);
        server.store().seed("{\"admissionQueryTypes\":[{\"type\":1,\"provincetype\":1,\"querytype\":\"11\"}]}");
        // Two reminders that differ in platformid; the test expects the second one's content,
        // whose <b> markup must show as plain text.
        server.store().seed("{\"popupMessages\":[{\"platformid\":\"4\",\"typeid\":\"13\",\"title\":\"别处\",\"content\":\"别处的提醒\"},"
                + "{\"platformid\":\"3\",\"typeid\":\"13\",\"title\":\"提醒\",\"content\":\"<b>位次</b>比分数更可靠\"}]}");
        Activity page = open();
        await(page, () -> shows(page, "2019年"));
        page.findViewById(R.id.search).performClick();
        // The search button starts a separate tips screen, launched here through next.
        Activity tips = CareerJobSupport.next();
        await(tips, () -> shows(tips, "位次比分数更可靠"));
        assertTrue(shows(tips, "提醒"));
    }

    @Test
    public void aJiangsuUserQueriesAtTheChosenSubjectLevel() throws Exception {
        AccountPrefs.setWl(app, "2");
        // Overrides the province id that login saved, for this test only.
        com.valvotro.ewt360.user.AccountStorage.saveProvinceId(app, "320000"); // a Jiangsu user
        // Two subject levels, and one college row tagged with each level id; both rows share year
        // and pici.
        server.store().seed("{\"kemuLevels\":[{\"id\":7,\"name\":\"AA\"},{\"id\":8,\"name\":\"AB\"}],"
                + "\"admissionQueryTypes\":[{\"type\":1,\"provincetype\":2,\"querytype\":\"11\"}],"
                + "\"admissionColleges\":["
                + "{\"year\":2019,\"pici\":1,\"piciname\":\"本科一批\",\"schoolname\":\"甲大学\",\"toudangscore\":\"580\",\"kemulevel\":7},"
                + "{\"year\":2019,\"pici\":1,\"piciname\":\"本科一批\",\"schoolname\":\"乙大学\",\"toudangscore\":\"560\",\"kemulevel\":8}]}");
        Activity page = open();
        await(page, () -> shows(page, "2019年"));
        page.findViewById(R.id.fragment_query_course_select_layout).performClick();
        // The course selector opens a PopupWindow wheel; submitting it without scrolling picks the
        // first level, AA.
        android.widget.PopupWindow wheel = org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow();
        wheel.getContentView().findViewById(R.id.fragment_time_scroller_submit).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shows(page, "AA"));
        ((android.widget.EditText) page.findViewById(R.id.fragment_query_et)).setText("600");
        page.findViewById(R.id.fragment_query_query_btn).performClick();

        java.util.List<String> texts = resultRows(CareerJobSupport.next());
        assertTrue(texts.toString(), texts.contains("甲大学") && !texts.contains("乙大学"));
    }

    /** The texts of the result list's rows, once loaded. */
    private static java.util.List<String> resultRows(Activity result) throws Exception {
        // The result screen can hold more than one listView; only direct children of the
        // container's parent are checked, and the loop keeps the last match.
        android.widget.ListView list = null;
        android.view.ViewGroup parent = (android.view.ViewGroup) result.findViewById(R.id.fragment_container).getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            list = parent.getChildAt(i).getId() == R.id.listView ? (android.widget.ListView) parent.getChildAt(i) : list;
        }
        // An effectively final copy, so the lambda below can read it; if no list was found it is
        // null and the await fails with NullPointerException.
        android.widget.ListView rows = list;
        // Waits until the adapter has more items than footers, that is at least one item besides
        // the footers.
        await(result, () -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getFooterViewsCount());
        return CareerJobSupport.rows(rows);
    }

    /**
     * Depth-first search that clicks the first TextView whose text equals the given text. It
     * returns performClick's result, so a matching view with no click listener returns false and
     * the search goes on.
     */
    private static boolean clickText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (clickText(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
