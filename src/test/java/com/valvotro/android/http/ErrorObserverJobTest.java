/*
 * Drives the member card detail screen against a local test server. The test loads card 7, deletes
 * the card on the server, and then taps the open button. It checks that the server's error message
 * reaches a toast and that no order is stored.
 */
package com.valvotro.android.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.valvotro.ewt360.R;
import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.member.view.MemberCardDetailActivity;
import com.valvotro.ewt360.user.AccountStorage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Server;

@RunWith(RobolectricTestRunner.class)
public class ErrorObserverJobTest {

    /**
     * Resets the router after each test so navigation state does not carry into the next one.
     */
    @After
    public void resetRouter() {
        ShellTestSupport.resetRouter();
    }

    /**
     * The card detail's order goes through an ErrorObserver: the stand-in's refusal of a card
     * withdrawn after the page loaded (code 201) reaches the screen's toast with the server's message.
     */
    @Test
    public void aServerCodeReachesTheScreenWithItsMessage() throws Exception {
        Server server = Server.start();
        // Card 7 is priced 98. Seeing "98" on screen later shows that the page has loaded.
        server.store().seed("{\"vip_cards\":[{\"ID\":7,\"ItemName\":\"VIP卡\",\"Price\":98},{\"ID\":8,\"ItemName\":\"至尊卡\",\"Price\":198}]}");
        Context app = RuntimeEnvironment.getApplication();
        ShellTestSupport.signIn(1001, 3);
        // Routes to the detail page for product 7. The activity is then built from the intent that
        // this navigation started.
        Router.getInstance().build("/member/membercarddetail").withInt("product_id", 7).navigate();
        Activity detail = Robolectric.buildActivity(MemberCardDetailActivity.class,
                ShellTestSupport.nextStartedActivity()).setup().get();
        // Polls for up to about 5 seconds (100 tries of 50 ms), idling the main looper each time,
        // until the price is visible.
        for (int i = 0; i < 100 && !ShellTestSupport.visibleTexts(detail).contains("98"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The card is removed only after the page has loaded, so the page still shows it while the
        // order request fails on the server.
        server.store().delete("vip_cards", "ID", 7);

        detail.findViewById(R.id.mc_detail_tv_open).performClick();
        // Waits the same way until a toast appears.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("会员卡不存在", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // The failed order must leave the vip_orders table empty.
        assertEquals(0, server.store().table("vip_orders").size());
    }
}
