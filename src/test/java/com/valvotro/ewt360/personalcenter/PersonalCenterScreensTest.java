/*
 * Opens personal-center screens that need no server data, starting each from a signed-in app the
 * way its callers do. UniversalActivity is started with a fragment's class name and, optionally, a
 * Bundle, and the test checks which fragment it ends up hosting. Other tests check that the
 * numeric click ids found in the code match views on screen. They also check that a titled
 * screen's back button finishes it, and that leaving the avatar page without picking anything
 * keeps the saved avatar. Activities are built from intents that a launcher records, and the main
 * looper is idled before any check that depends on posted work.
 */
package com.valvotro.ewt360.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.ewt360.core.personalcenter.IPersonalCenterManager;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.personalcenter.model.SubmitAuditParam;
import com.valvotro.ewt360.personalcenter.view.activity.CreditRecordActivity;
import com.valvotro.ewt360.personalcenter.view.activity.CustomerServiceActivity;
import com.valvotro.ewt360.personalcenter.view.activity.H5TestActivity;
import com.valvotro.ewt360.personalcenter.view.activity.HelpFeedBackActivity;
import com.valvotro.ewt360.personalcenter.view.activity.InvitationAwardActivity;
import com.valvotro.ewt360.personalcenter.view.activity.InvitationCodeActivity;
import com.valvotro.ewt360.personalcenter.view.activity.MyFollowActivity;
import com.valvotro.ewt360.personalcenter.view.activity.PersonalDownloadActivity;
import com.valvotro.ewt360.personalcenter.view.activity.PersonalGradeActivity;
import com.valvotro.ewt360.personalcenter.view.activity.PersonalGradeNoPermissionActivity;
import com.valvotro.ewt360.personalcenter.view.activity.SignInActivity;
import com.valvotro.ewt360.personalcenter.view.activity.SignnedLiveActivity;
import com.valvotro.ewt360.personalcenter.view.activity.UniversalActivity;
import com.valvotro.ewt360.personalcenter.view.activity.VerifyInfoActivity;
import com.valvotro.ewt360.personalcenter.view.activity.VerifyMobileCommitSuccessActivity;
import com.valvotro.ewt360.personalcenter.view.activity.VerifyMobileSuccessActivity;
import com.valvotro.ewt360.personalcenter.view.activity.VerifyNewMobileActivity;
import com.valvotro.ewt360.personalcenter.view.activity.VerifyOldMobileActivity;
import com.valvotro.ewt360.personalcenter.view.fragment.AboutFragment;
import com.valvotro.ewt360.personalcenter.view.fragment.DownloadFmFragment;
import com.valvotro.ewt360.personalcenter.view.fragment.DownloadPathFragment;
import com.valvotro.ewt360.personalcenter.view.fragment.DownloadVideoFragment;
import com.valvotro.ewt360.personalcenter.view.fragment.NewPersonalCenterFragment;
import com.valvotro.ewt360.personalcenter.view.fragment.PayOrderListFragment;
import com.valvotro.ewt360.personalcenter.view.fragment.PersonInformationFragment;
import com.valvotro.ewt360.personalcenter.view.fragment.PersonalGrade;
import com.valvotro.ewt360.personalcenter.view.fragment.PersonalSetting;
import com.valvotro.ewt360.personalcenter.view.fragment.VideoSettingsFragment;
import com.valvotro.ewt360.personalcenter.view.fragment.WebFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The personal center's screens that have no server data of their own, each opened the way the app
 * reaches it (the me tab's entries, the intents their callers build), from the app as it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterScreensTest {

    /**
     * Context for the intents and account prefs below.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Jobs.login();
    }

    @After
    public void tearDown() {
        // Resets the router's state after each test so routes do not leak into the next one.
        ShellTestSupport.resetRouter();
    }

    private static Activity meTab() {
        return Jobs.meTab();
    }

    /**
     * Compares the opened activity with the expected class by name, then returns it so a caller
     * can keep navigating from it.
     */
    private Activity clickAndOpen(Activity from, int viewId, Class<?> expected) throws Exception {
        Activity opened = Jobs.tapAndOpen(from, viewId);
        assertEquals(expected.getName(), opened.getClass().getName());
        return opened;
    }

    @Test
    public void containerHostsEachPageItsCallersName() throws Exception {
        // WebFragment reads its page from the "URL" key, so this is the only row that goes through
        // startWithBundle.
        Bundle web = new Bundle();
        web.putString("URL", "https://www.edu.example/webview/credits");
        // Each row holds the fragment class, its Bundle or null, and a view id its layout must
        // contain; 0 skips the view check.
        Object[][] pages = {
                {AboutFragment.class, null, R.id.text_beta},
                {DownloadPathFragment.class, null, R.id.id_download_path_phone_size},
                {PersonInformationFragment.class, null, R.id.txt_phonename},
                {PayOrderListFragment.class, null, R.id.fragment_signned_live_listview},
                {WebFragment.class, web, 0},
        };
        // A bare launcher activity: the intents it starts are recorded on its shadow and then
        // built by Jobs.open instead of being launched.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        for (Object[] page : pages) {
            String name = ((Class<?>) page[0]).getName();
            // For example, the AboutFragment row has no Bundle, so it goes through start(from,
            // "t", name); the WebFragment row carries one, so it goes through startWithBundle.
            if (page[1] == null) {
                UniversalActivity.start(from, "t", name);
            } else {
                UniversalActivity.startWithBundle(from, "t", name, (Bundle) page[1]);
            }
            FragmentActivity host = (FragmentActivity) Jobs.open(shadowOf(from).getNextStartedActivity());
            // The hosted fragment sits in fragment_container, and its class name must equal the
            // one passed in the intent.
            Fragment shown = host.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            assertEquals(name, shown.getClass().getName());
            if ((int) page[2] != 0) {
                assertNotNull(name, host.findViewById((int) page[2]));
            }
        }
    }

    /**
     * The view ids the code names by number (the values of its @OnClick annotations, which are
     * kept only in the class files) are the ids of views on screen.
     */
    private static void assertIdsOnScreen(Activity screen, int... ids) {
        for (int id : ids) {
            // The hex id in the failure message identifies which id has no view.
            assertNotNull(Integer.toHexString(id), screen.findViewById(id));
        }
    }

    @Test
    public void numberedClickIdsAreTheViewsOnScreen() throws Exception {
        Intent audit = new Intent(app, VerifyNewMobileActivity.class);
        // The test gives this screen an empty SubmitAuditParam under "SubmitParam", as it does
        // again in the back test.
        audit.putExtra("SubmitParam", new SubmitAuditParam());
        assertIdsOnScreen(Jobs.open(audit), 2131755191, 2131755782, 2131755785);
        assertIdsOnScreen(Jobs.open(new Intent(app, VerifyOldMobileActivity.class)), 2131755788, 2131755790, 2131755791);
        assertIdsOnScreen(Jobs.open(new Intent(app, VerifyInfoActivity.class)), 2131755769, 2131755772, 2131755776);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UniversalActivity.start(from, "t", PersonalSetting.class.getName());
        // Settings fragments are checked on their UniversalActivity host, since the host activity
        // is where the fragment's views are found.
        assertIdsOnScreen(Jobs.open(shadowOf(from).getNextStartedActivity()), 2131755585, 2131755588, 2131755593,
                2131755600, 2131755606, 2131755609, 2131755591, 2131755596, 2131755603);
        UniversalActivity.start(from, "t", VideoSettingsFragment.class.getName());
        assertIdsOnScreen(Jobs.open(shadowOf(from).getNextStartedActivity()), 2131755872, 2131755875, 2131755878, 2131755881);

        Activity downloads = Jobs.open(new Intent(app, PersonalDownloadActivity.class));
        assertIdsOnScreen(downloads, 2131755806, 2131755809);
        // Tapping this view switches the download page; idling the main looper lets that switch
        // finish, and the two earlier ids must still be on screen afterwards.
        downloads.findViewById(R.id.heart_fm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertIdsOnScreen(downloads, 2131755826, 2131755825, 2131755806, 2131755809);
    }

    @Test
    public void backOfATitledScreenClosesIt() throws Exception {
        // A saved phone number is in place before the old-number screen opens.
        AccountPrefs.setTel(app, "13800000000");
        Activity old = Jobs.open(new Intent(app, VerifyOldMobileActivity.class));
        // The click's effect is posted, so the looper is idled before checking that the activity
        // is finishing.
        old.findViewById(R.id.back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(old.isFinishing());
        Intent audit = new Intent(app, VerifyNewMobileActivity.class);
        audit.putExtra("SubmitParam", new SubmitAuditParam());
        // The same back check is repeated on the new-number screen, whose back view is referenced
        // through R.viewid.
        Activity fresh = Jobs.open(audit);
        fresh.findViewById(R.viewid.back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fresh.isFinishing());
    }

    @Test
    public void leavingTheAvatarPageWithoutATapKeepsTheAvatar() throws Exception {
        // The avatar saved before the page opens is p3.
        AccountPrefs.setAvatarId(app, "p3");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UniversalActivity.start(from, "t", PersonInformationFragment.class.getName());
        Activity info = Jobs.open(shadowOf(from).getNextStartedActivity());
        // The tap starts the avatar activity, which the test builds from the recorded intent and
        // runs straight through pause, stop and destroy, with no avatar tapped.
        info.findViewById(R.id.layout_person).performClick();
        Robolectric.buildActivity(com.valvotro.ewt360.user.view.activity.AvataActivity.class,
                ShellTestSupport.nextStartedActivity()).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView avatar = (ImageView) info.findViewById(R.id.img_headpicture);
        // pageImageIds maps "p3" to a drawable resource, and the head picture must still be drawn
        // from that resource, which shows the saved avatar was kept.
        assertEquals((int) CommonHelper.pageImageIds.get("p3"), shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }
}
