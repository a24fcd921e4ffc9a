/*
 * Opens the favourites list from the subject-choice main page and deletes one entry, checking the
 * store after each step. Of the three seeded favourites, two belong to user 1001 and one to 2002,
 * so the list and the delete must act on the logged-in user's rows alone.
 */
package com.valvotro.ewt360.career;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.valvotro.ewt360.career.view.activity.MyChoiceSubjectsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Server;

/** Favourite combinations: listed from the user's stored favourites, one deleted from the store. */
@RunWith(RobolectricTestRunner.class)
public class SubjectFavoritesJobTest {

    @After
    public void tearDown() {
        CareerJobSupport.stop();
    }

    @Test
    public void favouritesAreListedAndOneIsDeleted() throws Exception {
        Server server = CareerJobSupport.login();
        server.store().seed("{\"subjectSystem\":[{\"title\":\"选科\"}],\"subjects\":[],"
                + "\"subjectGroups\":[{\"groupid\":7,\"groupname\":\"物理+化学+生物\",\"codes\":\"1,2,3\"},"
                + "{\"groupid\":8,\"groupname\":\"物理+化学+历史\",\"codes\":\"1,2,4\"}],"
                + "\"subjectFavorites\":[{\"userid\":\"1001\",\"groupid\":7},{\"userid\":\"1001\",\"groupid\":8},"
                + "{\"userid\":\"2002\",\"groupid\":7}]}");
        Activity main = CareerJobSupport.open(RuntimeEnvironment.getApplication(),
                CareerJobSupport.router().build("/career_plann/select_subject_object"));
        // The main page's count of 2 leaves out 2002's row.
        CareerJobSupport.await(main, () -> CareerJobSupport.shows(main, "我收藏的科目组合 (2)"));

        main.findViewById(R.id.kemuzuhe_line).performClick();
        Activity mine = CareerJobSupport.next();
        assertTrue(mine instanceof MyChoiceSubjectsActivity);
        ListView list = mine.findViewById(R.id.recycler_view);
        // The adapter is set only once the list has loaded.
        CareerJobSupport.await(mine, () -> list.getAdapter() != null);
        java.util.List<String> rows = CareerJobSupport.rows(list);
        // Both names must be present, with group 7 before group 8 as seeded.
        assertTrue(rows.toString(), rows.indexOf("物理+化学+生物") >= 0
                && rows.indexOf("物理+化学+生物") < rows.indexOf("物理+化学+历史"));

        // Row 0 is 物理+化学+生物, group 7, so that favourite is the one deleted.
        list.getAdapter().getView(0, null, list).findViewById(R.id.del_tv).performClick();
        // The toast is awaited because the store changes only after the delete request is
        // answered.
        CareerJobSupport.await(mine, () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.store().where("subjectFavorites", "userid", "1001").size());
        // Only group 8 remains for 1001.
        assertEquals("8", server.store().where("subjectFavorites", "userid", "1001").get(0).get("groupid").getAsString());
        // 2002's favourite of the same group 7 is left in place.
        assertEquals(1, server.store().where("subjectFavorites", "userid", "2002").size());
    }
}
