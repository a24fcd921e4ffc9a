package com.valvotro.ewt360.career;

import static com.valvotro.ewt360.career.CareerJobSupport.await;
import static com.valvotro.ewt360.career.CareerJobSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.os.Looper;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.ewt360.career.view.activity.AdmissionQueryActivity;
import com.valvotro.ewt360.career.view.activity.AdmissionQueryResultActivity;
import com.valvotro.ewt360.career.widget.wheelview.WheelView;
import com.valvotro.ewt360.career.widget.wheelview.adapter.ArrayWheelAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Server;

/** The admission query page: its conditions from the stand-in, a query typed and sent, the colleges it reaches. */
@RunWith(RobolectricTestRunner.class)
public class AdmissionQueryPageJobTest {

    private static final String COLLEGES = "{\"admissionColleges\":["
            + "{\"year\":2017,\"pici\":1,\"piciname\":\"本科一批\",\"schoolid\":4,\"schoolname\":\"丁大学\",\"toudangscore\":\"570\",\"collegeprovince\":\"2\"},"
            + "{\"year\":2018,\"pici\":1,\"piciname\":\"本科一批\",\"schoolid\":1,\"schoolname\":\"甲大学\",\"toudangscore\":\"580\",\"collegeprovince\":\"2\",\"majors\":\"数学,物理\"},"
            + "{\"year\":2018,\"pici\":1,\"piciname\":\"本科一批\",\"schoolid\":2,\"schoolname\":\"乙大学\",\"toudangscore\":\"598\",\"collegeprovince\":\"3\"},"
            + "{\"year\":2018,\"pici\":1,\"piciname\":\"本科一批\",\"schoolid\":3,\"schoolname\":\"丙大学\",\"toudangscore\":\"640\",\"collegeprovince\":\"2\",\"majors\":\"化学\"},"
            + "{\"year\":2018,\"pici\":2,\"piciname\":\"本科二批\",\"schoolid\":5,\"schoolname\":\"戊学院\",\"toudangscore\":\"520\",\"collegeprovince\":\"2\"}]}";

