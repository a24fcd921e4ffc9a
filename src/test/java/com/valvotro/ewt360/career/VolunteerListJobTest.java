/*
 * Covers the volunteer form and the intention page against a seeded server store, reading results
 * both from widgets and from the store's collectedVolunteers table. The shared MAJORS and
 * PREFERENCES seeds give user 1001 two fitting majors and three that don't. openForm opens the
 * confirm route, which hands over to the form for a user with a saved preference. The helpers
 * rebuild row views from the adapters to read labels and counts, since the lists may not be laid
 * out. Stored rows are compared as "userid:id" strings in table order, which exposes additions,
 * deletions and the saved order.
 */
package com.valvotro.ewt360.career;

import static com.valvotro.ewt360.career.CareerJobSupport.await;
import static com.valvotro.ewt360.career.CareerJobSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valvotro.ewt360.career.view.activity.CollegeEntranceExaminationActivity;
import com.valvotro.ewt360.career.view.activity.MyIntentionActivity;
import com.valvotro.ewt360.core.route.MemberAccess;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.Server;

/**
 * The volunteer form read back from the stand-in: the majors that fit the user's preference,
 * choosing and dropping them on the form, reordering the chosen ones and saving the preference.
 */
@RunWith(RobolectricTestRunner.class)
public class VolunteerListJobTest {

    /** Majors: 12 and 13 fit user 1001's preference (PREFERENCES); 14 lies in another area, 15 asks history, 16 lies outside the rank window. */
    static final String MAJORS = "{\"collegeMajors\":["
            + "{\"luquid\":\"12\",\"collegeid\":1,\"schoolname\":\"浙江大学\",\"majorname\":\"计算机科学与技术\",\"province\":\"11\",\"cengci\":\"本科\",\"firstweici\":\"1200\",\"subjects\":\"24\",\"zhaoshengplan\":\"80\",\"remainplan\":\"20\"},"
            + "{\"luquid\":\"13\",\"collegeid\":2,\"schoolname\":\"浙江工业大学\",\"majorname\":\"机械工程\",\"province\":\"11\",\"cengci\":\"本科\",\"firstweici\":\"1800\",\"subjects\":\"\",\"zhaoshengplan\":\"60\",\"remainplan\":\"5\"},"
            + "{\"luquid\":\"14\",\"collegeid\":3,\"zhaoshengplan\":\"40\",\"remainplan\":\"2\",\"schoolname\":\"复旦大学\",\"majorname\":\"临床医学\",\"province\":\"9\",\"cengci\":\"本科\",\"firstweici\":\"1300\",\"subjects\":\"\"},"
            + "{\"luquid\":\"15\",\"collegeid\":4,\"schoolname\":\"宁波大学\",\"majorname\":\"法学\",\"province\":\"11\",\"cengci\":\"本科\",\"firstweici\":\"1400\",\"subjects\":\"22\"},"
            + "{\"luquid\":\"16\",\"collegeid\":5,\"schoolname\":\"杭州电子科技大学\",\"majorname\":\"通信工程\",\"province\":\"11\",\"cengci\":\"本科\",\"firstweici\":\"5000\",\"subjects\":\"\"}]}";

    /**
     * User 1001's window runs from upweici 1000 to downweici 2000 around weici 1500, with
     * applycity 11 and subject codes 24,25,26. Major 12 (rank 1200, subject 24) and major 13 (rank
     * 1800, no subject) fall inside; 16 at rank 5000 does not. User 1002's entry belongs to
     * another user and must not shape the form.
     */
    static final String PREFERENCES = "{"
            + "\"personalPreferences\":[{\"userid\":1001,\"weici\":1500,\"upweici\":1000,\"downweici\":2000,\"cengci\":\"0\",\"applycity\":\"11\","
            + "\"subjectrequirecodes\":\"24,25,26\",\"groupname\":\"物理+化学+生物\"},"
            + "{\"userid\":1002,\"weici\":900,\"upweici\":1,\"downweici\":9000,\"cengci\":\"0\",\"applycity\":\"\",\"subjectrequirecodes\":\"22\",\"groupname\":\"历史\"}]}";

    @After
    public void tearDown() {
        CareerJobSupport.stop();
    }

