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
import android.widget.ListAdapter;
import android.widget.ListView;

import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.user.view.activity.ActivationActivity;
import com.valvotro.ewt360.user.view.activity.AvataActivity;
import com.valvotro.ewt360.user.view.activity.ChangePasswordActivity;
import com.valvotro.ewt360.user.view.activity.LoginActivity;
import com.valvotro.ewt360.user.view.activity.LoginBindActivity;
import com.valvotro.ewt360.user.view.activity.PermissionTipDialogActivity;
import com.valvotro.ewt360.user.view.activity.ProvinceSelectActivity;
import com.valvotro.ewt360.user.view.fragment.AvataFragment;
import com.valvotro.ewt360.user.view.fragment.MemberActivationFragment;
import com.valvotro.ewt360.user.view.fragment.ProvinceFragment;
import com.valvotro.ewt360.user.view.fragment.RegisterFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The user screens open the way the app opens them (their routes or static starters, with the
 * extras the callers pass) and show their views.
 */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {

    private Activity host;

    @Before
    public void openHost() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void resetRouter() {
        ShellTestSupport.resetRouter();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent started() throws InterruptedException {
        return ShellTestSupport.nextStartedActivity();
    }

    @Test
    public void loginNeedsAnAccountAndASixCharacterPassword() throws Exception {
        LoginActivity.start(host, 1);
        LoginActivity login = open(LoginActivity.class, started());
        EditText account = (EditText) login.findViewById(R.id.edit_account_name);
        EditText password = (EditText) login.findViewById(R.id.edit_password);
        View button = login.findViewById(R.id.login);

        account.setText("student01");
        password.setText("12345");
        assertFalse(button.isEnabled());
        password.setText("123456");
        assertTrue(button.isEnabled());
        account.setText("");
        assertFalse(button.isEnabled());
    }

    @Test
    public void registerTypeOpensTheRegisterTab() throws Exception {
        LoginActivity.start(host, 2);
        LoginActivity login = open(LoginActivity.class, started());
        Fragment shown = ((FragmentActivity) login).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof RegisterFragment);
        assertEquals(View.VISIBLE, login.findViewById(R.id.user_iv_right_select).getVisibility());
        assertEquals(View.INVISIBLE, login.findViewById(R.id.user_iv_left_select).getVisibility());
    }

    @Test
    public void bindPhoneOpens() throws Exception {
        LoginBindActivity.start(host, 3);
        LoginBindActivity screen = open(LoginBindActivity.class, started());
        assertTrue(screen.findViewById(R.id.user_login_bind_et_phone).isShown());
    }

    @Test
    public void changePasswordOpens() throws Exception {
        ChangePasswordActivity.start(host);
        ChangePasswordActivity screen = open(ChangePasswordActivity.class, started());
        assertTrue(screen.findViewById(R.id.user_change_password_et_input).isShown());
    }

    @Test
    public void activationRouteOpensTheCardStep() throws Exception {
        Router.getInstance().build("/user/activation").withInt("pageIndex", 1).navigation();
        ActivationActivity screen = open(ActivationActivity.class, started());
        Fragment step = screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(step instanceof MemberActivationFragment);
        assertTrue(screen.findViewById(R.id.edit_card).isShown());
    }

    @Test
    public void avatarAndProvinceRoutesOpenTheirLists() throws Exception {
        Router.getInstance().build("/user/avata_page").withString("id", "p3").navigation();
        AvataActivity avatar = open(AvataActivity.class, started());
        assertTrue(avatar.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AvataFragment);

        Router.getInstance().build("/user/province_select").navigation();
        ProvinceSelectActivity province = open(ProvinceSelectActivity.class, started());
        assertTrue(province.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ProvinceFragment);
        // the location rows and the "all" heading, then the 31 provinces
        ListAdapter provinces = ((ListView) province.findViewById(R.id.listView)).getAdapter();
        assertEquals(34, provinces.getCount());
    }

    @Test
    public void permissionTipRouteOpensAndClosesOnTheCross() throws Exception {
        Router.getInstance().build("/user/permissiontip").navigation();
        PermissionTipDialogActivity tip = open(PermissionTipDialogActivity.class, started());
        tip.findViewById(R.id.permission_dialog_iv_close).performClick();
        assertTrue(tip.isFinishing());
    }
}
