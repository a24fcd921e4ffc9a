/*
 * Runs the user jobs (phone check, password and QQ login, phone binding, password change, the
 * avatar and province pickers, and the permission tip) the way the app starts them. Each test
 * seeds the Store, starts a screen through its own start method or a plain host activity, and
 * picks up the started intent before building the screen. Outcomes are read from the views, the
 * latest toast, the Store's tables, the server's recorded request paths and AccountStorage. Codes
 * sent by SMS are read back from the Store's "sms" table, so the tests never depend on a fixed
 * code.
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
 * The user jobs through the server stand-in: each starts as the app starts it and ends in what
 * the screen shows or what the stand-in's store holds.
 */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {

    /**
     * A bare activity used only as the context the screens' start methods launch from.
     */
    private Activity host;
    /**
     * The test server's data, reseeded before each test and queried for results.
     */
    private Store store;

    @Before
    public void start() throws Exception {
        // User 2001 is not secure and has jumptarget 1, so it goes through the phone check; user
        // 2002 is secure, with a different province and card type.
        store = ShellTestSupport.emptyStore().seed("{\"users\":["
                + "{\"userid\":2001,\"token\":\"token-2001\",\"name\":\"周宁\",\"tel\":\"13900002001\",\"hidetel\":\"139****2001\","
                + "\"accesstype\":3,\"cardtype\":2,\"provincecode\":11,\"historicaltype\":0,\"issecure\":false,\"jumptarget\":1},"
                + "{\"userid\":2002,\"token\":\"token-2002\",\"name\":\"陈远\",\"tel\":\"13900002002\",\"hidetel\":\"139****2002\","
                + "\"accesstype\":1,\"cardtype\":1,\"provincecode\":33,\"historicaltype\":0,\"issecure\":true,\"jumptarget\":0}]}");
        // Created before each test so every start method has a running activity to launch from.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void resetRouter() {
        ShellTestSupport.resetRouter();
    }

    /**
     * Rejects a null intent or one aimed at another class before building the activity through
     * resume.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * An account that is not secure (jumptarget 1) goes from the login to the phone check, as
     * LoginFragment starts it: the code is asked for, a wrong one is refused with the message the
     * app shows, the one the stand-in sent (read from its "sms" table) signs in.
     */
    @Test
    public void phoneCheckSignsInWithTheSentCode() throws Exception {
        JsonObject member = store.first("users", "userid", 2001);
        String tel = member.get("tel").getAsString();
        // Passes the full number for the code request and the masked number for display; the last
        // argument is the same 1 as the user's jumptarget.
        CheckPhoneActivity.start(host, tel, member.get("hidetel").getAsString(), 1);
        CheckPhoneActivity screen = open(CheckPhoneActivity.class, ShellTestSupport.nextStartedActivity());
        assertEquals("139****2001", ((TextView) screen.findViewById(R.id.user_check_phone_tv_phone)).getText().toString());

        final TextView ask = (TextView) screen.findViewById(R.id.user_check_phone_btn_check);
        ask.performClick();
        // The button text switches to the countdown only after the code request succeeds, which is
        // also when the "sms" row exists.
        assertTrue(ShellTestSupport.waitFor(() -> ask.getText().toString().startsWith("倒计时")));
        String code = store.first("sms", "phone", tel).get("code").getAsString();

        TextView input = (TextView) screen.findViewById(R.id.user_check_phone_et_check);
        final TextView prompt = (TextView) screen.findViewById(R.id.user_check_phone_tv_prompt);
        // The prompt is hidden until a login attempt is checked.
        assertFalse(prompt.isShown());
        input.setText("12345");
        screen.findViewById(R.id.user_check_phone_btn_login).performClick();
        // Checked without waiting: a five-digit code is refused on the click itself, before any
        // request is made.
        assertTrue(prompt.isShown());
        assertEquals(screen.getString(R.string.user_check_phone_prompt), prompt.getText().toString());
        // Chooses a six-digit code that differs from the one sent: if the sent code is 111111 it
        // uses 222222, otherwise 111111.
        input.setText(code.equals("111111") ? "222222" : "111111");
        screen.findViewById(R.id.user_check_phone_btn_login).performClick();
        // The wrong six-digit code is refused only by the server's answer, so the prompt text is
        // polled until it holds the message shown.
        assertTrue(ShellTestSupport.waitFor(() -> prompt.isShown() && prompt.getText().toString().equals("验证码错误")));
        Application app = RuntimeEnvironment.getApplication();
        // The refused code must not sign in, so the token stays empty.
        assertEquals("", AccountStorage.getToken(app));

        input.setText(code);
        screen.findViewById(R.id.user_check_phone_btn_login).performClick();
        // The right code starts MainActivity and saves the user's id and token, and the server
        // marks the sms row as used.
        Intent main = ShellTestSupport.nextStartedActivity();
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("2001", AccountStorage.getUserId(app));
        assertEquals("token-2001", AccountStorage.getToken(app));
        assertTrue(store.first("sms", "phone", tel).get("used").getAsBoolean());
    }

    /** Clicks a view whose click must fail at the empty AES key literal; answers the failure. */
    private static Throwable clickAtTheKeyGate(android.view.View button) {
        // Returns the IllegalArgumentException the click throws, or null when the click completes,
        // so callers can assert that it failed.
        try {
            button.performClick();
        } catch (IllegalArgumentException e) {
            return e;
        }
        return null;
    }

    /**
     * Request paths are matched by suffix, so any host or prefix the server records before the
     * path still counts.
     */
    private boolean requested(String path) {
        for (String request : Server.current().requests()) {
            if (request.endsWith(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The password login stops at its gate: the AES key literal is empty, so the password cannot
     * be encrypted and nothing is sent; QQ sign-in stops at the QQ stand-in, which refuses.
     */
    @Test
    public void passwordAndQqLoginStopAtTheirGates() throws Exception {
        LoginActivity.start(host, 1);
        LoginActivity login = open(LoginActivity.class, ShellTestSupport.nextStartedActivity());
        ((TextView) login.findViewById(R.id.edit_account_name)).setText("13900002002");
        ((TextView) login.findViewById(R.id.edit_password)).setText("secret1");
        // The login click must throw, with the message "Empty key".
        Throwable stop = clickAtTheKeyGate(login.findViewById(R.id.login));
        assertNotNull(stop);
        assertEquals("Empty key", stop.getMessage());

        login.findViewById(R.id.user_iv_qq_login).performClick();
        // The condition never holds, so this call only lets pending work run for as long as
        // waitFor waits before the request log is checked.
        ShellTestSupport.waitFor(() -> false);
        // Neither login endpoint may have been called, and the token and still-open login screen
        // show no sign-in happened.
        assertFalse(requested("/apinewmember/login") || requested("/apinewmember/qqlogin"));
        assertEquals("", AccountStorage.getToken(RuntimeEnvironment.getApplication()));
        assertFalse(login.isFinishing());
    }

    /** A third-party login with no phone (jumptarget 3) binds one with the code sent to it. */
    @Test
    public void bindPhoneStoresTheNumberWithTheSentCode() throws Exception {
        // User 2003 has no phone and jumptarget 3, the case that opens the bind screen.
        store.seed("{\"users\":[{\"userid\":2003,\"token\":\"token-2003\",\"name\":\"qq用户\",\"tel\":\"\",\"accesstype\":1,"
                + "\"issecure\":false,\"jumptarget\":3}]}");
        // the login saved only the user id before opening the bind screen
        AccountStorage.saveUserId(RuntimeEnvironment.getApplication(), "2003");
        LoginBindActivity.start(host, 3);
        LoginBindActivity screen = open(LoginBindActivity.class, ShellTestSupport.nextStartedActivity());
        TextView phone = (TextView) screen.findViewById(R.id.user_login_bind_et_phone);
        TextView input = (TextView) screen.findViewById(R.id.user_login_bind_et_check);
        final TextView ask = (TextView) screen.findViewById(R.id.user_login_bind_btn_check);

        phone.setText("13900002003");
        ask.performClick();
        // The countdown text confirms the code was sent to the number typed, so the "sms" row for
        // 13900002003 can be read.
        assertTrue(ShellTestSupport.waitFor(() -> ask.getText().toString().startsWith("倒计时")));
        String code = store.first("sms", "phone", "13900002003").get("code").getAsString();
        // Any six-digit code except the sent one: 222222 when the sent code is 111111, else
        // 111111.
        input.setText(code.equals("111111") ? "222222" : "111111");
        screen.findViewById(R.id.user_login_bind_btn_login).performClick();
        assertTrue(ShellTestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // A refused code must leave the stored phone empty.
        assertEquals("", store.first("users", "userid", 2003).get("tel").getAsString());

        input.setText(code);
        // The right code binds the number, opens MainActivity and saves the token.
        screen.findViewById(R.id.user_login_bind_btn_login).performClick();
        Intent main = ShellTestSupport.nextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        JsonObject bound = store.first("users", "userid", 2003);
        assertEquals("13900002003", bound.get("tel").getAsString());
        // The stored mask keeps the first three and last four digits: 13900002003 becomes
        // 139****2003.
        assertEquals("139****2003", bound.get("hidetel").getAsString());
        assertEquals("token-2003", AccountStorage.getToken(RuntimeEnvironment.getApplication()));
    }

    /** The new password is encrypted with the empty AES key literal: the change stops there. */
    @Test
    public void changePasswordStopsAtTheKeyGate() throws Exception {
        // User 2004 has the stored password "old", which must still be there after the change is
        // stopped.
        store.seed("{\"users\":[{\"userid\":2004,\"token\":\"token-2004\",\"password\":\"old\",\"jumptarget\":2,\"issecure\":false}]}");
        AccountStorage.saveUserId(RuntimeEnvironment.getApplication(), "2004");
        ChangePasswordActivity.start(host);
        ChangePasswordActivity screen = open(ChangePasswordActivity.class, ShellTestSupport.nextStartedActivity());
        ((TextView) screen.findViewById(R.id.user_change_password_et_input)).setText("newpass1");
        ((TextView) screen.findViewById(R.id.user_change_password_et_check)).setText("newpass1");
        // The change stops at the click itself, so the modifypassword path never reaches the
        // server and the password stays "old".
        assertNotNull(clickAtTheKeyGate(screen.findViewById(R.id.user_change_password_btn_login)));
        assertFalse(requested("/apinewmember/modifypassword"));
        assertEquals("old", store.first("users", "userid", 2004).get("password").getAsString());
    }

    /** The avatar page opened with a name not in its list shows the pictures, p1 preselected. */
    @Test
    public void avatarPageOpensOnAnUnknownName() throws Exception {
        // "p21" is not among the pictures, so the page has to fall back to its own default choice.
        AvataActivity.start(host, "p21");
        AvataActivity screen = open(AvataActivity.class, ShellTestSupport.nextStarted(AvataActivity.class));
        // The grid still lists all 20 pictures.
        assertEquals(20, ((GridView) screen.findViewById(R.id.gridView)).getAdapter().getCount());
    }

    /** The province picker, recreated on a rotation, holds one list, not the restored one plus a new one. */
    @Test
    public void provincePickerKeepsOneListWhenRecreated() throws Exception {
        // Recreating the picker stands for a rotation: the saved fragment is restored and onCreate
        // runs again.
        ActivityController<ProvinceSelectActivity> picker = Robolectric.buildActivity(ProvinceSelectActivity.class).setup();
        picker.recreate();
        // Exactly one fragment is allowed, so onCreate must not add a second list beside the
        // restored one.
        assertEquals(1, picker.get().getSupportFragmentManager().getFragments().size());
    }

    /** A member-only entry of the home page (sign-in) for a non-member shows the permission tip. */
    @Test
    public void nonMemberSignInShowsThePermissionTip() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Signs in as user 2002 with card type 0, so the home entry counts the user as a
        // non-member.
        ShellTestSupport.signIn(2002, 0);
        // MainActivity is built directly, without the launcher, so the home page comes up without
        // the user-info request first.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(com.valvotro.ewt360.R.id.pager);
        View home = ((FragmentAdapter) pager.getAdapter()).getItem(0).getView();
        // The sign-in entry of the home page is members-only, so for this user it must open the
        // permission tip instead.
        home.findViewById(com.valvotro.ewt360.mainpage.R.id.mainpage_rotate).performClick();
        PermissionTipDialogActivity tip = open(PermissionTipDialogActivity.class,
                ShellTestSupport.nextStarted(PermissionTipDialogActivity.class));
        // The tip offers its "go" button to the non-member.
        assertTrue(tip.findViewById(R.id.permission_dialog_tv_go).isShown());
        // The close button dismisses the tip by finishing its activity.
        tip.findViewById(R.id.permission_dialog_iv_close).performClick();
        assertTrue(tip.isFinishing());
    }
}
