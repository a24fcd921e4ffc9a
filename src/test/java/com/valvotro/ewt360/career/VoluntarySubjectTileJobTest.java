/*
 * Drives MainActivity to its third tab and checks where the subject tile leads. tapTile seeds the
 * server store with a subject-system title and subject-major rows. It waits for the tile to show
 * that title and empties the queue of activities the tab started by itself. Then it taps the tile
 * and returns the intent that the tap starts. One test follows that intent into the subject-choice
 * screen; the other signs user 1001 in again with a second argument of 0 and expects the
 * permission-tip activity instead.
 */
package com.valvotro.ewt360.career;

import static com.valvotro.ewt360.career.CareerJobSupport.await;
import static com.valvotro.ewt360.career.CareerJobSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.career.view.activity.OptionMainActivity;
import com.valvotro.ewt360.ui.activity.MainActivity;
import com.valvotro.ewt360.user.AccountStorage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Server;

/** The voluntary-report tab's subject tile: the stored subject system's title, opening subject choice. */
@RunWith(RobolectricTestRunner.class)
public class VoluntarySubjectTileJobTest {

    @After
    public void tearDown() {
        CareerJobSupport.stop();
    }

    /** MainActivity's third tab, its subject tile once the index came, tapped. */
    private static Intent tapTile(Server server) throws Exception {
        // subjectMajors holds one row for user 1001 and two for user 2002, so a count taken for
        // one user tells the two apart.
        server.store().seed("{\"subjectSystem\":[{\"title\":\"浙江新高考选科\"}],\"subjects\":[],"
                + "\"subjectMajorList\":[{\"id\":11,\"majorname\":\"临床医学\"},{\"id\":12,\"majorname\":\"法学\"}],"
                + "\"subjectMajors\":[{\"userid\":\"1001\",\"id\":11},{\"userid\":\"2002\",\"id\":11},{\"userid\":\"2002\",\"id\":12}]}");
        MainActivity main = CareerJobSupport.launch(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(com.valvotro.ewt360.R.id.voluntary).performClick();
        // The awaited condition is the seeded title text, not just the view's presence, so passing
        // it proves the index data reached the tile.
        await(main, () -> main.findViewById(R.id.xuanke_title_tv) != null
                && "浙江新高考选科".equals(((TextView) main.findViewById(R.id.xuanke_title_tv)).getText().toString()));
        assertTrue(main.findViewById(R.id.xuanke_rel).isShown());
        // getNextStartedActivity removes each intent it returns, so this empty loop drains the
        // queue; without it, the intent read after the tap could be one the tab launched while
        // loading.
        while (org.robolectric.Shadows.shadowOf(main.getApplication()).getNextStartedActivity() != null) {
            // the screens the tab opened on its own before the tap
        }
        main.findViewById(R.id.xuanke_rel).performClick();
        return ShellTestSupport.nextStartedActivity();
    }

    @Test
    public void tileShowsTheStoredTitleAndOpensSubjectChoice() throws Exception {
        Intent started = tapTile(CareerJobSupport.login());
        assertEquals(OptionMainActivity.class.getName(), started.getComponent().getClassName());
        Activity choice = CareerJobSupport.launch(started);
        // The "(1)" matches user 1001's single seeded subjectMajors row, not user 2002's two.
        await(choice, () -> shows(choice, "我选择的意向志愿 (1)"));
    }

    /** A registered user without membership is stopped at the permission tip. */
    @Test
    public void nonMemberIsShownThePermissionTip() throws Exception {
        Server server = CareerJobSupport.login();
        // Runs after login and before the tap, so the tap sees this sign-in; with it the tap ends
        // at the permission tip rather than at subject choice.
        ShellTestSupport.signIn(1001, 0);
        Intent started = tapTile(server);
        assertEquals("com.valvotro.ewt360.user.view.activity.PermissionTipDialogActivity", started.getComponent().getClassName());
    }
}
