/*
 * Starts the app through its manifest launcher and follows where the splash screen routes. A user
 * who is not logged in and has seen the intro goes to login. A first start of a version shows a
 * four-page intro whose last page leads to login. The sample user from sample.json goes to
 * MainActivity, where the test checks the home tab's cards and clicks through all five tabs. A
 * last case checks that an intent extra picks the opening tab. The splash's delay is passed by
 * advancing the main looper's clock, and the next started activity is then built from its intent.
 */
package com.valvotro.ewt360;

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
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.valvotro.commom.utils.AppInfoUtils;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.ewt360.career.view.fragment.VoluntaryReportFragment;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.core.usercenter.IAccountManager;
import com.valvotro.ewt360.eroom.view.fragment.RecommendFragment;
import com.valvotro.ewt360.fm.view.fragment.FmListFragment;
import com.valvotro.ewt360.mainpage.view.MainpageFragment;
import com.valvotro.ewt360.personalcenter.view.fragment.NewPersonalCenterFragment;
import com.valvotro.ewt360.ui.activity.MainActivity;
import com.valvotro.ewt360.ui.adapter.FragmentAdapter;
import com.valvotro.ewt360.user.AccountStorage;
import com.valvotro.ewt360.user.MstAccountManager;
import com.valvotro.ewt360.user.view.activity.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Server;
import standin.Store;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the app as the manifest declares it (EwtApplication, whose AppInitializer also starts
 * ARouter), opens its launcher and follows it: a new user to the login screen, the sample user
 * (with the server stand-in and stubs/server/sample.json) to the main page, printing what the
 * login screen and the home tab show.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @After
    public void resetRouter() {
        // Each test goes through the router, so its state is cleared after every test.
        ShellTestSupport.resetRouter();
    }

    /** The launcher activity's class, as the manifest names it. */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> launcherClass(Intent launch) throws ClassNotFoundException {
        // Class.forName returns Class<?>, so the cast to an Activity class is unchecked. Loading
        // the class by name lets the test follow whatever activity the manifest marks as the
        // launcher.
        return (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
    }

    private static Intent launchIntent(Application app) {
        // getLaunchIntentForPackage gives null when no launcher activity is declared. The
        // assertion turns that into a clear failure.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        return launch;
    }

    @Test
    public void newUserGetsTheLoginScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof EwtApplication);
        assertNotNull(EwtApplication.getInstance2());

        // With no account saved yet, the account manager found at this route reports the user as
        // not logged in.
        IAccountManager accountManager = (IAccountManager) Router.getInstance().build("/user/defaultProvider").navigation();
        assertTrue(accountManager instanceof MstAccountManager);
        assertFalse(accountManager.isLogin());

        Intent launch = launchIntent(app);
        Class<? extends Activity> launcher = launcherClass(launch);
        // A user who has seen this version's intro: the splash waits a second, then routes.
        SpUtils.putShare(app, "SHOW_INTRO" + AppInfoUtils.getVersionCode(app), true);
        Robolectric.buildActivity(launcher, launch).setup();
        // Two seconds of looper time cover the splash's wait, so its routing runs before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent intent = ShellTestSupport.nextStartedActivity();
        assertNotNull(intent);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        List<String> texts = ShellTestSupport.visibleTexts(login);
        System.out.println("Screen " + login.getClass().getSimpleName() + ": " + texts);
        // The login screen must show the user_login string among its visible texts. All the texts
        // are printed first.
        assertTrue(texts.contains(login.getString(com.valvotro.ewt360.user.R.string.user_login)));
    }

    @Test
    public void firstStartOfAVersionShowsTheIntroThenLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = launchIntent(app);
        Class<? extends Activity> launcher = launcherClass(launch);

        // The intro flag is not set here, so after the wait the splash shows its pager instead of
        // routing.
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ViewPager intro = (ViewPager) splash.findViewById(R.id.pager);
        assertEquals(View.VISIBLE, intro.getVisibility());
        assertEquals(4, intro.getAdapter().getCount());

        // a tap on the last page leaves the intro
        intro.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        View lastPage = null;
        // The pager holds only a few pages as children. The loop keeps the last child with a click
        // listener, and the test relies on that being page 3.
        for (int i = 0; i < intro.getChildCount(); i++) {
            if (intro.getChildAt(i).hasOnClickListeners()) {
                lastPage = intro.getChildAt(i);
            }
        }
        assertNotNull(lastPage);
        lastPage.performClick();
        Intent intent = ShellTestSupport.nextStartedActivity();
        assertNotNull(intent);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // Leaving the intro also finishes the splash, so Back cannot return to it.
        assertTrue(splash.isFinishing());
    }

    /**
     * The start run: the stand-in with the sample data, the sample user signed in as a login
     * leaves the account, the launcher to MainActivity's five tabs, and the home tab's cards.
     */
    @Test
    public void sampleUserGetsTheMainPageWithTheSampleCards() throws Exception {
        // Every account and card below comes from the first row of the users table in sample.json.
        Store store = Server.start().store().seedFile("stubs/server/sample.json");
        JsonObject user = store.table("users").get(0);
        Application app = RuntimeEnvironment.getApplication();
        AccountStorage.saveUserId(app, user.get("userid").getAsString());
        AccountStorage.saveToken(app, user.get("token").getAsString());
        // Saving the id, token and access type is enough for the account manager to report a
        // login, which the next line checks.
        AccountStorage.saveCardType(app, user.get("accesstype").getAsInt());
        assertTrue(((IAccountManager) Router.getInstance().build("/user/defaultProvider").navigation()).isLogin());
        SpUtils.putShare(app, "SHOW_INTRO" + AppInfoUtils.getVersionCode(app), true);
        Intent launch = launchIntent(app);
        Robolectric.buildActivity(launcherClass(launch), launch).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent intent = ShellTestSupport.nextStartedActivity();
        assertNotNull(intent);
        // Since the user is logged in and has seen the intro, the splash routes to MainActivity
        // rather than to login.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        Class<?>[] tabs = {MainpageFragment.class, RecommendFragment.class, VoluntaryReportFragment.class,
                FmListFragment.class, NewPersonalCenterFragment.class};
        assertEquals(tabs.length, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        final View home = ((FragmentAdapter) pager.getAdapter()).getItem(0).getView();
        final RecyclerView cards = (RecyclerView) home.findViewById(com.valvotro.ewt360.mainpage.R.id.mainpage_recyclerview);
        // The cards arrive from the Server after setup, so the test waits until the adapter has
        // three items and all three are laid out as children.
        assertTrue(ShellTestSupport.waitFor(() -> cards.getAdapter().getItemCount() == 3 && cards.getChildCount() == 3));
        List<String> texts = ShellTestSupport.visibleTexts(home);
        System.out.println("Screen MainpageFragment: " + texts);
        assertTrue(texts.containsAll(Arrays.asList("春季学期开学季", "名师直播课抢先看", "志愿填报", "心理FM", "名师课程", "更多好课")));

        int[] tabButtons = {R.id.mainpage, R.id.recommend, R.id.voluntary, R.id.all_xinlin, R.id.personal_center};
        // The walk runs from tab 4 down to tab 0 while the pager starts on 0, so every click moves
        // the pager: 0→4, 4→3, 3→2, 2→1, 1→0. The index check can then never pass just because the
        // pager was already there. tabButtons and tabs share the same index order.
        for (int i = tabs.length - 1; i >= 0; i--) {
            main.findViewById(tabButtons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, pager.getCurrentItem());
            assertTrue(main.findViewById(tabButtons[i]).isSelected());
            Fragment tab = ((FragmentAdapter) pager.getAdapter()).getItem(i);
            assertTrue(tabs[i].isInstance(tab));
            // A non-null view shows that the tab's fragment was created and laid out, not just
            // listed by the adapter.
            assertNotNull(tab.getView());
        }
    }

    @Test
    public void theTypeExtraPicksTheTab() {
        // A type extra of 4 opens MainActivity straight on the last tab, with its personal_center
        // button selected.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type", 4);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(main.findViewById(R.id.personal_center).isSelected());
    }
}
