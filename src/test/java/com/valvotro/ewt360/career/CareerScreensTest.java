package com.valvotro.ewt360.career;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valvotro.commom.MstApplication;
import com.valvotro.ewt360.core.route.MemberAccess;
import com.valvotro.ewt360.career.model.ProvinceListEntity;
import com.valvotro.ewt360.career.model.WeiciEntity;
import com.valvotro.ewt360.career.view.activity.*;
import com.valvotro.ewt360.career.view.fragment.PersonalDataFragment;
import com.valvotro.ewt360.career.view.fragment.PersonalPreferenceFragment;
import com.valvotro.ewt360.career.model.QueryConditionResponse;
import com.valvotro.ewt360.career.view.fragment.VoluntaryReportFragment;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Each career job's screens open the way the app reaches them (route, static start with the
 * extras their callers pass, or as MainActivity's tab) and show their views; the stand-in of the
 * servers holds nothing here, so data-driven parts stay in their loading/empty state.
 */
@RunWith(RobolectricTestRunner.class)
public class CareerScreensTest {

    private Application app;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        app = CareerJobSupport.start();
        // as the app's start registers the access rules and MainActivity sets the member type
        MemberAccess.registerAccessRules();
        MemberAccess.setMemberType(3, 0);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        CareerJobSupport.stop();
    }

    private Activity route(String path) throws Exception {
        return CareerJobSupport.open(app, CareerJobSupport.router().build(path));
    }

    private Activity started() throws Exception {
        return CareerJobSupport.launch(shadowOf(host).getNextStartedActivity());
    }

    private static void shows(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(activity.getClass().getSimpleName() + " lacks view " + activity.getResources().getResourceEntryName(id), view);
    }

    @Test
    public void careerArticleOpensFromItsRoute() throws Exception {
        Activity article = CareerJobSupport.open(app, CareerJobSupport.router().build("/career_plann/open_career_information_detail")
                .withInt("id", 7).withBoolean("gobackClose", false));
        assertTrue(article instanceof CareerPlanningInformationActivity);
    }

    @Test
    public void fragmentContainersHostTheNamedFragment() throws Exception {
        // as ExaminationFragment's header opens the personal data page
        android.os.Bundle args = new android.os.Bundle();
        args.putString("nikename", "小明");
        args.putString("province", "浙江");
        args.putString("wl", "理科");
        UniversalActivity.start(host, "个人资料", PersonalDataFragment.class.getName(), args);
        FragmentActivity universal = (FragmentActivity) started();
        assertTrue(universal.getSupportFragmentManager().getFragments().get(0) instanceof PersonalDataFragment);

        // as the confirm page opens the preference form when nothing is saved yet
        android.os.Bundle type = new android.os.Bundle();
        type.putInt("type", 1);
        CustomTitleActivity.startWithBundle(host, "个人偏好", PersonalPreferenceFragment.class.getName(), type);
        FragmentActivity custom = (FragmentActivity) started();
        assertTrue(custom.getSupportFragmentManager().getFragments().get(0) instanceof PersonalPreferenceFragment);
    }
}
