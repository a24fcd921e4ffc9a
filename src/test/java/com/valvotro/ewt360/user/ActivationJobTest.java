/*
 * Drives a signed-up user through card activation end to end, from the "/user/activation" route
 * through the province picker, card entry, the card-password dialog, the avatar grid and the
 * profile form. Each check reads the screen, the latest toast, the Store's "users" and "cards"
 * records, or AccountStorage. The router reset after each test and the user seeded before it are
 * shared state. The order of steps matters: the card step must reach PerfectInfoFragment before
 * the avatar and profile fields exist, and the saved user id and token decide whose record the
 * activation changes.
 */
package com.valvotro.ewt360.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.ui.activity.MainActivity;
import com.valvotro.ewt360.ui.adapter.FragmentAdapter;
import com.valvotro.ewt360.user.view.activity.ActivationActivity;
import com.valvotro.ewt360.user.view.activity.AvataActivity;
import com.valvotro.ewt360.user.view.activity.ChangePasswordActivity;
import com.valvotro.ewt360.user.view.activity.CheckPhoneActivity;
import com.valvotro.ewt360.user.view.activity.LoginActivity;
import com.valvotro.ewt360.user.view.activity.LoginBindActivity;
import com.valvotro.ewt360.user.view.activity.PermissionTipDialogActivity;
import com.valvotro.ewt360.user.view.activity.ProvinceSelectActivity;
import com.valvotro.ewt360.user.view.fragment.PerfectInfoFragment;
import com.valvotro.ewt360.user.view.fragment.SelectFavoriteFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.Server;
import standin.Store;

/**
 * Activation through the server stand-in, as the route opens it after a sign-up. (A class of its
 * own: xUtils' HttpHelper keeps the first test's application for good.)
 */
@RunWith(RobolectricTestRunner.class)
public class ActivationJobTest {

    /**
     * Holds the test server's data; seeded fresh before each test and later given cards and
     * queried for the outcome.
     */
    private Store store;

    @Before
    public void start() throws Exception {
        // User 2002 starts with an empty name and card type 1, so the name, card type 3 and the
        // card's owner checked later can only come from this test's activation and profile steps.
        store = ShellTestSupport.emptyStore().seed("{\"users\":[{\"userid\":2002,\"token\":\"token-2002\",\"name\":\"\",\"tel\":\"13900002002\",\"accesstype\":1,\"cardtype\":1}]}");
    }

    @After
    public void resetRouter() {
        // Undoes the routing state so the next test begins with no leftover started activities or
        // routes.
        ShellTestSupport.resetRouter();
    }

