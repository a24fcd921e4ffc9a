/*
 * Tests the VIP card flow in Robolectric against a local Server whose store is seeded with two
 * cards, their permissions and one pay method. Each test gets from the me tab to a card's detail
 * page and taps open, which writes an order row to the store. It then goes through payByWeChat to
 * reach the pay-tip dialog. The dialog's right button starts the result screen, whose PAY_RESULT
 * extra follows the order's paid field. setUp starts and seeds the server and then signs in as
 * user 1001. tearDown stops the server and resets the router so the next test starts clean.
 */
package com.valvotro.ewt360.member;

import static com.valvotro.ewt360.personalcenter.Jobs.texts;
import static com.valvotro.ewt360.personalcenter.Jobs.waitFor;
import static com.valvotro.ewt360.personalcenter.Jobs.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.member.view.MemberCardDetailActivity;
import com.valvotro.ewt360.member.view.MemberPayActivity;
import com.valvotro.ewt360.member.view.MemberPayResultActivity;
import com.valvotro.ewt360.personalcenter.Jobs;
import com.valvotro.ewt360.user.AccountStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import standin.Server;

/**
 * The VIP card jobs through the server stand-in: the cards and a card's detail from the store, an
 * order made in the store, and its payment, which stays unpaid unless the test marks it paid.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest {

    /**
     * Card 7 costs 98 and card 8 costs 198. Permissions are matched to cards by productid, so card
     * 8 owns "名师直播" and "离线下载" while card 7 owns only "课程回放". The first test checks exactly that
     * split on the detail page. The single pay method is 2, the value the first test later finds
     * on the order.
     */
    private static final String CARDS = "{\"vip_cards\":["
            + "{\"ID\":7,\"ItemName\":\"VIP卡\",\"ProductName\":\"VIP\",\"CardType\":12,\"CardYear\":1,\"Price\":98},"
            + "{\"ID\":8,\"ItemName\":\"至尊卡\",\"ProductName\":\"SVIP\",\"CardType\":15,\"CardYear\":2,\"Price\":198}],"
            + "\"vip_permissions\":[{\"productid\":8,\"ID\":1,\"Description\":\"名师直播\"},{\"productid\":8,\"ID\":2,\"Description\":\"离线下载\"},"
            + "{\"productid\":7,\"ID\":3,\"Description\":\"课程回放\"}],\"vip_pay_methods\":[{\"paymethod\":2}]}";

    private Application app;
    /**
     * A new server is started in each setUp, and the tests read orders and users back from its
     * store to check what the screens wrote.
     */
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = Server.start();
        server.store().seed(CARDS);
        // Jobs.login signs 1001 in with card value 3 and returns the application. The signIn below
        // replaces that with card value 0 for the same user.
        app = Jobs.login();
        // a user without a card: the me tab's member label leads to the cards
        ShellTestSupport.signIn(1001, 0);
    }

    @After
    public void tearDown() {
        // The server is stopped before the router is reset. Any request still running against it
        // therefore fails instead of reaching the next test's server.
        server.stop();
        ShellTestSupport.resetRouter();
    }

    /** The pay page that the card detail started, through WeChat (not installed) to the pay tip. */
    private ActivityController<MemberPayActivity> payByWeChat(Intent payIntent) throws Exception {
        // setup() runs create, start and resume, so the pay page begins loading its options from
        // the order in the intent straight away.
        ActivityController<MemberPayActivity> controller = Robolectric.buildActivity(MemberPayActivity.class, payIntent).setup();
        MemberPayActivity pay = controller.get();
        // waitFor idles the main looper and sleeps 50 ms per round, for at most 160 rounds. It
        // returns once the ali row is hidden, so the loaded pay options are in place before the
        // WeChat row's visibility is asserted.
        waitFor(() -> pay.findViewById(R.id.mc_pay_rl_ali).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, pay.findViewById(R.id.mc_pay_rl_wechat).getVisibility());
        pay.findViewById(R.id.mc_pay_rl_wechat).performClick();
        // the province page's answer
        EventBus.getDefault().post("北京", "PROVINCE");
        // Runs the main-looper work that the event post queued, so the province answer is handled
        // before confirm is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        pay.findViewById(R.id.mc_pay_ll_confirm).performClick();
        // String.valueOf turns a missing toast into "null", so the comparison never throws while
        // polling. It simply keeps waiting.
        waitFor(() -> "您未安装微信".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // back on the page: it asks whether the payment went through
        controller.pause().resume();
        // The dialog must be both present and showing. Callers then click its right button, and
        // that click decides the result screen.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return controller;
    }

    @Test
    public void aCardIsOrderedAndItsUnpaidOrderEndsInTheFailedResult() throws Exception {
        // tapAndOpen first drains intents already started, then clicks the member label and opens
        // whatever that click starts. With card value 0 from setUp, that is the card list.
        Activity center = Jobs.tapAndOpen(Jobs.meTab(), R.id.text_user_member);
        waitForText(center, "VIP卡");
        assertTrue(texts(center).contains("至尊卡"));
        ListView list = (ListView) center.findViewById(R.id.mc_list_view);
        // The row view is built from the adapter rather than taken from a laid-out child. Position
        // 1 is the second seeded card, ID 8.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent detailIntent = ShellTestSupport.nextStartedActivity();
        // Card 8 is the second card in CARDS, so the list passes the card's ID rather than the row
        // position.
        assertEquals(8, detailIntent.getIntExtra("product_id", 0));
        Activity detail = Jobs.open(detailIntent);
        waitForText(detail, "至尊卡特权");
        assertTrue(texts(detail).contains("198"));
        assertTrue(texts(detail).contains("离线下载"));
        // "课程回放" belongs to card 7, so this shows the detail filters permissions by productid.
        assertFalse(texts(detail).contains("课程回放"));

        detail.findViewById(R.id.mc_detail_tv_open).performClick();
        Intent payIntent = ShellTestSupport.nextStartedActivity();
        // The order row is found by the user ID, and its orderno has to reach the pay page through
        // the order_no extra.
        JsonObject order = server.store().first("vip_orders", "userid", "1001");
        assertEquals(8, order.get("proid").getAsInt());
        assertEquals(order.get("orderno").getAsString(), payIntent.getStringExtra("order_no"));

        MemberPayActivity pay = payByWeChat(payIntent).get();
        // The store now records pay method 2 on the order, set by the WeChat choice and confirm in
        // payByWeChat.
        assertEquals(2, server.store().first("vip_orders", "userid", "1001").get("paymethod").getAsInt());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay_tip_right).performClick();
        Intent result = ShellTestSupport.nextStartedActivity();
        // The default is true, so the assertion passes only if the extra is present and false.
        assertFalse(result.getBooleanExtra("PAY_RESULT", true));
        assertTrue(pay.isFinishing());
        // The order was never marked paid, so the store still holds false and the pay page reports
        // failure.
        assertFalse(order.get("paid").getAsBoolean());
        Activity failed = Jobs.open(result);
        assertTrue(texts(failed).contains(app.getString(R.string.member_center_pay_failed)));
    }

    @Test
    public void anOrderTheTestMarksPaidEndsInTheSuccessResult() throws Exception {
        // an account of source 1 goes from the member label to the detail of the card it can buy
        AccountStorage.saveAccountSource(app, 1);
        // The account source is set both locally and on the server's user row. Source 1 makes the
        // member label skip the list and open a detail page directly.
        server.store().first("users", "userid", 1001).addProperty("accountsource", 1);
        Activity detail = Jobs.tapAndOpen(Jobs.meTab(), R.id.text_user_member);
        assertTrue(detail instanceof MemberCardDetailActivity);
        // "VIP卡特权" is the title for card 7, so source 1 leads to the cheaper card.
        waitForText(detail, "VIP卡特权");
        detail.findViewById(R.id.mc_detail_tv_open).performClick();
        Intent payIntent = ShellTestSupport.nextStartedActivity();
        payByWeChat(payIntent);
        // the pay stand-in set to paid, from test code alone
        server.store().first("vip_orders", "orderno", payIntent.getStringExtra("order_no")).addProperty("paid", true);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay_tip_right).performClick();
        Intent result = ShellTestSupport.nextStartedActivity();
        assertEquals(MemberPayResultActivity.class.getName(), result.getComponent().getClassName());
        // The default is false, so only an explicit true from the pay page passes.
        assertTrue(result.getBooleanExtra("PAY_RESULT", false));
        // RPO_ID carries the ID of the card bought, 7 here.
        assertEquals(7, result.getIntExtra("RPO_ID", 0));
        Activity done = Jobs.open(result);
        assertTrue(texts(done).contains(app.getString(R.string.member_center_pay_success)));
    }
}
