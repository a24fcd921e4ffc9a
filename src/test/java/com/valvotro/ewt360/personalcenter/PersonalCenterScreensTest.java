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
import android.widget.TextView;

import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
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
import org.robolectric.annotation.Config;

/**
 * The personal center's screens, each opened the way the app reaches it (the me tab's entries,
 * routes, the intents their callers build), showing its layout while its data does not come
 * (the server hosts are placeholders).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MstApplication.class)
public class PersonalCenterScreensTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Screens.initRouter();
    }

    @After
    public void tearDown() {
        Screens.destroyRouter();
    }

    /**
     * MainActivity's fifth tab, in a host activity of its own.
     */
    private FragmentActivity meTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new NewPersonalCenterFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    private Activity clickAndOpen(Activity from, int viewId, Class<?> expected) throws Exception {
        from.findViewById(viewId).performClick();
        // butterknife takes the next click only once its re-enable ran on the main looper
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = Screens.nextStartedActivity(app);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Screens.open(intent);
    }

    @Test
    public void gradeEntryOpensTheGradePageAndItsCreditRecord() throws Exception {
        // card types below 3 get the page that asks for a membership
        AccountPrefs.setCardType(app, 1);
        Activity locked = clickAndOpen(meTab(), R.id.layout_mygrade, PersonalGradeNoPermissionActivity.class);
        assertNotNull(locked.findViewById(R.id.button));
        AccountPrefs.setCardType(app, 3);
        Activity grade = clickAndOpen(meTab(), R.id.layout_mygrade, PersonalGradeActivity.class);
        Fragment page = ((FragmentActivity) grade).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(page instanceof PersonalGrade);
        Activity credits = clickAndOpen(grade, R.id.tv_credit_record, CreditRecordActivity.class);
        assertNotNull(credits.findViewById(R.id.user_lv_credit));
    }

    @Test
    public void downloadEntryOpensMyDownloads() throws Exception {
        Activity downloads = clickAndOpen(meTab(), R.id.rl_user_download, PersonalDownloadActivity.class);
        assertEquals(View.VISIBLE, downloads.findViewById(R.id.e_room).getVisibility());
        FragmentActivity host = (FragmentActivity) downloads;
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof DownloadVideoFragment);
        assertNotNull(host.findViewById(R.id.text_diskinfo));
        host.findViewById(R.id.heart_fm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof DownloadFmFragment);
        assertNotNull(host.findViewById(R.id.text_diskinfo));
    }

    @Test
    public void changingTheMobileGoesFromTheOldNumberToTheNewOne() throws Exception {
        AccountPrefs.setTel(app, "13800000000");
        Activity old = Screens.open(new Intent(app, VerifyOldMobileActivity.class));
        assertEquals(View.VISIBLE, old.findViewById(R.viewid.user_old_btn_get_code).getVisibility());

        Router.getInstance().build("/personalcenter/verifyinfo").navigation();
        Intent info = Screens.nextStartedActivity(app);
        assertEquals(VerifyInfoActivity.class.getName(), info.getComponent().getClassName());
        assertNotNull(Screens.open(info).findViewById(R.viewid.user_verify_info_btn_next));

        Intent audit = new Intent(app, VerifyNewMobileActivity.class);
        audit.putExtra("SubmitParam", new SubmitAuditParam());
        Activity fresh = Screens.open(audit);
        assertNotNull(fresh.findViewById(R.id.user_new_ed_mobile));

        Activity done = Screens.open(new Intent(app, VerifyMobileSuccessActivity.class));
        assertNotNull(done.findViewById(R.id.user_modify_success_btn_known));
        Activity audited = Screens.open(new Intent(app, VerifyMobileCommitSuccessActivity.class));
        assertNotNull(audited.findViewById(R.id.user_commit_success_btn_known));
    }

    @Test
    public void feedbackEntryOpensHelpAndTheServiceRouteOpensTheChat() throws Exception {
        Activity help = clickAndOpen(meTab(), R.id.layout_advice, HelpFeedBackActivity.class);
        assertNotNull(help.findViewById(R.id.web_help_activity_webview));

        Router.getInstance().build("/personalcenter/custom_service").navigation();
        Intent chat = Screens.nextStartedActivity(app);
        assertEquals(CustomerServiceActivity.class.getName(), chat.getComponent().getClassName());
        Screens.open(chat);
    }

    @Test
    public void settingsEntryOpensTheSettingsPageInItsContainer() throws Exception {
        Activity settings = clickAndOpen(meTab(), R.id.img_user_setting, UniversalActivity.class);
        assertEquals(app.getString(R.string.my_set), ((TextView) settings.findViewById(R.id.title)).getText().toString());
        Fragment page = ((FragmentActivity) settings).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(page instanceof PersonalSetting);
        Activity video = clickAndOpen(settings, R.viewid.layout_video_settings, UniversalActivity.class);
        assertNotNull(video.findViewById(R.viewid.settings_video_auto_choose_layout));
        Activity h5 = Screens.open(new Intent(app, H5TestActivity.class));
        assertNotNull(h5.findViewById(R.id.et_url));
    }

    @Test
    public void containerHostsEachPageItsCallersName() throws Exception {
        Bundle web = new Bundle();
        web.putString("URL", "https://www.edu.example/webview/credits");
        Object[][] pages = {
                {AboutFragment.class, null, R.id.text_beta},
                {DownloadPathFragment.class, null, R.id.id_download_path_phone_size},
                {PersonInformationFragment.class, null, R.id.txt_phonename},
                {PayOrderListFragment.class, null, R.id.fragment_signned_live_listview},
                {WebFragment.class, web, 0},
        };
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        for (Object[] page : pages) {
            String name = ((Class<?>) page[0]).getName();
            if (page[1] == null) {
                UniversalActivity.start(from, "t", name);
            } else {
                UniversalActivity.startWithBundle(from, "t", name, (Bundle) page[1]);
            }
            FragmentActivity host = (FragmentActivity) Screens.open(shadowOf(from).getNextStartedActivity());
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
            assertNotNull(Integer.toHexString(id), screen.findViewById(id));
        }
    }

    @Test
    public void numberedClickIdsAreTheViewsOnScreen() throws Exception {
        Intent audit = new Intent(app, VerifyNewMobileActivity.class);
        audit.putExtra("SubmitParam", new SubmitAuditParam());
        assertIdsOnScreen(Screens.open(audit), 2131755191, 2131755782, 2131755785);
        assertIdsOnScreen(Screens.open(new Intent(app, VerifyOldMobileActivity.class)), 2131755788, 2131755790, 2131755791);
        assertIdsOnScreen(Screens.open(new Intent(app, VerifyInfoActivity.class)), 2131755769, 2131755772, 2131755776);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UniversalActivity.start(from, "t", PersonalSetting.class.getName());
        assertIdsOnScreen(Screens.open(shadowOf(from).getNextStartedActivity()), 2131755585, 2131755588, 2131755593,
                2131755600, 2131755606, 2131755609, 2131755591, 2131755596, 2131755603);
        UniversalActivity.start(from, "t", VideoSettingsFragment.class.getName());
        assertIdsOnScreen(Screens.open(shadowOf(from).getNextStartedActivity()), 2131755872, 2131755875, 2131755878, 2131755881);

        Activity downloads = Screens.open(new Intent(app, PersonalDownloadActivity.class));
        assertIdsOnScreen(downloads, 2131755806, 2131755809);
        downloads.findViewById(R.id.heart_fm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertIdsOnScreen(downloads, 2131755826, 2131755825, 2131755806, 2131755809);
    }

    @Test
    public void backOfATitledScreenClosesIt() throws Exception {
        AccountPrefs.setTel(app, "13800000000");
        Activity old = Screens.open(new Intent(app, VerifyOldMobileActivity.class));
        old.findViewById(R.id.back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(old.isFinishing());
        Intent audit = new Intent(app, VerifyNewMobileActivity.class);
        audit.putExtra("SubmitParam", new SubmitAuditParam());
        Activity fresh = Screens.open(audit);
        fresh.findViewById(R.viewid.back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fresh.isFinishing());
    }

    @Test
    public void defaultProviderKeepsTheSignRecord() {
        IPersonalCenterManager manager = (IPersonalCenterManager) Router.getInstance()
                .build("/personalcneter/defaultProvider").navigation();
        assertNotNull(manager);
        manager.setSignRecord(true);
        assertTrue(manager.hasSign());
        manager.setSignRecord(false);
        assertEquals(false, manager.hasSign());
    }
}
