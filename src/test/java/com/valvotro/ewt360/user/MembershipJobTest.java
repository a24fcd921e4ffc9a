package com.valvotro.ewt360.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valvotro.commom.utils.AppInfoUtils;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.ui.activity.MainActivity;
import com.valvotro.ewt360.ui.activity.WebContentActivity;
import com.valvotro.ewt360.ui.adapter.FragmentAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.time.Duration;

/**
 * Membership across a start: a signed-in VIP whose own record the stand-in holds starts the app
 * from its launcher; MainActivity asks for the user's info, the user stays a member, and the home
 * card to a member-only page (the discovery web page) opens it. (The non-member's way is in
 * NonMemberTipJobTest: xUtils, which makes the user-info call, keeps the first test's application.)
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipJobTest {

    @Before
    public void start() throws Exception {
        seedHomeCard();
    }

    /** An empty store with one home card, to the discovery web page (for members only). */
    static void seedHomeCard() throws Exception {
        ShellTestSupport.emptyStore().seed("{\"homeblocks\":[{\"type\":2,\"sort\":1,\"list\":[{\"title\":\"志愿填报\",\"router\":\"eduapp://"
                + URLEncoder.encode("{\"domain\":\"web\",\"action\":\"open_webview\",\"params\":{\"url\":\"https://www.edu.example/apply\"}}", "utf-8")
                + "\"}]}]}");
    }

    @After
    public void resetRouter() {
        ShellTestSupport.resetRouter();
    }

    /** The app started from its launcher as the signed-in user, once the user's info came. */
    static MainActivity startedApp(JsonObject user) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SpUtils.putShare(app, "SHOW_INTRO" + AppInfoUtils.getVersionCode(app), true);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, ShellTestSupport.nextStarted(MainActivity.class)).setup().get();
        // the user-info answer saves the user's phone with the rest of the record
        assertTrue(ShellTestSupport.waitFor(() -> user.get("tel").getAsString().equals(AccountStorage.getTel(app))));
        return main;
    }

    static View tab(MainActivity main, int index) {
        return ((FragmentAdapter) ((ViewPager) main.findViewById(com.valvotro.ewt360.R.id.pager)).getAdapter()).getItem(index).getView();
    }

    static void tapHomeCard(MainActivity main) throws Exception {
        RecyclerView cards = (RecyclerView) tab(main, 0).findViewById(R.id.mainpage_recyclerview);
        assertTrue(ShellTestSupport.waitFor(() -> cards.getChildCount() == 1));
        ((RecyclerView) cards.getChildAt(0).findViewById(R.id.main_type2)).getChildAt(0).performClick();
    }

    @Test
    public void aVipStaysAMemberAndTheHomeCardOpensItsPage() throws Exception {
        ShellTestSupport.signIn(2002, 0); // another user's record: a non-member
        JsonObject vip = ShellTestSupport.signIn(1001, 3);
        MainActivity main = startedApp(vip);
        assertEquals(3, AccountStorage.getCardType(main));

        tapHomeCard(main);
        Intent page = ShellTestSupport.nextStarted(WebContentActivity.class);
        assertNotNull(page);
        assertTrue(page.getStringExtra("url").startsWith("https://www.edu.example/apply"));

        main.findViewById(com.valvotro.ewt360.R.id.personal_center).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView label = (TextView) tab(main, 4).findViewById(R.id.text_user_member);
        assertEquals(main.getString(R.string.card_vip), label.getText().toString());
    }
}
