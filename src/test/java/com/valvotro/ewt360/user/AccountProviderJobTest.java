/*
 * Tests the account service returned by the /user/defaultProvider route, cast to
 * MstAccountManager, against a seeded server. Its getGrade and getUserInfo calls answer through
 * callbacks later. Each test therefore collects the outcomes in a list and polls
 * ShellTestSupport.waitFor before checking what the calls left behind. They leave it in
 * UrlConfig's static fields, the shared preferences and the manager's getters. Each test stores
 * user 1001's id and token first, so the calls act for that user.
 */
package com.valvotro.ewt360.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.valvotro.commom.utils.SpUtils;
import com.valvotro.commom.utils.UrlConfig;
import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.core.usercenter.QuitObserver;
import com.valvotro.ewt360.core.usercenter.OperationCallback;
import com.valvotro.ewt360.core.usercenter.RegisterCallback;
import com.valvotro.ewt360.core.usercenter.UserInfoCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The /user/defaultProvider account service's server calls, as other modules use them. (A class of
 * its own: xUtils' HttpHelper keeps the first test's application for good.)
 */
@RunWith(RobolectricTestRunner.class)
public class AccountProviderJobTest {

    @After
    public void resetRouter() {
        ShellTestSupport.resetRouter();
    }

    private static MstAccountManager accountManager() {
        // The route returns the service as an Object, and the cast fails with ClassCastException
        // if another type is registered there.
        return (MstAccountManager) Router.getInstance().build("/user/defaultProvider").navigation();
    }

    /**
     * The grade and the user info that other modules read come from the stand-in: credits summed
     * by source, the sign-in run that ends today, the profile of the signed-in user.
     */
    @Test
    public void gradeAndUserInfoComeFromTheStore() throws Exception {
        // Sign-in dates are made relative to today, so the run that ends today has the same length
        // whenever the test runs.
        LocalDate today = LocalDate.now();
        Server.start().store().seed("{\"users\":[{\"userid\":1001,\"token\":\"token-1001\",\"name\":\"林晓\",\"qq\":\"12345\","
                + "\"photourl\":\"p5\",\"provincecode\":33,\"cardtype\":3,\"accesstype\":3},"
                + "{\"userid\":1002,\"token\":\"token-1002\",\"name\":\"陈远\"}],"
                + "\"invite_codes\":[{\"userid\":\"1001\",\"code\":\"INV1001\"}],"
                + "\"credits\":[{\"userid\":1001,\"source\":\"course\",\"credits\":20},{\"userid\":1001,\"source\":\"comment\",\"credits\":5},"
                + "{\"userid\":1002,\"source\":\"course\",\"credits\":100}]}");
        // Each seed on the current server adds one sign-in credit of 1 with no source, dated 5, 2,
        // 1 and 0 days ago.
        for (int daysAgo : new int[]{5, 2, 1, 0}) {
            Server.current().store().seed("{\"credits\":[{\"userid\":1001,\"credits\":1,\"description\":\"签到\",\"date\":\""
                    + today.minusDays(daysAgo) + "\"}]}");
        }
        Context context = RuntimeEnvironment.getApplication();
        AccountStorage.saveUserId(context, "1001");
        AccountStorage.saveToken(context, "token-1001");
        // A plain Activity serves as the host that both calls take.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> done = new ArrayList<>();
        accountManager().getGrade(host, new OperationCallback() {
            public void onSuccess() {
                done.add("grade");
            }

            public void onError(int code, String msg) {
                done.add("grade error " + code);
            }
        });
        accountManager().getUserInfo(host, new UserInfoCallback() {
            public void onResult(boolean complete) {
                done.add("info");
            }

            public void onError(int code, String msg) {
                done.add("info error " + code);
            }
        });
        // Both callbacks must fire, whether with success or error. On timeout the message shows
        // the outcomes and the requests the server recorded.
        boolean answered = ShellTestSupport.waitFor(() -> done.size() == 2);
        assertTrue(done + " " + Server.current().requests(), answered);
        assertTrue(done.toString(), done.containsAll(Arrays.asList("grade", "info")));
        // User 1001's credits sum to 29: 20 (course) + 5 (comment) + 4 sign-ins of 1. User 1002's
        // 100 is not counted.
        assertEquals(29, UrlConfig.totalNumber);
        // 20 matches user 1001's course credits alone. The comment credits and the sign-ins with
        // no source are left out.
        assertEquals(20, UrlConfig.pageCount);
        // Days 3 and 4 have no sign-in, which breaks the run. The run ending today is days 2, 1
        // and 0, giving 3.
        assertEquals(3, SpUtils.getShare(context, "GNET_SIGNNUMBER", 0));
        assertEquals(today.toString(), SpUtils.getShare(context, "GNET_SIGNDATE", ""));
        // The invite code is stored under the user id followed by INVITECODE, here 1001INVITECODE.
        assertEquals("INV1001", SpUtils.getShare(context, "1001INVITECODE", ""));
        // Name and QQ are read back from the profile seeded for user 1001 after getUserInfo has
        // answered.
        assertEquals("林晓", accountManager().getName());
        assertEquals("12345", accountManager().getQQ());
    }

    /** A member's grade leaves the total under GNET_TOTALNUMBER, where the grade page reads it. */
    @Test
    public void gradeStoresTheTotalForAMember() throws Exception {
        // The user carries cardtype 3 and accesstype 3, with a single course credit of 20.
        Server.start().store().seed("{\"users\":[{\"userid\":1001,\"token\":\"token-1001\",\"cardtype\":3,\"accesstype\":3}],"
                + "\"credits\":[{\"userid\":1001,\"source\":\"course\",\"credits\":20}]}");
        Context context = RuntimeEnvironment.getApplication();
        ShellTestSupport.signIn(1001, 3);
        final List<String> done = new ArrayList<>();
        accountManager().getGrade(Robolectric.buildActivity(Activity.class).setup().get(), new OperationCallback() {
            public void onSuccess() {
                done.add("grade");
            }

            public void onError(int code, String msg) {
                done.add("grade error " + code);
            }
        });
        // Waits only for the first outcome. The exact list check then rules out an error or a
        // second callback.
        assertTrue(ShellTestSupport.waitFor(() -> !done.isEmpty()));
        assertEquals("[grade]", done.toString());
        // The single 20-credit row makes the stored total 20.
        assertEquals(20, SpUtils.getShare(context, "GNET_TOTALNUMBER", 0));
    }
}