    /** The form as the volunteer entry opens it for a user with a saved preference. */
    static Activity openForm(Server server, String chosen) throws Exception {
        // seed returns the store, which lets the three seeds chain.
        server.store().seed(MAJORS).seed(PREFERENCES).seed(chosen);
        MemberAccess.registerAccessRules();
        MemberAccess.setMemberType(3, 0);
        Activity confirm = CareerJobSupport.open(RuntimeEnvironment.getApplication(),
                CareerJobSupport.router().build("/career_plann/open_new_zj_college_entrance"));
        // With a saved preference for user 1001, the confirm page is expected to finish by itself;
        // the next started activity is the form.
        await(confirm, confirm::isFinishing);
        Activity form = CareerJobSupport.next();
        assertTrue(form instanceof CollegeEntranceExaminationActivity);
        ListView list = form.findViewById(R.id.listView);
        // rows drops rows that have no school text, so this waits for at least one filled row.
        await(form, () -> list.getAdapter() != null && !rows(form).isEmpty());
        return form;
    }

    static ListAdapter majors(Activity form) {
        // The ListView wraps its adapter in a HeaderViewListAdapter, so positions here count major
        // rows only, without header or footer views.
        return ((HeaderViewListAdapter) ((ListView) form.findViewById(R.id.listView)).getAdapter()).getWrappedAdapter();
    }

    /** School and major of each filled row. */
    static List<String> rows(Activity form) {
        List<String> rows = new ArrayList<>();
        ListView list = form.findViewById(R.id.listView);
        for (int i = 0; i < majors(form).getCount(); i++) {
            android.view.View row = majors(form).getView(i, null, list);
            TextView school = row.findViewById(R.id.tv_voluntary_name);
            // Rows with no school text are skipped; each kept row reads as school, major and the
            // select button's label.
            if (school != null && school.getText().length() > 0) {
                rows.add(school.getText() + " " + ((TextView) row.findViewById(R.id.tv_voluntary_type)).getText()
                        + " " + ((TextView) row.findViewById(R.id.tv_select_voluntary)).getText());
            }
        }
        return rows;
    }

    static TextView selectButton(Activity form, int position) {
        // Built fresh from the adapter at that position, so its label shows the current chosen
        // state.
        return majors(form).getView(position, null, form.findViewById(R.id.listView)).findViewById(R.id.tv_select_voluntary);
    }

    static String count(Activity form) {
        return ((TextView) form.findViewById(R.id.num_textview)).getText().toString();
    }

    @Test
    public void theFormListsTheMajorsThatFitTheUsersPreferenceWithHerChoices() throws Exception {
        Server server = CareerJobSupport.login();
        Activity form = openForm(server, "{\"collectedVolunteers\":[{\"userid\":\"1001\",\"id\":\"13\"},{\"userid\":\"1002\",\"id\":\"12\"}]}");
        // Major 12 is chosen only by user 1002, so it shows as unchosen; 13 is user 1001's and
        // shows as chosen, making the count 1. Majors 14, 15 and 16 are filtered out.
        assertEquals(List.of("浙江大学 计算机科学与技术 选择", "浙江工业大学 机械工程 已选"), rows(form));
        assertEquals("1", count(form));
        // The group name is seeded with plus signs; the form is expected to show it without them.
        assertTrue(shows(form, "物理化学生物") && shows(form, "1500"));
    }

    @Test
    public void theSchoolPanelClosedAndOpenedAgainAtOnceStaysOpen() throws Exception {
        Server server = CareerJobSupport.login();
        Activity form = openForm(server, "{\"collectedVolunteers\":[{\"userid\":\"1001\",\"id\":\"13\"}]}");
        android.view.View filter = form.findViewById(R.id.real_filterView);
        android.view.View schools = filter.findViewById(R.id.quanbuxuexiao_line);
        schools.performClick();
        // The first tap opens the panel, and idling 300 ms lets that animation finish before the
        // close-and-reopen pair.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        // closed, and opened again before its 200 ms slide-out ends
        schools.performClick();
        schools.performClick();
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        // The panel is still visible after both animations would have ended, so the late end of
        // the slide-out did not hide the reopened panel.
        assertEquals(android.view.View.VISIBLE, filter.findViewById(R.id.two_level_listView).getVisibility());
    }

    @Test
    public void aMajorChosenOnTheFormIsStoredAndOneDroppedIsGone() throws Exception {
        Server server = CareerJobSupport.login();
        Activity form = openForm(server, "{\"collectedVolunteers\":[{\"userid\":\"1001\",\"id\":\"13\"},{\"userid\":\"1002\",\"id\":\"12\"}]}");
        // Position 0 is major 12, unchosen for user 1001; choosing it raises the count from 1 to
        // 2.
        selectButton(form, 0).performClick();
        await(form, () -> count(form).equals("2"));
        // Position 1 is major 13, already chosen; tapping it drops it and brings the count back to
        // 1.
        selectButton(form, 1).performClick();
        await(form, () -> count(form).equals("1"));
        assertEquals(List.of("浙江大学 计算机科学与技术 已选", "浙江工业大学 机械工程 选择"), rows(form));
        List<String> stored = new ArrayList<>();
        for (JsonObject c : server.store().table("collectedVolunteers")) {
            stored.add(c.get("userid").getAsString() + ":" + c.get("id").getAsString());
        }
        // Traced through the table: it starts as [1001:13, 1002:12]. Choosing 12 appends 1001:12,
        // and dropping 13 removes 1001:13, which leaves [1002:12, 1001:12]. User 1002's row is
        // untouched.
        assertEquals(List.of("1002:12", "1001:12"), stored);
    }