    private Server server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = CareerJobSupport.login();
        app = RuntimeEnvironment.getApplication();
        AccountPrefs.setWl(app, "2"); // as the page's wen/li dialog leaves it
    }

    @After
    public void tearDown() {
        CareerJobSupport.stop();
    }

    private Activity open() throws Exception {
        Activity page = CareerJobSupport.open(app, CareerJobSupport.router().build("/career_plann/open_new_college_entrance"));
        assertTrue(page instanceof AdmissionQueryActivity);
        return page;
    }

    /** The college names of the result list (beside the filter, whose panel has a listView of its own), once loaded. */
    private static java.util.List<String> colleges(Activity result) throws Exception {
        android.view.ViewGroup page = (android.view.ViewGroup) result.findViewById(R.id.fragment_container).getParent();
        ListView found = null;
        for (int i = 0; i < page.getChildCount(); i++) {
            found = page.getChildAt(i).getId() == R.id.listView ? (ListView) page.getChildAt(i) : found;
        }
        ListView list = found;
        await(result, () -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        java.util.List<String> names = new java.util.ArrayList<>();
        for (String text : CareerJobSupport.rows(list)) {
            if (text.endsWith("大学") || text.endsWith("学院")) {
                names.add(text);
            }
        }
        return names;
    }

    @Test
    public void theConditionsOfTheStoredYearsLeadAScoreToTheCollegesItReaches() throws Exception {
        server.store().seed(COLLEGES);
        server.store().seed("{\"admissionQueryTypes\":[{\"type\":1,\"provincetype\":1,\"querytype\":\"11,10\"},"
                + "{\"type\":2,\"provincetype\":1,\"querytype\":\"8\"}]}");
        Activity page = open();
        // the tabs of the undergraduate query types; the newest year and its first batch chosen
        await(page, () -> shows(page, "2018年"));
        assertTrue(shows(page, "按院校投档分查") && shows(page, "按院校名称查") && shows(page, "本科一批"));
        assertTrue(shows(page, "输入分数，查看往年录取分数与之相近的院校"));
        EditText score = page.findViewById(R.id.fragment_query_et);
        score.setText("600");
        page.findViewById(R.id.fragment_query_query_btn).performClick();

        Activity result = CareerJobSupport.next();
        assertTrue(result instanceof AdmissionQueryResultActivity);
        java.util.List<String> rows = colleges(result);
        // 2018's first batch, the lines 600 reaches, the higher first: not 640, not 2017's, not the second batch's
        assertEquals(java.util.Arrays.asList("乙大学", "甲大学"), rows);
    }

    @Test
    public void theNewestStoredYearIsShownWhenTheYearsHaveAGap() throws Exception {
        server.store().seed("{\"admissionColleges\":["
                + "{\"year\":2015,\"pici\":1,\"piciname\":\"本科一批\",\"schoolid\":4,\"schoolname\":\"丁大学\",\"toudangscore\":\"570\",\"collegeprovince\":\"2\"},"
                + "{\"year\":2018,\"pici\":1,\"piciname\":\"本科一批\",\"schoolid\":1,\"schoolname\":\"甲大学\",\"toudangscore\":\"580\",\"collegeprovince\":\"2\"}]}");
        server.store().seed("{\"admissionQueryTypes\":[{\"type\":1,\"provincetype\":1,\"querytype\":\"11\"}]}");
        Activity page = open();
        await(page, () -> shows(page, "本科一批"));
        // the year of the newest entry, not the oldest year plus the entry's index (2016)
        assertTrue(shows(page, "2018年"));
    }

    /** Taps the shown view with the text, as a user does. */
    private static void tap(Activity screen, String text) throws Exception {
        await(screen, () -> shows(screen, text));
        find(screen.getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static android.view.View find(android.view.View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens a row's wheel and closes it with its confirm, keeping the first entry; answers the wheel's entries. */
    private static java.util.List<String> pickFirst(android.view.View row) {
        row.performClick();
        PopupWindow wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ArrayWheelAdapter<?> items = (ArrayWheelAdapter<?>) ((WheelView) wheel.getContentView().findViewById(R.id.time_scroller)).getViewAdapter();
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < items.getItemsCount(); i++) {
            texts.add(items.getItemText(i).toString());
        }
        wheel.getContentView().findViewById(R.id.fragment_time_scroller_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return texts;
    }

    @Test
    public void aMajorOfACollegeOfTheChosenProvinceOpensItsAdmissions() throws Exception {
        server.store().seed(COLLEGES);
        server.store().seed("{\"admissionQueryTypes\":[{\"type\":1,\"provincetype\":1,\"querytype\":\"11,6\"}]}");
        Activity page = open();
        tap(page, "按院校与专业查");
        android.view.View form = null;
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) page).getSupportFragmentManager().getFragments()) {
            form = "6".equals(f.getArguments().getString("type")) ? f.getView() : form;
        }
        // the first province of the wheel (天津, code 2): its 2018 first-batch colleges are asked for
        pickFirst(form.findViewById(R.id.fragment_query_province_layout));
        // each wheel opens once its list came: the province's colleges 甲大学 and 丙大学 (not 2017's
        // 丁大学 nor 乙大学 of code 3), then 甲大学's majors
        assertEquals(java.util.Arrays.asList("甲大学", "丙大学"), pick(page, form, R.id.fragment_query_school_layout, R.id.fragment_query_school_tv));
        assertEquals(java.util.Arrays.asList("数学", "物理"), pick(page, form, R.id.fragment_query_specialty_layout, R.id.fragment_query_specialty_tv));
        form.findViewById(R.id.fragment_query_query_btn).performClick();

        Activity result = CareerJobSupport.next();
        assertEquals(java.util.Arrays.asList("甲大学"), colleges(result));
    }

    /** Taps a row until its wheel has entries (its list came from the stand-in), keeps the first; answers the entries. */
    private static java.util.List<String> pick(Activity page, android.view.View form, int row, int text) throws Exception {
        java.util.List<java.util.List<String>> offered = new java.util.ArrayList<>();
        TextView chosen = form.findViewById(text);
        await(page, () -> {
            java.util.List<String> entries = pickFirst(form.findViewById(row));
            offered.add(entries);
            return !entries.isEmpty() && entries.get(0).contentEquals(chosen.getText());
        });
        return offered.get(offered.size() - 1);
    }
}
