/*
 * Seeds a subject system, four subjects, four majors with their required subject codes, two
 * combinations of different users and one favourite. The combination page is then opened from the
 * subject-choice main page. combinations() is the shared entry, and delete() taps one row's delete
 * control. One test lists, makes, favourites and deletes combinations; another covers a user
 * without combinations; a third covers a delete the server refuses. rows and collect gather the
 * texts of every adapter row, and nextOrNull lets a wait poll for the next started activity.
 */
package com.valvotro.ewt360.career;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.valvotro.ewt360.career.presenter.cache.SubjectGroupListCache;
import com.valvotro.ewt360.career.view.activity.CombinationSubjectsActivity;
import com.valvotro.ewt360.career.view.activity.CombinatorialInvestigationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Server;
import standin.Store;

/**
 * The subject combination query: the main page's tile opens the user's own combinations (another
 * user's stay out), each with the share of majors it may apply for; three subjects picked make a
 * stored combination whose majors then show and which is kept as a favourite from its page; a
 * combination deleted is gone from the list and store.
 */
@RunWith(RobolectricTestRunner.class)
public class CombinationSubjectsJobTest {

    static final String SEED = "{\"subjectSystem\":[{\"title\":\"浙江新高考选科\"}],"
            + "\"subjects\":[{\"code\":1,\"name\":\"物理\"},{\"code\":2,\"name\":\"化学\"},{\"code\":3,\"name\":\"生物\"},{\"code\":4,\"name\":\"历史\"}],"
            + "\"subjectMajorList\":[{\"id\":11,\"majorname\":\"机械工程\",\"collegeid\":5,\"collegename\":\"浙江大学\",\"subjects\":\"1\"},"
            + "{\"id\":12,\"majorname\":\"生物科学\",\"collegeid\":5,\"collegename\":\"浙江大学\",\"subjects\":\"3\"},"
            + "{\"id\":13,\"majorname\":\"汉语言文学\",\"collegeid\":5,\"collegename\":\"浙江大学\",\"subjects\":\"\"},"
            + "{\"id\":14,\"majorname\":\"应用化学\",\"collegeid\":5,\"collegename\":\"浙江大学\",\"subjects\":\"2,4\"}],"
            + "\"subjectGroups\":[{\"groupid\":70,\"userid\":\"1001\",\"groupname\":\"物理+化学+生物\",\"codes\":\"1,2,3\"},"
            + "{\"groupid\":71,\"userid\":\"2002\",\"groupname\":\"化学+生物+历史\",\"codes\":\"2,3,4\"}],"
            + "\"subjectFavorites\":[{\"userid\":\"1001\",\"groupid\":70}]}";

    @After
    public void tearDown() {
        CareerJobSupport.stop();
    }

    /** The combination page as the subject-choice main page's tile opens it. */
    static Activity combinations(Server server, String seed) throws Exception {
        server.store().seed(seed);
        Activity main = CareerJobSupport.open(RuntimeEnvironment.getApplication(),
                CareerJobSupport.router().build("/career_plann/select_subject_object"));
        // Waits for the subject system title so the main page has loaded before its tile is
        // tapped.
        CareerJobSupport.await(main, () -> CareerJobSupport.shows(main, "浙江新高考选科"));
        main.findViewById(R.id.kemuzuhe_chaxun_line).performClick();
        Activity page = CareerJobSupport.next();
        assertTrue(page instanceof CombinationSubjectsActivity);
        // Returns only after the page has sent its querysubject request, so the caller's waits run
        // against a page that has asked for its data.
        CareerJobSupport.await(page, () -> server.requests().stream().anyMatch(q -> q.endsWith("/apisubjectsystem/querysubject")));
        return page;
    }

    static void delete(Activity page, int row) {
        RecyclerView list = page.findViewById(R.id.listview);
        // Picks the row among the laid-out children, so the index counts only rows currently on
        // screen.
        list.getChildAt(row).findViewById(R.id.del_tv).performClick();
    }

