/*
 * Robolectric tests of the volunteer form's rules for the filter, paging and empty results. Each
 * test signs in with CareerJobSupport.login before any screen opens, and most then open the form
 * through VolunteerListJobTest.openForm with that test's seed JSON. The form is driven by clicking
 * real views or calling its listener directly. Each step then waits with await until the form has
 * answered from the test server, and compares rows read back with VolunteerListJobTest.rows.
 * tearDown stops CareerJobSupport after every test so no screen or server carries over.
 */
package com.valvotro.ewt360.career;

import static com.valvotro.ewt360.career.CareerJobSupport.await;
import static com.valvotro.ewt360.career.CareerJobSupport.shows;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.valvotro.ewt360.career.view.activity.MyIntentionActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Server;

/** The volunteer form's filter and its empty paths. */
@RunWith(RobolectricTestRunner.class)
public class VolunteerListRulesTest {

    @After
    public void tearDown() {
        // JUnit runs this after every test, including a failed one.
        CareerJobSupport.stop();
    }

    @Test
    public void aSchoolChosenInTheFilterNarrowsTheFormToItsMajors() throws Exception {
        Server server = CareerJobSupport.login();
        Activity form = VolunteerListJobTest.openForm(server, "{}");
        // the school panel: the fitting majors' area first, then one of its schools
        android.view.View filter = form.findViewById(R.id.real_filterView);
        // The all-schools row opens the panel whose two lists are read next: areas on the left,
        // that area's schools on the right.
        filter.findViewById(R.id.quanbuxuexiao_line).performClick();
        ListView areas = filter.findViewById(R.id.listView);
        ListView schools = filter.findViewById(R.id.listView2);
        // Area position 1 is clicked, and the school list must then hold exactly two entries for
        // it.
        click(areas, 1);
        assertEquals(2, schools.getAdapter().getCount());
        click(schools, 1);
        // The row count drops to one only once the form has re-queried with the chosen school, so
        // this wait orders the assertion after the reload.
        await(form, () -> VolunteerListJobTest.rows(form).size() == 1);
        assertEquals(List.of("浙江工业大学 机械工程 选择"), VolunteerListJobTest.rows(form));
    }

    @Test
    public void moreThanTwentyFittingMajorsComeAPageAtATime() throws Exception {
        Server server = CareerJobSupport.login();
        // Builds 25 majors that all fit, one JSON object each; for i = 3 that is luquid "103",
        // collegeid 3, schoolname 学院3, firstweici "1103". Index 0 gets no leading comma, so the
        // array stays valid.
        StringBuilder many = new StringBuilder("{\"collegeMajors\":[");
        for (int i = 0; i < 25; i++) {
            many.append(i == 0 ? "" : ",").append("{\"luquid\":\"").append(100 + i).append("\",\"collegeid\":").append(i)
                    .append(",\"schoolname\":\"学院").append(i).append("\",\"majorname\":\"专业\",\"province\":\"11\",\"firstweici\":\"")
                    .append(1100 + i).append("\",\"zhaoshengplan\":\"9\",\"remainplan\":\"9\"}");
        }
        Activity form = VolunteerListJobTest.openForm(server, many.append("]}").toString());
        // Only the first 20 of the 25 come on the first page.
        assertEquals(20, VolunteerListJobTest.rows(form).size());
        // the list scrolled to its end
        ((com.valvotro.commom.ui.widget.smoothlistview.SmoothListView.SmoothListViewListener) form).onLoadMore();
        // with the two of VolunteerListJobTest.MAJORS that fit, by rank
        await(form, () -> VolunteerListJobTest.rows(form).size() == 27);
        // After the second page the list holds 25 + 2 = 27 rows, so subList(24, 27) takes the last
        // generated major and then the two seeded ones.
        assertEquals(List.of("学院24 专业 选择", "浙江大学 计算机科学与技术 选择", "浙江工业大学 机械工程 选择"),
                VolunteerListJobTest.rows(form).subList(24, 27));
    }

    /**
     * Builds the row view for that position with no recycled view and clicks it, so it relies on
     * the row view carrying its own click listener rather than on the ListView's item-click
     * listener.
     */
    private static void click(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        adapter.getView(position, null, list).performClick();
    }

    @Test
    public void nothingFittingShowsTheNoResultRowAndNothingChosenTheEmptyTip() throws Exception {
        Server server = CareerJobSupport.login();
        // user 1001's rank window holds none of the majors
        server.store().seed(VolunteerListJobTest.MAJORS).seed(VolunteerListJobTest.PREFERENCES.replace("\"downweici\":2000", "\"downweici\":1100"));
        // Both collected volunteers belong to user 1002, so the signed-in user has nothing chosen
        // when the intention screen opens.
        server.store().seed("{\"collectedVolunteers\":[{\"userid\":\"1002\",\"id\":\"12\"},{\"userid\":\"1002\",\"id\":\"13\"}]}");
        // The access rules and member type are set before the route is built, so the confirm route
        // is checked against them.
        com.valvotro.ewt360.core.route.MemberAccess.registerAccessRules();
        com.valvotro.ewt360.core.route.MemberAccess.setMemberType(3, 0);
        Activity confirm = CareerJobSupport.open(org.robolectric.RuntimeEnvironment.getApplication(),
                CareerJobSupport.router().build("/career_plann/open_new_zj_college_entrance"));
        // The confirm screen finishes itself and starts the form, which CareerJobSupport.next
        // picks up.
        await(confirm, confirm::isFinishing);
        Activity form = CareerJobSupport.next();
        // With nothing fitting, the adapter holds a single row, the no-result row, whose error
        // text is read below.
        await(form, () -> ((ListView) form.findViewById(R.id.listView)).getAdapter() != null
                && VolunteerListJobTest.majors(form).getCount() == 1);
        android.widget.TextView none = VolunteerListJobTest.majors(form).getView(0, null, form.findViewById(R.id.listView)).findViewById(R.id.errortext);
        assertEquals("系统检索不到您所查询的相关信息，\n 查询条件可能存在误差，请修改再试！", none.getText().toString());

        // Started from the form, so next returns the intention screen.
        MyIntentionActivity.start(form);
        Activity mine = CareerJobSupport.next();
        await(mine, () -> shows(mine, "亲，你还没有选择意向的志愿喔~"));
    }
}