    @Test
    public void theChosenMajorsReorderedAndSavedAreStoredInTheNewOrder() throws Exception {
        Server server = CareerJobSupport.login();
        server.store().seed(MAJORS);
        // User 1001 owns 12, 13 and 14 in that order; 1002:15 sits between them and must survive
        // the save.
        server.store().seed("{\"collectedVolunteers\":[{\"userid\":\"1001\",\"id\":\"12\"},{\"userid\":\"1002\",\"id\":\"15\"},"
                + "{\"userid\":\"1001\",\"id\":\"13\"},{\"userid\":\"1001\",\"id\":\"14\"}]}");
        // as the form's count bar opens it
        MyIntentionActivity.start(Robolectric.buildActivity(CollegeEntranceExaminationActivity.class).get());
        Activity mine = CareerJobSupport.next();
        RecyclerView list = mine.findViewById(R.id.recycler_view);
        // Three items are listed: only user 1001's rows.
        await(mine, () -> list.getAdapter().getItemCount() == 3);
        // The first sort tap enters reorder mode; the second, after the moves, saves the new
        // order.
        mine.findViewById(R.id.forum_block_sort).performClick();
        // the last one dragged to the top, a row at a time
        com.valvotro.ewt360.career.widget.drag.OnItemMoveListener drag =
                (com.valvotro.ewt360.career.widget.drag.OnItemMoveListener) list.getAdapter();
        // Moves go one step at a time, as a drag does: 12,13,14 becomes 12,14,13 and then
        // 14,12,13.
        drag.onMove(holder(list, 2), holder(list, 1), 2, 1);
        drag.onMove(holder(list, 1), holder(list, 0), 1, 0);
        // Runs any work the moves posted to the main looper before the save tap.
        ShadowLooper.idleMainLooper();
        mine.findViewById(R.id.forum_block_sort).performClick();
        // The store is polled until its first row is 14, which shows the save has reached it.
        await(mine, () -> server.store().table("collectedVolunteers").get(0).get("id").getAsString().equals("14"));
        List<String> stored = new ArrayList<>();
        for (JsonObject c : server.store().table("collectedVolunteers")) {
            stored.add(c.get("userid").getAsString() + ":" + c.get("id").getAsString());
        }
        // User 1001's rows come first, in the new order, and the other user's 1002:15 follows
        // them.
        assertEquals(List.of("1001:14", "1001:12", "1001:13", "1002:15"), stored);
    }

    @Test
    public void aMajorDeletedFromMyIntentionIsGoneFromTheStoreAndTheList() throws Exception {
        Server server = CareerJobSupport.login();
        server.store().seed(MAJORS);
        server.store().seed("{\"collectedVolunteers\":[{\"userid\":\"1001\",\"id\":\"12\"},{\"userid\":\"1002\",\"id\":\"12\"},"
                + "{\"userid\":\"1001\",\"id\":\"13\"}]}");
        MyIntentionActivity.start(Robolectric.buildActivity(CollegeEntranceExaminationActivity.class).get());
        Activity mine = CareerJobSupport.next();
        RecyclerView list = mine.findViewById(R.id.recycler_view);
        // User 1001 has 12 and 13; 1002:12 belongs to another user and is not listed.
        await(mine, () -> list.getAdapter().getItemCount() == 2);
        mine.findViewById(R.id.forum_block_sort).performClick();
        ShadowLooper.idleMainLooper();
        holder(list, 0).itemView.findViewById(R.id.tv_delete).performClick();
        // The delete goes through a dialog, confirmed here with its positive button.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        await(mine, () -> list.getAdapter().getItemCount() == 1);
        assertTrue(shows(mine, "我的意向志愿表（1）") && shows(mine, "浙江工业大学"));
        List<String> stored = new ArrayList<>();
        for (JsonObject c : server.store().table("collectedVolunteers")) {
            stored.add(c.get("userid").getAsString() + ":" + c.get("id").getAsString());
        }
        // Only 1001:12 left the table; 1002:12, the same major for another user, stays.
        assertEquals(List.of("1002:12", "1001:13"), stored);
    }

