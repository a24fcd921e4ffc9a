/*
 * Follows the three steps of the chosen-majors screen, with helpers that read its views. The test
 * picks a major and checks it is stored, lists the chosen majors, then reads the computed
 * combinations and subject shares, favourites one combination and opens the majors it fits. The
 * steps swap fragments inside one activity, and hidden ones keep their views, so visible()
 * searches only the shown view tree. shown() forces a layout so a real row can be clicked, while
 * row() binds a fresh holder only to read its text.
 */
package com.valvotro.ewt360.career;

import static com.valvotro.ewt360.career.CareerJobSupport.await;
import static com.valvotro.ewt360.career.CareerJobSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.valvotro.ewt360.career.view.activity.ConformedPortfolioSubjectsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Server;

/**
 * Subject combinations for chosen majors: majors picked from the stored list are kept as the
 * user's, listed as chosen, and the combinations of three subjects that meet every chosen major's
 * required subjects are computed from them; a combination lists the majors it may apply for.
 */
@RunWith(RobolectricTestRunner.class)
public class SubjectMajorsJobTest {

    /**
     * Shared with SubjectMajorsRulesTest. 2002's major 13 and favourite group 7 check that only
     * user 1001's choices are used, while group 7 also gives the first combination a stored id.
     */
    static final String SEED = "{\"subjectSystem\":[{\"title\":\"选科\"}],"
            + "\"subjects\":[{\"code\":1,\"name\":\"物理\"},{\"code\":2,\"name\":\"化学\"},{\"code\":3,\"name\":\"生物\"},{\"code\":4,\"name\":\"历史\"}],"
            + "\"subjectMajorList\":[{\"id\":11,\"majorname\":\"临床医学\",\"collegeid\":1,\"collegename\":\"浙江大学\",\"provincecode\":33,\"subjects\":\"2,3\"},"
            + "{\"id\":12,\"majorname\":\"软件工程\",\"collegeid\":2,\"collegename\":\"杭州电子科技大学\",\"provincecode\":33,\"subjects\":\"1\"},"
            + "{\"id\":13,\"majorname\":\"法学\",\"collegeid\":1,\"collegename\":\"浙江大学\",\"provincecode\":33,\"subjects\":\"4\"}],"
            + "\"subjectMajors\":[{\"userid\":\"1001\",\"id\":11},{\"userid\":\"2002\",\"id\":13}],"
            + "\"subjectGroups\":[{\"groupid\":7,\"groupname\":\"物理+化学+生物\",\"codes\":\"1,2,3\"}],"
            + "\"subjectFavorites\":[{\"userid\":\"2002\",\"groupid\":7}]}";

    @After
    public void tearDown() {
        CareerJobSupport.stop();
    }