    /**
     * Accepts only an intent that was really started and that targets the expected class, then
     * runs the activity through create, start and resume so its views can be clicked at once.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Activation as the route opens it after a sign-up: the province picked is shown, a used card
     * is refused, a fresh one becomes the user's; then the avatar picked and the profile entered
     * land in the store, and the favourites step follows.
     */
    @Test
    public void activationActivatesTheCardAndStoresTheProfile() throws Exception {
        // Two cards: the first is already used and must be refused; the second is free and has
        // password 654321 and card type 3, which the activation should copy onto user 2002.
        store.seed("{\"cards\":[{\"cardno\":\"EWT000000001\",\"used\":true,\"accesstype\":3},"
                + "{\"cardno\":\"EWT000000002\",\"used\":false,\"password\":\"654321\",\"accesstype\":3,\"cardtype\":3,\"expireyear\":\"2027\"}]}");
        Application app = RuntimeEnvironment.getApplication();
        // The saved user id and token make every activation request act for user 2002, the record
        // the later assertions read.
        AccountStorage.saveUserId(app, "2002");
        AccountStorage.saveToken(app, "token-2002");
        Router.getInstance().build("/user/activation").withInt("pageIndex", 1).navigation();
        // Takes the intent the router just started rather than building the screen directly, so
        // the screen sees the same extras the route passed, here pageIndex 1.
        ActivationActivity screen = open(ActivationActivity.class, ShellTestSupport.nextStartedActivity());

        screen.findViewById(R.id.select_province).performClick();
        ActivityController<ProvinceSelectActivity> picker = Robolectric.buildActivity(ProvinceSelectActivity.class,
                ShellTestSupport.nextStarted(ProvinceSelectActivity.class)).setup();
        ListView provinces = (ListView) picker.get().findViewById(R.id.listView);
        // Clicks the fourth row (position 3); whichever province that is, the profile step later
        // expects its id in the user's provincecode.
        provinces.performItemClick(provinces.getAdapter().getView(3, null, provinces), 3, 3);
        assertTrue(picker.get().isFinishing());
        // The picker is taken through the rest of its lifecycle so the result it set while
        // finishing reaches the activation screen.
        picker.pause().stop().destroy();
        final TextView shown = (TextView) screen.findViewById(R.id.province);
        // The province name arrives on the screen later than the picker's finish, so the text is
        // polled until it is non-empty.
        assertTrue(ShellTestSupport.waitFor(() -> shown.getText().length() > 0));

        TextView card = (TextView) screen.findViewById(R.id.edit_card);
        card.setText("EWT000000001");
        screen.findViewById(R.id.next_step).performClick();
        // The used card is refused on the server's answer, so the check waits until the latest
        // toast matches the card_used string.
        assertTrue(ShellTestSupport.waitFor(() -> screen.getString(R.string.card_used).equals(ShadowToast.getTextOfLatestToast())));
        card.setText("EWT000000002");
        screen.findViewById(R.id.next_step).performClick();
        // the card has a password (server code 300): the dialog names the card and asks for it
        assertTrue(ShellTestSupport.waitFor(() -> passwordDialog(screen) != null));
        android.app.Dialog ask = passwordDialog(screen).getDialog();
        // The dialog must show the number of the card being activated, EWT000000002.
        assertTrue(((TextView) ask.findViewById(R.id.dialog_msg)).getText().toString().contains("EWT000000002"));
        // a two-character password is refused with the password prompt before any request
        int sent = Server.current().requests().size();
        ((TextView) ask.findViewById(R.id.edit_psw)).setText("65");
        ask.findViewById(R.id.dialog_right_btn).performClick();
        // The first argument prints the latest toast if the wait times out, so a failure shows
        // which message came instead.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShellTestSupport.waitFor(() -> "请输入学习卡密码".equals(ShadowToast.getTextOfLatestToast())));
        // Gives any request the two-character password might have started time to arrive, so an
        // unchanged count afterwards means nothing was sent.
        Thread.sleep(500);
        assertEquals(Server.current().requests().toString(), sent, Server.current().requests().size());
        // The refused password must also leave the card without an owner.
        assertFalse(store.first("cards", "cardno", "EWT000000002").has("userid"));
        ((TextView) ask.findViewById(R.id.edit_psw)).setText("654321");
        ask.findViewById(R.id.dialog_right_btn).performClick();
        // A correct password moves the container to PerfectInfoFragment; the checks after it
        // confirm the card type and card owner were written at that point.
        assertTrue(ShellTestSupport.waitFor(() -> current(screen) instanceof PerfectInfoFragment));
        JsonObject user = store.first("users", "userid", 2002);
        assertEquals(3, user.get("cardtype").getAsInt());
        assertEquals("2002", AccountStorage.getUserId(app));
        assertEquals(3, AccountStorage.getCardType(app));
        assertEquals(2002, store.first("cards", "cardno", "EWT000000002").get("userid").getAsInt());

        // Runs the main thread's pending tasks so the new PerfectInfoFragment is fully laid out
        // before its photo view is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.img_photo).performClick();
        ActivityController<AvataActivity> avatars = Robolectric.buildActivity(AvataActivity.class,
                ShellTestSupport.nextStarted(AvataActivity.class)).setup();
        GridView grid = (GridView) avatars.get().findViewById(R.id.gridView);
        // Picks the third picture (position 2), which the store later holds as photourl "p3".
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        avatars.pause().stop().destroy();
        ((TextView) screen.findViewById(R.id.edit_name)).setText("陈远");
        ((TextView) screen.findViewById(R.id.edit_qq)).setText("123456789");
        ((TextView) screen.findViewById(R.id.edit_tel)).setText("13900002002");
        screen.findViewById(R.id.next_step).performClick();
        assertTrue(ShellTestSupport.waitFor(() -> current(screen) instanceof SelectFavoriteFragment));
        assertEquals("p3", user.get("photourl").getAsString());
        assertEquals("123456789", user.get("qq").getAsString());
        assertEquals("陈远", user.get("name").getAsString());
        assertEquals("13900002002", AccountStorage.getTel(app));
        // The stored province code must be the id CommonHelper gives for the province name shown,
        // tying the province picked at the start to the saved profile.
        assertEquals(CommonHelper.getProvinceId(screen.getResources(), shown.getText().toString()),
                user.get("provincecode").getAsString());
    }

    /**
     * Looks only among the current step's child fragments for InputPswDialogFragment, and returns
     * null when the container has no step or the dialog is not open, which is what the polling
     * waits on.
     */
    private static android.support.v4.app.DialogFragment passwordDialog(ActivationActivity screen) {
        Fragment step = current(screen);
        for (Fragment child : step == null ? java.util.Collections.<Fragment>emptyList() : step.getChildFragmentManager().getFragments()) {
            if (child instanceof com.valvotro.ewt360.user.view.fragment.InputPswDialogFragment) {
                return (android.support.v4.app.DialogFragment) child;
            }
        }
        return null;
    }

    private static Fragment current(ActivationActivity screen) {
        // The step on show is whichever fragment occupies fragment_container; null before any step
        // is added.
        return screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