    @Test
    public void combinationsAreListedMadeAndDeleted() throws Exception {
        Server server = CareerJobSupport.login();
        Activity page = combinations(server, SEED);
        CareerJobSupport.await(page, () -> CareerJobSupport.shows(page, "物理+化学+生物"));
        // 1,2,3 opens all four majors; the other user's combination is not listed
        assertTrue(CareerJobSupport.shows(page, "可以报考100%的本、专科招生专业"));
        assertFalse(CareerJobSupport.shows(page, "化学+生物+历史"));

        GridView grid = page.findViewById(R.id.gv_subject);
        // Taps grid positions 3, 0, 1 (历史, 物理, 化学). The combination is named and stored in code
        // order, so it becomes 物理+化学+历史 with codes 1,2,4.
        for (int i : new int[]{3, 0, 1}) {
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.textview).performClick();
        }
        page.findViewById(R.id.tv_submit).performClick();
        Activity[] made = new Activity[1];
        // Polls until the page starts its next activity, since nextOrNull yields null until then.
        // The one-element array lets the lambda hand the activity out.
        CareerJobSupport.await(page, () -> (made[0] = nextOrNull()) != null);
        assertTrue(made[0] instanceof CombinatorialInvestigationActivity);
        assertEquals("物理+化学+历史", ((TextView) made[0].findViewById(R.id.kemuzuhe_tv)).getText().toString());
        Store store = server.store();
        // The new combination is stored under the logged-in user 1001.
        assertEquals("1001", store.first("subjectGroups", "codes", "1,2,4").get("userid").getAsString());
        // the new combination's majors: all but 生物科学 (asks for 生物)
        RecyclerView majors = made[0].findViewById(R.id.recycler_view);
        CareerJobSupport.await(made[0], () -> majors.getAdapter() != null);
        String rows = rows(majors);
        // For codes 1,2,4: majors 11 (needs 1), 13 (needs nothing) and 14 (needs 2 or 4) pass,
        // while 12 needs 3 and is left out.
        assertTrue(rows, rows.contains("机械工程") && rows.contains("汉语言文学") && rows.contains("应用化学"));
        assertFalse(rows.contains("生物科学"));
        // kept as a favourite from its page
        String madeId = store.first("subjectGroups", "codes", "1,2,4").get("groupid").getAsString();
        made[0].findViewById(R.id.shoucang_line).performClick();
        CareerJobSupport.await(made[0], () -> store.first("subjectFavorites", "groupid", madeId) != null);
        // A fresh cache loads the list the page stored, and its first combination reads as a
        // favourite.
        assertEquals(1, new SubjectGroupListCache().loadList(page).get(0).isfavorite);

        // Deleting row 0, group 70, must remove both the group and its favourite, while the other
        // user's group 71 stays.
        delete(page, 0);
        CareerJobSupport.await(page, () -> !CareerJobSupport.shows(page, "物理+化学+生物"));
        assertNull(store.first("subjectGroups", "groupid", 70));
        assertNull(store.first("subjectFavorites", "groupid", 70));
        assertNotNull(store.first("subjectGroups", "groupid", 71));
    }

    @Test
    public void noCombinationShowsNoList() throws Exception {
        Server server = CareerJobSupport.login();
        // only another user's combination: nothing listed
        Activity empty = combinations(server, SEED.replace("\"userid\":\"1001\",\"groupname\"", "\"userid\":\"3003\",\"groupname\""));
        // A loaded cache list means the empty answer was handled, so the hidden state can be
        // asserted.
        CareerJobSupport.await(() -> new SubjectGroupListCache().loadList(empty) != null); // the answer handled
        assertEquals(View.GONE, empty.findViewById(R.id.kemu_zuhe_line).getVisibility());
        assertNull(((RecyclerView) empty.findViewById(R.id.listview)).getAdapter());
    }

    @Test
    public void aCombinationGoneFromTheServerIsRefusedWithItsMessage() throws Exception {
        Server server = CareerJobSupport.login();
        Activity page = combinations(server, SEED);
        CareerJobSupport.await(page, () -> CareerJobSupport.shows(page, "物理+化学+生物"));
        // deleted elsewhere meanwhile: the server refuses, the row stays
        server.store().delete("subjectGroups", "groupid", 70);
        delete(page, 0);
        // The server's refusal message is shown as a toast, and the row stays listed.
        CareerJobSupport.await(page, () -> "该组合不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(CareerJobSupport.shows(page, "物理+化学+生物"));
    }

    /** The texts of every row the list's adapter makes. */
    @SuppressWarnings("unchecked")
    static String rows(RecyclerView list) {
        StringBuilder texts = new StringBuilder();
        // Unchecked cast, so rows can be created and bound without knowing the adapter's holder
        // type.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Creates and binds one holder per adapter position, so rows off screen are read too,
            // unlike the RecyclerView's children.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            collect(row.itemView, texts);
        }
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView) {
            // Each text is followed by '|', so two adjacent texts cannot join into a false
            // substring match.
            texts.append(((TextView) view).getText()).append('|');
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static Activity nextOrNull() {
        try {
            return CareerJobSupport.next();
        } catch (Exception | AssertionError e) {
            return null;
        }
    }
}
