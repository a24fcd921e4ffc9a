package com.valvotro.ewt360.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.ui.activity.MainActivity;
import com.valvotro.ewt360.user.view.activity.CheckPhoneActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Server;
import standin.Store;

/**
 * The user jobs through the server stand-in: each starts as the app starts it and ends in what
 * the screen shows or what the stand-in's store holds.
 */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {

    private Activity host;
    private Store store;

    @Before
    public void start() throws Exception {
        store = Server.start().store().seed("{\"users\":["
                + "{\"userid\":2001,\"token\":\"token-2001\",\"name\":\"周宁\",\"tel\":\"13900002001\",\"hidetel\":\"139****2001\","
                + "\"accesstype\":3,\"cardtype\":2,\"provincecode\":11,\"historicaltype\":0,\"issecure\":false,\"jumptarget\":1},"
                + "{\"userid\":2002,\"token\":\"token-2002\",\"name\":\"陈远\",\"tel\":\"13900002002\",\"hidetel\":\"139****2002\","
                + "\"accesstype\":1,\"cardtype\":1,\"provincecode\":33,\"historicaltype\":0,\"issecure\":true,\"jumptarget\":0}]}");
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

    /**
     * An account that is not secure (jumptarget 1) goes from the login to the phone check, as
     * LoginFragment starts it: the code is asked for, a wrong one is refused with the message the
     * app shows, the one the stand-in sent (read from its "sms" table) signs in.
     */
    @Test
    public void phoneCheckSignsInWithTheSentCode() throws Exception {
        JsonObject member = store.first("users", "userid", 2001);
        String tel = member.get("tel").getAsString();
        CheckPhoneActivity.start(host, tel, member.get("hidetel").getAsString(), 1);
        CheckPhoneActivity screen = open(CheckPhoneActivity.class, ShellTestSupport.nextStartedActivity());
        assertEquals("139****2001", ((TextView) screen.findViewById(R.id.user_check_phone_tv_phone)).getText().toString());

        final TextView ask = (TextView) screen.findViewById(R.id.user_check_phone_btn_check);
        ask.performClick();
        assertTrue(ShellTestSupport.waitFor(() -> ask.getText().toString().startsWith("倒计时")));
        String code = store.first("sms", "phone", tel).get("code").getAsString();

        TextView input = (TextView) screen.findViewById(R.id.user_check_phone_et_check);
        final TextView prompt = (TextView) screen.findViewById(R.id.user_check_phone_tv_prompt);
        input.setText(code.equals("111111") ? "222222" : "111111");
        screen.findViewById(R.id.user_check_phone_btn_login).performClick();
        assertTrue(ShellTestSupport.waitFor(() -> prompt.isShown() && prompt.getText().toString().equals("验证码错误")));
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("", AccountStorage.getToken(app));

        input.setText(code);
        screen.findViewById(R.id.user_check_phone_btn_login).performClick();
        Intent main = ShellTestSupport.nextStartedActivity();
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("2001", AccountStorage.getUserId(app));
        assertEquals("token-2001", AccountStorage.getToken(app));
        assertTrue(store.first("sms", "phone", tel).get("used").getAsBoolean());
    }
}
