/*
 * Exercises the splash screen's start advert across launches. A server started in start() can be
 * seeded with adverts and image files. One SplashActivity fetches the advert and caches it under
 * the advice_config preference and an image file, and a later launch reads that cache. Each test
 * signs in user 1001 and sets SHOW_INTRO plus the version code to true. After each launch the main
 * Looper is advanced by 1100 ms so the splash's timed step runs. Other tests cover a past advert,
 * a multi-picture advert and a back press.
 */
package com.valvotro.ewt360.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.utils.AppInfoUtils;
import com.valvotro.commom.utils.FileUtils2;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.user.AccountStorage;
import com.valvotro.ewt360.user.view.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

import standin.Server;
import standin.Store;

/**
 * The start advert comes from the stand-in on one start (asked for when the splash leaves) and is
 * shown with its countdown on the next. (One JVM a class: Glide keeps the first application.)
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdvertTest {

    /**
     * Base64 body served as the content of every seeded image file, so each download gets a
     * readable PNG.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGOQq7gDAAIqAXNmXx0SAAAAAElFTkSuQmCC";
    private Store store;
    private Application app;

    @Before
    public void start() throws Exception {
        // Each test starts its own server and keeps its store. Tests that only use a cached advert
        // seed nothing into it.
        store = Server.start().store();
        app = RuntimeEnvironment.getApplication();
        ShellTestSupport.signIn(1001, 3);
        // The key includes the current version code, so the preference matches whatever version
        // the app reports.
        SpUtils.putShare(app, "SHOW_INTRO" + AppInfoUtils.getVersionCode(app), true);
    }

    @After
    public void resetRouter() {
        ShellTestSupport.resetRouter();
    }

    private Activity launch() {
        // Uses the package's launch intent, so the splash is built as if started from the
        // launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    @Test
    public void startAdvertOfNowShowsWithItsCountdownOnTheNextStart() throws Exception {
        // Two adverts of showtype 1: id 1 with window 1000 to 2000 and id 2 with window 1700000000
        // to 4102444800. The cached config must end up holding id 2, and only id 2's image url is
        // served as a file.
        store.seed("{\"adverts\":["
                + "{\"id\":1,\"showtype\":1,\"countdowntime\":5,\"showtimestart\":1000,\"showtimeend\":2000,"
                + "\"images\":[{\"imageurl\":\"http://img.edu.example/ad/old.png\"}]},"
                + "{\"id\":2,\"showtype\":1,\"countdowntime\":4,\"showtimestart\":1700000000,\"showtimeend\":4102444800,"
                + "\"images\":[{\"imageurl\":\"http://img.edu.example/ad/new.png\",\"click\":\"\"}]}],"
                + "\"files\":[{\"url\":\"http://img.edu.example/ad/new.png\",\"base64\":\"" + PNG + "\",\"type\":\"image/png\"}]}");
        // the first start asks for the advert when it leaves (onPause) and keeps it with its image
        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        first.pause();
        // The first image of the cached advert is saved as advice0.jpeg in the advice folder under
        // the app data directory, although it was served as image/png.
        final File image = new File(FileUtils2.getAppDataDir(app) + File.separator + "advice", "advice0.jpeg");
        // The download finishes off the main thread, so the file is polled for rather than checked
        // at once.
        assertTrue(ShellTestSupport.waitFor(image::exists));
        assertTrue(((String) SpUtils.getShare(app, "advice_config", "")).contains("\"id\":2"));

        Activity second = launch();
        // Advancing 1100 ms lets the splash's timed step run before the countdown view is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(View.VISIBLE, second.findViewById(R.id.rl_advice_time).getVisibility());
        String countdown = ((TextView) second.findViewById(R.id.tv_time_countdown)).getText().toString();
        // The advert's countdowntime is 4, so the label reads 跳过 followed by a single digit. The
        // range 1 to 4 allows for how far the countdown has run.
        assertTrue(countdown, countdown.matches("跳过 [1-4]"));
    }

    /** A signed-out user whose stored advert's time has passed goes on to the login screen. */
    @Test
    public void signedOutUserGoesToLoginPastAnAdvertOfThePast() throws Exception {
        // Signs out after the sign-in done in start(), so leaving the splash leads to
        // LoginActivity.
        AccountPrefs.logout(app);
        // The cached window of 1000 to 2000 has passed, so the splash moves on instead of showing
        // this advert.
        SpUtils.putShare(app, "advice_config", "{\"id\":1,\"showtype\":1,\"countdowntime\":3,\"showtimestart\":1000,"
                + "\"showtimeend\":2000,\"images\":[{\"imageurl\":\"http://img.edu.example/ad/old.png\"}]}");
        Activity splash = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertNotNull("no login screen after the advert", ShellTestSupport.nextStarted(LoginActivity.class));
        assertTrue(splash.isFinishing());
    }

    /** A stored advert of several pictures (showtype 2) shows its pages with one dot a page. */
    @Test
    public void advertOfSeveralPicturesShowsItsPages() throws Exception {
        // An end of 4102444800 keeps this advert current, and its two images give the adapter a
        // count of 2. No files are seeded, so the test checks pages and dots, not pictures.
        SpUtils.putShare(app, "advice_config", "{\"id\":3,\"showtype\":2,\"countdowntime\":3,\"showtimestart\":1000,"
                + "\"showtimeend\":4102444800,\"images\":[{\"imageurl\":\"http://img.edu.example/ad/a.png\"},"
                + "{\"imageurl\":\"http://img.edu.example/ad/b.png\"}]}");
        Activity splash = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        ViewPager pages = (ViewPager) splash.findViewById(R.id.pager);
        assertEquals(2, pages.getAdapter().getCount());
        assertTrue("the advert's pages are not shown", pages.isShown());
        assertTrue("the advert's dots are not shown", splash.findViewById(R.id.ll_indicator).isShown());
    }

    /** A back press during the splash's second closes the app: the login screen does not open after it. */
    @Test
    public void backDuringTheSplashOpensNothingAfter() throws Exception {
        AccountPrefs.logout(app);
        Activity splash = launch();
        // The back press comes before the 1100 ms idle, so the splash is already finishing when
        // its timed step is due. The null check afterwards shows that this step started no login
        // screen.
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertNull("a screen opened after the back press", ShellTestSupport.nextStarted(LoginActivity.class));
    }

}