    @Test
    public void chosenMajorsGiveTheCombinationsThatFitThem() throws Exception {
        Server server = CareerJobSupport.login();
        server.store().seed(SEED);
        Activity main = CareerJobSupport.open(RuntimeEnvironment.getApplication(),
                CareerJobSupport.router().build("/career_plann/select_subject_object"));
        main.findViewById(R.id.yixiangxuanke_line).performClick();
        Activity screen = CareerJobSupport.next();
        assertTrue(screen instanceof ConformedPortfolioSubjectsActivity);

        // step 1: the stored majors, the user's one marked chosen; 软件工程 chosen now
        await(screen, () -> recycler(screen) != null && recycler(screen).getAdapter() != null);
        RecyclerView majors = recycler(screen);
        // One label per stored major in seeded order; 11 is 1001's, so it alone reads 已选.
        assertEquals(Arrays.asList("已选", "选择", "选择"), rows(majors, R.id.tv_select_voluntary));
        // shown() lays the list out first, so position 1, 软件工程, has an attached view to click.
        shown(majors, 1).findViewById(R.id.tv_select_voluntary).performClick();
        // The header count goes from 1 to 2 once the server has stored the choice.
        await(screen, () -> shows(screen, "已选2个专业 >"));
        // ids() reads 1001's rows in store order: the seeded 11, then the new 12.
        assertEquals(Arrays.asList("11", "12"), ids(server));

        // step 2: the chosen majors
        screen.findViewById(R.id.step2_textview).performClick();
        // Comparing against majors waits for the step-2 list to replace the step-1 one.
        await(screen, () -> recycler(screen) != majors && recycler(screen).getAdapter() != null);
        assertEquals(Arrays.asList("临床医学", "软件工程"), rows(recycler(screen), R.id.tv_voluntary_type));

        // step 3: 物理 for 软件工程 and 化学 or 生物 for 临床医学 (not 2002's 法学)
        visible(screen, R.id.more_textview).performClick();
        // The list and its adapter exist only after the step-3 data arrives.
        await(screen, () -> visible(screen, R.id.listview) != null && ((ListView) visible(screen, R.id.listview)).getAdapter() != null);
        List<String> groups = CareerJobSupport.rows((ListView) visible(screen, R.id.listview));
        // Each name is followed by its row number. 软件工程 needs 物理, and 临床医学's "2,3" is met by 化学 or
        // 生物, so 1,2,3, 1,2,4 and 1,3,4 fit, while 2,3,4 lacks 物理. For the shares checked next,
        // 物理, 化学 and 生物 each serve 1 of the 2 chosen majors (50%), and 历史 serves none.
        assertEquals(Arrays.asList("物理+化学+生物", "1", "物理+化学+历史", "2", "物理+生物+历史", "3"), groups);
        // each subject's share of the chosen majors it serves
        assertEquals(Arrays.asList("物理", "50%", "化学", "50%", "生物", "50%", "历史", "0%"),
                CareerJobSupport.rows((android.widget.AbsListView) visible(screen, R.id.gv_subject)));

        // the first combination (stored as 7, 2002's favourite) kept as the user's favourite
        ListView list = (ListView) visible(screen, R.id.listview);
        // getChildAt(0) is the first shown row, 物理+化学+生物.
        list.getChildAt(0).findViewById(R.id.shoucang_line).performClick();
        await(screen, () -> !server.store().where("subjectFavorites", "userid", "1001").isEmpty());
        // The stored favourite uses groupid 7, the existing group with these subjects.
        assertEquals("7", server.store().first("subjectFavorites", "userid", "1001").get("groupid").getAsString());

        // the majors the combination may apply for (法学 asks for 历史)
        list.getChildAt(0).performClick();
        Activity majorsOfGroup = CareerJobSupport.next();
        await(majorsOfGroup, () -> recycler(majorsOfGroup) != null && recycler(majorsOfGroup).getAdapter() != null);
        // Both chosen majors fit 物理+化学+生物.
        assertEquals(Arrays.asList("临床医学", "软件工程"), rows(recycler(majorsOfGroup), R.id.tv_voluntary_type));
        // The step screen never showed its empty tip, since three combinations fitted.
        assertFalse(shows(screen, "暂时没有符合的科目组合"));
    }

    @Test
    public void noChosenMajorsShowTheEmptyTipWithItsSelectButton() throws Exception {
        // Removing 1001's only subjectMajors row from SEED leaves the user with no chosen majors.
        CareerJobSupport.login().store().seed(SEED.replace("{\"userid\":\"1001\",\"id\":11},", ""));
        Activity main = CareerJobSupport.open(RuntimeEnvironment.getApplication(),
                CareerJobSupport.router().build("/career_plann/select_subject_object"));
        main.findViewById(R.id.yixiangxuanke_line).performClick();
        Activity screen = CareerJobSupport.next();
        await(screen, () -> recycler(screen) != null && recycler(screen).getAdapter() != null);
        screen.findViewById(R.id.step2_textview).performClick();
        // Step 2 shows the tip rather than a list.
        await(screen, () -> shows(screen, "你还没有选择意向志愿"));
        // The select button must be in the shown tree, not only in a hidden fragment.
        assertTrue(visible(screen, R.id.select_btn) != null);
    }

    /**
     * Ids of 1001's chosen majors as strings, in the order the store returns them.
     */
    static List<String> ids(Server server) {
        List<String> ids = new ArrayList<>();
        server.store().where("subjectMajors", "userid", "1001").forEach(m -> ids.add(m.get("id").getAsString()));
        return ids;
    }

    /** The shown view with the id (hidden fragments keep theirs). */
    static View visible(Activity screen, int id) {
        return find(screen.getWindow().getDecorView(), id);
    }

    private static View find(View view, int id) {
        // An invisible or gone view cuts off its whole subtree, so views inside a hidden fragment
        // are never returned.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A view is checked before its children, so the outermost shown match wins.
        if (view.getId() == id) {
            return view;
        }
        // The search goes depth first in child order, and the first hit ends it.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static RecyclerView recycler(Activity screen) {
        return (RecyclerView) visible(screen, R.id.recycler_view);
    }

    /** The list's row at the position, laid out on the screen as the list shows it. */
    static View shown(RecyclerView list, int position) {
        // A fixed, exact 1080 by 4000 size lets the layout manager place rows without a real
        // window. A position outside the laid-out area would give null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // The view returned is the one attached to the list, so clicks on it reach the list's own
        // handlers.
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** A row the adapter makes for the position, as the list would bind it. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // A new holder is made on each call and bound with the position's data, but it is never
        // attached to the list.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Reads the TextView with the id from a freshly bound row for each adapter position, so rows
     * off the screen are counted too.
     */
    static List<String> rows(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((android.widget.TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return texts;
    }
}
