/*
 * Drives the live-class screens end to end against a local Server seeded with JSON tables, opening
 * each screen through the Router and taking it from EroomJobs.next. Each test seeds data first,
 * then opens a route and waits with EroomJobs.await until the views fill from the server's
 * answers. It then reads list rows or view texts to check class order, counts, prices and sign-up
 * state. setUp starts the server and signs in user 1001 before every test, and tearDown stops it,
 * evicts the e-room HTTP client's idle connections and resets the router.
 */
package com.valvotro.ewt360.eroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.core.router.Router;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Server;

/** Live classes: the list, a class's entry page, a series; watching; signing up and paying. */
@RunWith(RobolectricTestRunner.class)
public class EroomLiveTest {

    /**
     * Seed fragment that callers wrap in braces before seeding. Classes 501 and 503 belong to
     * series 77, priced 30 and 40 and starting at 100 and 200. Class 502 is a replay (status 3)
     * priced 10 that starts at 50. The series costs 50 in currency E, and class 501 gets one
     * direct and one series sign-up from other users.
     */
    static final String LIVES = "\"lives\":["
            + "{\"id\":501,\"title\":\"Limits live\",\"teachername\":\"Mr Wu\",\"seriesid\":\"77\",\"status\":0,\"begintime\":100,\"presentprice\":30},"
            + "{\"id\":502,\"title\":\"Essay replay\",\"teachername\":\"Ms Ma\",\"status\":3,\"begintime\":50,\"presentprice\":10},"
            + "{\"id\":503,\"title\":\"Series two\",\"teachername\":\"Mr Wu\",\"seriesid\":\"77\",\"status\":0,\"begintime\":200,\"presentprice\":40}],"
            + "\"series\":[{\"seriesid\":77,\"seriestitle\":\"Calculus camp\",\"teachernames\":\"Mr Wu\",\"livefitgrade\":\"Grade 12\",\"presentprice\":50,"
            + "\"currencytype\":\"E\",\"showseriesbegintext\":\"7.1\",\"showseriesendtext\":\"7.9\"}],"
            + "\"signups\":[{\"userId\":7,\"courseid\":\"501\"},{\"userId\":8,\"seriesid\":\"77\"},{\"userId\":9,\"courseid\":\"502\"}]";

