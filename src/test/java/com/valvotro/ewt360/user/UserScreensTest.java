/*
 * Tests the login and sign-up screens under Robolectric. Each screen test starts LoginActivity
 * from a plain host Activity with a number argument, takes the Intent it fired from
 * ShellTestSupport, and builds the activity from that Intent through open(). The register test
 * seeds the test Server's store with two users, then reads its sms and users tables to see what
 * the screen sent. The favourites test calls SelectFavoriteAdapter directly, with no activity, and
 * passes a row back in as a reused view. ShellTestSupport.resetRouter runs after every test.
 */
package com.valvotro.ewt360.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.user.model.SelectCourseEntity;
import com.valvotro.ewt360.user.view.activity.LoginActivity;
import com.valvotro.ewt360.user.view.fragment.RegisterFragment;
import com.valvotro.ewt360.user.view.fragment.SelectFavoriteAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import standin.Server;
import standin.Store;

/**
 * The login screen's own rules (what the login button needs) and the sign-up on its register tab.
 */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {

    /**
     * A fresh bare Activity per test. It is the Context that LoginActivity.start launches from,
     * and the one the GridView and adapter are built on.
     */
    private Activity host;

    @Before
    public void openHost() {
        // setup() takes the host through create, start and resume, so it is a running activity
        // before any test starts another from it.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void resetRouter() {
        ShellTestSupport.resetRouter();
    }

    /**
     * Checks that the captured Intent targets the expected class, then builds that class from the
     * same Intent so its extras reach the new activity.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // A null Intent fails here as an assertion rather than as a NullPointerException at
        // getComponent() on the next line.
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent started() throws InterruptedException {
        return ShellTestSupport.nextStartedActivity();
    }

    @Test
    public void loginNeedsAnAccountAndASixCharacterPassword() throws Exception {
        // The register test below passes 2 and gets RegisterFragment; this test passes 1 and
        // expects the login form's fields.
        LoginActivity.start(host, 1);
        LoginActivity login = open(LoginActivity.class, started());
        EditText account = (EditText) login.findViewById(R.id.edit_account_name);
        EditText password = (EditText) login.findViewById(R.id.edit_password);
        View button = login.findViewById(R.id.login);

        // Walks the rule in three steps. With "student01" and the 5-character "12345", the button
        // is disabled. With the 6-character "123456" it is enabled. Clearing the account disables
        // it again, so edits in either field re-check the button, and 6 is the shortest password
        // accepted.
        account.setText("student01");
        password.setText("12345");
        assertFalse(button.isEnabled());
        password.setText("123456");
        assertTrue(button.isEnabled());
        account.setText("");
        assertFalse(button.isEnabled());
    }

    /**
     * Sign-up on the register tab: a registered number is turned to the login, a new one gets a
     * code from the stand-in; the sign-up itself stops at the empty AES key literal that encrypts
     * the password, so no account is made.
     */
    @Test
    public void registerSendsTheCodeThenStopsAtTheKeyGate() throws Exception {
        // Two users are seeded. The first number typed below belongs to user 2001; the second
        // number is not seeded.
        Store store = Server.start().store().seed("{\"users\":[{\"userid\":2001,\"tel\":\"13900002001\"},"
                + "{\"userid\":2002,\"tel\":\"13900002002\"}]}");
        LoginActivity.start(host, 2);
        LoginActivity login = open(LoginActivity.class, started());
        final Fragment shown = ((FragmentActivity) login).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof RegisterFragment);
        EditText phone = (EditText) login.findViewById(R.id.edit_phone_number);

        phone.setText("13900002001");
        login.findViewById(R.id.get_verify_code).performClick();
        // For a number that is already registered, success means another fragment is added to the
        // same manager. The next line confirms that no sms row was written for it.
        assertTrue(ShellTestSupport.waitFor(() -> shown.getFragmentManager().getFragments().size() > 1));
        assertTrue(store.where("sms", "phone", "13900002001").isEmpty());

        phone.setText("13900002009");
        login.findViewById(R.id.get_verify_code).performClick();
        // Waits for the sms row of the new number. The code the server stored there is typed into
        // the verify field, so the test never fixes a code of its own.
        assertTrue(ShellTestSupport.waitFor(() -> !store.where("sms", "phone", "13900002009").isEmpty()));
        ((EditText) login.findViewById(R.id.edit_verify)).setText(store.first("sms", "phone", "13900002009").get("code").getAsString());
        ((EditText) login.findViewById(R.id.edit_password)).setText("abc12345");
        // Only IllegalArgumentException is caught. The AssertionError thrown when the click
        // returns normally, and any other exception, fail the test.
        try {
            login.findViewById(R.id.next_step).performClick();
            throw new AssertionError("the sign-up passed the empty key");
        } catch (IllegalArgumentException stop) {
            assertEquals("Empty key", stop.getMessage());
        }
        // Still just the two seeded rows, so the failed click added no user.
        assertEquals(2, store.table("users").size());
    }

    /** A favourite tile shows its mark from its own course, also in a row view reused from another. */
    @Test
    public void aReusedFavouriteTileShowsItsOwnCoursesMark() {
        ArrayList<SelectCourseEntity> courses = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            SelectCourseEntity course = new SelectCourseEntity();
            course.spic = R.mipmap.select_favorite_course_1;
            // 1 - i gives isSelected 1 to course 0 and 0 to course 1. Both share one picture, so
            // only the mark tells them apart.
            course.isSelected = 1 - i;
            courses.add(course);
        }
        GridView grid = new GridView(host);
        SelectFavoriteAdapter adapter = new SelectFavoriteAdapter(host, courses);
        // A null convertView makes the adapter inflate a new row, which shows course 0's mark.
        View row = adapter.getView(0, null, grid);
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_img_course_selected).getVisibility());
        // That same row is passed back as convertView for position 1. The mark must change to GONE
        // from course 1's own isSelected, rather than stay VISIBLE from course 0.
        assertEquals(View.GONE, adapter.getView(1, row, grid).findViewById(R.id.item_img_course_selected).getVisibility());
    }
}
