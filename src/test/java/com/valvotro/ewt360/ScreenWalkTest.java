package com.valvotro.ewt360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonObject;
import com.valvotro.commom.utils.AppInfoUtils;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.ewt360.ui.activity.MainActivity;
import com.valvotro.ewt360.user.view.activity.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.Server;
import standin.Store;

import java.time.Duration;
import java.util.Collections;

/**
 * The way in from the launcher on a phone of 360 by 740 dp, drawn natively and touched as a finger
 * does: the login screen, then, signed in, each of the main screen's tabs. On each screen every
 * shown control has a size, lies on the screen (or in what scrolls to it) and takes the touch.
 * Each screen's picture and the place of each view are left in target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    @After
    public void resetRouter() {
        ShellTestSupport.resetRouter();
    }

    private static Activity launch(Class<? extends Activity> expected) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SpUtils.putShare(app, "SHOW_INTRO" + AppInfoUtils.getVersionCode(app), true);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = ShellTestSupport.nextStarted(expected);
        assertNotNull(next);
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    @Test
    public void everyControlOnTheWayInHasASizeAPlaceAndTakesATouch() throws Exception {
        Store store = Server.start().store().seedFile("stubs/server/sample.json");
        Activity login = launch(LoginActivity.class);
        ScreenCheck.save(login.getWindow().getDecorView(), "login");
        assertEquals(Collections.emptyList(), ScreenCheck.faults(login));

        JsonObject user = store.table("users").get(0);
        ShellTestSupport.signIn(user.get("userid").getAsInt(), user.get("accesstype").getAsInt());
        Activity main = launch(MainActivity.class);
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        int[] tabs = {R.id.mainpage, R.id.recommend, R.id.voluntary, R.id.all_xinlin, R.id.personal_center};
        for (int i : new int[]{1, 2, 3, 4, 0}) {
            ScreenCheck.tap(main.findViewById(tabs[i]));
            final int tab = i;
            assertTrue("tab " + i + " takes the touch", ShellTestSupport.waitFor(() -> pager.getCurrentItem() == tab));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ScreenCheck.save(main.getWindow().getDecorView(), "tab" + i);
            assertEquals("tab " + i, Collections.emptyList(), ScreenCheck.faults(main));
        }
    }
}