    /**
     * Started fresh for each test; tests seed its store and read back the orders, tables and
     * requests it records.
     */
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = Server.start();
        EroomJobs.login();
    }

    @After
    public void tearDown() throws Exception {
        // Stopping through EroomJobs also resets the router, so routes navigated in one test do
        // not carry into the next.
        EroomJobs.stop(server);
    }

    @Test
    public void theLiveListOpensAClassAndItsSeries() throws Exception {
        server.store().seed("{" + LIVES + "}");
        // Type 0 opens the screen holding the single-class list, with the series list on the
        // pager's second page.
        Router.getInstance().build("/live/open_list").withInt("type", 0).navigation();
        Activity all = EroomJobs.next();
        ListView singles = (ListView) all.findViewById(R.id.al_single_live_listview);
        // The adapter stays null until the server answers, so the wait checks for it before
        // counting all three seeded classes.
        EroomJobs.await("the lives", () -> singles.getAdapter() != null && singles.getAdapter().getCount() >= 3);
        List<String> rows = EroomJobs.rows(singles);
        // by start time: the replay, then the two classes of the series
        assertTrue(rows.toString(), rows.indexOf("Essay replay") < rows.indexOf("Limits live")
                && rows.indexOf("Limits live") < rows.indexOf("Series two"));

        // Row 1 is class 501, because rows sort by start time (50, 100, 200). Building that row's
        // view and clicking it opens the class's entry page.
        singles.getAdapter().getView(1, null, singles).performClick();
        Activity entry = EroomJobs.next();
        TextView signups = (TextView) entry.findViewById(R.id.live_entry_number);
        EroomJobs.await("the class", () -> signups.getText().length() > 0);
        // one sign-up for the class, one for its series
        assertEquals("2人已报名", signups.getText().toString());
        // The user 1001 has no sign-ups in this seed, so the entry button offers signing up.
        assertEquals("立即报名", ((TextView) entry.findViewById(R.id.live_entry_state)).getText().toString());

        ((ViewPager) all.findViewById(R.id.activity_signned_live_viewpager)).setCurrentItem(1);
        // The series list lives on the same activity as the single list, so it is read from all
        // after switching the pager.
        ListView series = (ListView) all.findViewById(R.id.al_series_live_listview);
        EroomJobs.await("the series", () -> series.getAdapter() != null && series.getAdapter().getCount() >= 1);
        // the row's current class: the series' first class to come, its start and the series' price
        List<String> row = EroomJobs.rows(series);
        // Begin time 100 is class 501's, the earlier of the series' two classes, formatted with
        // the same day-label helper.
        assertTrue(row.toString(), row.contains("第1期") && row.contains("50E")
                && row.contains(com.valvotro.commom.utils.TimeUtils.formatDayLabel(all, 100)));
        // The series_all view inside the built row opens the series detail.
        series.getAdapter().getView(0, null, series).findViewById(R.id.series_all).performClick();
        Activity detail = EroomJobs.next();
        TextView title = (TextView) detail.findViewById(R.id.title_tv);
        EroomJobs.await("the series detail", () -> title.getText().length() > 0);
        assertEquals("Calculus camp", title.getText().toString());
        // Classes 501 and 503 carry series id 77. The price shown is the series' own 50, not the
        // sum 70.
        assertEquals("共2期", ((TextView) detail.findViewById(R.id.zhibo_qishu_tv)).getText().toString());
        assertEquals("50E", ((TextView) detail.findViewById(R.id.zhibo_jiage_tv)).getText().toString());
    }

    @Test
    public void aSeriesDetailShowsItsCurrentClassAndItsClasses() throws Exception {
        // Epoch seconds five days ahead, so class 602 is still to come. Class 601, at next minus
        // nine days, began four days ago.
        long next = System.currentTimeMillis() / 1000 + 5 * 86400;
        server.store().seed("{\"lives\":[{\"id\":601,\"title\":\"Sets\",\"seriesid\":\"88\",\"status\":3,\"begintime\":" + (next - 9 * 86400)
                + ",\"presentprice\":20},{\"id\":602,\"title\":\"Logic\",\"seriesid\":\"88\",\"status\":0,\"begintime\":" + next
                + ",\"presentprice\":25},{\"id\":603,\"title\":\"Other\",\"seriesid\":\"89\",\"status\":0,\"begintime\":" + next + "}],"
                + "\"series\":[{\"seriesid\":88,\"seriestitle\":\"Proof camp\",\"imgurl\":\"/img/s88.png\",\"teachernames\":\"Ms Zhao\",\"currencytype\":\"E\","
                + "\"showseriesbegintext\":\"8.1\",\"showseriesendtext\":\"8.9\"},{\"seriesid\":89,\"seriestitle\":\"Other camp\"}],"
                + "\"signups\":[{\"userId\":7,\"seriesid\":\"88\"},{\"userId\":8,\"seriesid\":\"89\"}]}");
        // as a home-page banner opens it
        Router.getInstance().build("/live/open_series_detail").withString("id", "88").navigation();
        // The id extra is a string on this route, as the banner passes it.
        Activity detail = EroomJobs.next();
        TextView title = (TextView) detail.findViewById(R.id.title_tv);
        EroomJobs.await("the series", () -> title.getText().length() > 0);
        // drawn as a screen is: the header picture takes its size in its RelativeLayout
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The screen must still be open after the extra second of idle time lets layout work run.
        assertEquals(false, detail.isFinishing());
        assertEquals("Proof camp", title.getText().toString());
        // Class 601 has passed, so the current class is 602, the second of series 88, shown with
        // its start day.
        assertEquals("第2期 " + com.valvotro.commom.utils.TimeUtils.formatDayLabel(detail, next) + " 开播",
                ((TextView) detail.findViewById(R.id.tv_qishu2)).getText().toString());
        // no price of its own: its two classes together
        assertEquals("45E", ((TextView) detail.findViewById(R.id.zhibo_jiage_tv)).getText().toString());
        // Only user 7 signed up for series 88; user 8's sign-up is for series 89.
        assertEquals("1人已报名", ((TextView) detail.findViewById(R.id.live_entry_number)).getText().toString());
        assertEquals("8.1-8.9", ((TextView) detail.findViewById(R.id.zhibo_time_tv)).getText().toString());
        ListView classes = (ListView) detail.findViewById(R.id.id_stickynavlayout_innerscrollview);
        List<String> rows = EroomJobs.rows(classes);
        // The inner list holds only series 88's classes; class 603 belongs to series 89.
        assertTrue(rows.toString(), rows.contains("Sets") && rows.contains("Logic") && !rows.contains("Other"));
    }

    @Test
    public void signingUpShowsWhatIsLeftToPayAndMakesAnOrderThatStaysUnpaid() throws Exception {
        // User 1001 holds 5 e-coins. The next seed gives that user class 501 directly.
        server.store().seed("{" + LIVES + ",\"accounts\":[{\"userid\":1001,\"ecurrency\":5}]}");
        server.store().seed("{\"signups\":[{\"userId\":1001,\"courseid\":\"501\"}]}");
        // the series: one of its two classes (30 and 40) is the user's already
        Router.getInstance().build("/eroom/pricereminder").withString("id", "77").withBoolean("isOpenPhoneDialog", false).navigation();
        Activity reminder = EroomJobs.next();
        TextView message = (TextView) reminder.findViewById(R.id.dialog_msg);
        EroomJobs.await("the price reminder", () -> message.getText().length() > 0);
        // Of series 77's two classes, 501 is owned. Class 503 alone costs 40, and the whole series
        // costs 50.
        assertEquals("你已付费报名过该系列2期中的1期,如果选择报名单期直播还将花费40E,如果选择报名系列直播还将花费50E,是否继续报名系列直播?",
                message.getText().toString());

        // a replay on its own: its entry page's button makes an order
        Router.getInstance().build("/live/open_detail").withInt("id", 502).navigation();
        // Class 502 is a replay with no sign-up by user 1001, so its button offers buying the
        // replay.
        Activity entry = EroomJobs.next();
        TextView state = (TextView) entry.findViewById(R.id.live_entry_state);
        EroomJobs.await("the replay", () -> "购买回放".contentEquals(state.getText()));
        // The click creates the order on the server and starts the pay screen.
        state.performClick();
        Activity pay = EroomJobs.next();
        TextView name = (TextView) pay.findViewById(R.id.activity_live_pay_name);
        EroomJobs.await("the order", () -> name.getText().length() > 0);
        assertEquals("Essay replay", name.getText().toString());
        // The order is found by keyid 502. The pay screen must show its order number, and its
        // price must be the replay's 10.
        com.google.gson.JsonObject order = server.store().first("orders", "keyid", "502");
        assertEquals("订单号：" + order.get("orderno").getAsString(),
                ((TextView) pay.findViewById(R.id.activity_live_pay_order_no)).getText().toString());
        assertEquals(10, order.get("price").getAsInt());
        // 5 e-coins do not pay 10; the order stays unpaid and no success screen follows
        pay.findViewById(R.id.activity_live_pay_eb_layout).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); // butterknife takes one click a frame
        // With the e-coin method picked, the balance of 5 is below the price of 10. A toast
        // reports the shortfall and the order's status stays 0.
        pay.findViewById(R.id.activity_live_pay_submit).performClick();
        assertEquals("e币余额不足", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.store().first("orders", "keyid", "502").get("status").getAsInt());
        // No activity was started after the failed payment, so no success screen opened.
        assertEquals(null, ShellTestSupport.nextStartedActivity());
    }

    @Test
    public void aTopUpShowsTheBalanceAndOptionsAndItsOrderStaysUnpaid() throws Exception {
        // Balance 12 and two top-up options: 6 for 60 e-coins and 30 for 300.
        server.store().seed("{\"accounts\":[{\"userid\":1001,\"ecurrency\":12}],\"rechargeTypes\":["
                + "{\"type\":1,\"money\":6,\"virtualcurrency\":60},{\"type\":2,\"money\":30,\"virtualcurrency\":300}]}");
        // as the live player's gift bar opens it
        com.valvotro.ewt360.eroom.live.activity.EBalanceRechargeActivity.start(
                org.robolectric.Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get());
        Activity topUp = EroomJobs.next();
        TextView balance = (TextView) topUp.findViewById(R.id.recharget_e_balance_money);
        EroomJobs.await("the balance", () -> balance.getText().length() > 0);
        // The balance of 12 shows with one decimal place.
        assertEquals("12.0", balance.getText().toString());
        android.support.v7.widget.RecyclerView options = (android.support.v7.widget.RecyclerView) topUp.findViewById(R.id.recharge_e_balance_e_money);
        // Waits until the RecyclerView has laid out both options as children.
        EroomJobs.await("the options", () -> options.getChildCount() == 2);
        // texts walks the RecyclerView depth-first, so each option gives its coin amount and then
        // its money.
        assertEquals("[60 e币, ￥6, 300 e币, ￥30]", EroomJobs.texts(options, new java.util.ArrayList<>()).toString());

        // the second option picked and paid: its order is made for type 2 and Alipay answers unpaid
        android.view.View second = options.getChildAt(1).findViewById(R.id.gridview_ebalance_item);
        // Choosing an option here follows focus, not clicks, so the listener is called directly
        // with hasFocus true.
        second.getOnFocusChangeListener().onFocusChange(second, true);
        // The detail shows 30, the money of the second option.
        assertEquals("30元", ((TextView) topUp.findViewById(R.id.recharge_e_balance_detail_money)).getText().toString());
        topUp.findViewById(R.id.recharge_e_balance_btn_pay).performClick();
        // The recharge order is created in the background, so the test polls until the server's
        // table holds a row.
        EroomJobs.await("the order", () -> !server.store().table("rechargeOrders").isEmpty());
        com.google.gson.JsonObject order = server.store().table("rechargeOrders").get(0);
        assertEquals(2, order.get("type").getAsInt());
        assertEquals(0, order.get("status").getAsInt());
        // An unpaid answer leads to the failure screen. A null intent gives a null class name and
        // a plain assertion failure rather than an exception.
        android.content.Intent result = ShellTestSupport.nextStartedActivity();
        assertEquals(com.valvotro.ewt360.eroom.live.activity.EBalanceRechargeFailureActivity.class.getName(),
                result == null ? null : result.getComponent().getClassName());
    }
}