    /**
     * Creates and binds a new holder for the position instead of looking up a laid-out child, so
     * the test does not depend on the list having laid out its rows; the holder is not attached to
     * the list.
     */
    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void theConfirmedSubjectsAndTheSavedPreferenceAreStoredAndTheFormListsWhatFitsThem() throws Exception {
        Server server = CareerJobSupport.login();
        // Only user 1002 has a preference, so user 1001 goes through the confirm page's subject
        // and rank steps. Subjects are seeded with codes 24, 25 and 26 first, and these become the
        // stored subjectrequirecodes after the first three grid cells are tapped.
        server.store().seed(MAJORS).seed("{\"personalPreferences\":[{\"userid\":1002,\"weici\":900,\"applycity\":\"\",\"cengci\":\"\"}],"
                + "\"subjects\":[{\"code\":\"24\",\"name\":\"物理\"},{\"code\":\"25\",\"name\":\"化学\"},{\"code\":\"26\",\"name\":\"生物\"},{\"code\":\"22\",\"name\":\"历史\"}],"
                + "\"scoreRanks\":[{\"year\":2024,\"provincecode\":\"33\",\"score\":650,\"count\":3000},{\"year\":2024,\"provincecode\":\"33\",\"score\":600,\"count\":2000},"
                + "{\"year\":2023,\"provincecode\":\"33\",\"score\":600,\"count\":9000},{\"year\":2024,\"provincecode\":\"31\",\"score\":600,\"count\":9000}]}");
        MemberAccess.registerAccessRules();
        MemberAccess.setMemberType(3, 0);
        Activity confirm = CareerJobSupport.open(RuntimeEnvironment.getApplication(),
                CareerJobSupport.router().build("/career_plann/open_new_zj_college_entrance"));
        android.widget.GridView subjects = confirm.findViewById(R.id.gv_subject);
        // Three taps, the number the confirm page requires.
        for (int i = 0; i < 3; i++) {
            subjects.getAdapter().getView(i, null, subjects).performClick();
        }
        ((EditText) confirm.findViewById(R.id.et_rank)).setText("1500");
        confirm.findViewById(R.id.tv_submit).performClick();
        // A valid submit opens the confirm dialog; its positive button sends the user on to the
        // preference page.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        await(confirm, confirm::isFinishing);
        // the preference page: a rank typed anew, undergraduate colleges in Zhejiang
        Activity page = CareerJobSupport.next();
        // The rank typed on the confirm page, 1500, carries over to the preference page.
        await(page, () -> shows(page, "1500"));
        // xiugai puts the page into editing; the idle lets that settle before the fields are
        // filled.
        page.findViewById(R.id.xiugai).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) page.findViewById(R.id.weci_editabletv).findViewById(R.id.editable_textview)).setText("1400");
        page.findViewById(R.id.college_cenci_two).findViewById(R.id.tv_benke).performClick();
        android.widget.GridView areas = page.findViewById(R.id.gridview_college_area).findViewById(R.id.grid_select_college_province);
        // Position 10 of the area grid is expected to map to area code 11, as the applycity
        // assertion below shows.
        areas.getAdapter().getView(10, null, areas).findViewById(R.id.tv_personal_preference_item).performClick();
        page.findViewById(R.id.make_sure).performClick();
        await(page, page::isFinishing);
        JsonObject mine = server.store().first("personalPreferences", "userid", "1001");
        // 70% and 130% of the rank, as the app truncates them
        assertEquals(List.of(1400, 979, 1820), List.of(mine.get("weici").getAsInt(), mine.get("upweici").getAsInt(), mine.get("downweici").getAsInt()));
        assertEquals(List.of("3", "11", "24,25,26"), List.of(mine.get("cengci").getAsString(), mine.get("applycity").getAsString(),
                mine.get("subjectrequirecodes").getAsString()));
        // Saving user 1001's preference leaves user 1002's rank of 900 as seeded.
        assertEquals(900, server.store().first("personalPreferences", "userid", "1002").get("weici").getAsInt());
        // the form it opens
        Activity form = CareerJobSupport.next();
        await(form, () -> ((ListView) form.findViewById(R.id.listView)).getAdapter() != null && !rows(form).isEmpty());
        // The window is 979 to 1820, in area 11, with subjects 24,25,26. Majors 12 at 1200 and 13
        // at 1800 fit; 14 is in area 9, 15 asks for subject 22 and 16 at 5000 lies outside. Both
        // show as unchosen, since no collectedVolunteers are seeded.
        assertEquals(List.of("浙江大学 计算机科学与技术 选择", "浙江工业大学 机械工程 选择"), rows(form));
        assertTrue(shows(form, "物理化学生物") && shows(form, "1400"));
    }
}
