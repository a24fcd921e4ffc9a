package com.valvotro.ewt360.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.payhelper.MemberPayModel;
import com.valvotro.ewt360.core.route.MemberAccess;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.member.model.MemberCardModel;
import com.valvotro.ewt360.member.view.MemberCardDetailActivity;
import com.valvotro.ewt360.member.view.MemberCenterActivity;
import com.valvotro.ewt360.member.view.MemberPayActivity;
import com.valvotro.ewt360.member.view.MemberPayResultActivity;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.simple.eventbus.EventBus;
import org.xutils.x;

/**
 * The VIP card screens, opened by their routes (the me tab's member line, UrlRewriter's
 * user/open_permission) and by the intents the card and pay pages build.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MstApplication.class)
public class MemberScreensTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        x.Ext.init(app);
        MemberAccess.registerAccessRules();
        MemberAccess.setMemberType(0, 0);
        ARouter.openDebug();
        ARouter.init(app);
    }

    @After
    public void tearDown() {
        ARouter.getInstance().destroy();
    }

    private Intent nextStartedActivity() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no activity started");
    }

    private Activity open(Class<? extends Activity> type, Intent intent) {
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void memberCenterRouteOpensTheCardList() throws Exception {
        Router.getInstance().build("/member/membercenter").navigation();
        Intent intent = nextStartedActivity();
        assertEquals(MemberCenterActivity.class.getName(), intent.getComponent().getClassName());
        Activity center = open(MemberCenterActivity.class, intent);
        assertNotNull(center.findViewById(R.id.mc_list_view));
    }

    @Test
    public void cardDetailRouteOpensTheCardWithItsProductId() throws Exception {
        Router.getInstance().build("/member/membercarddetail").withInt("product_id", -1).navigation();
        Intent intent = nextStartedActivity();
        assertEquals(MemberCardDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(-1, intent.getIntExtra("product_id", 0));
        Activity detail = open(MemberCardDetailActivity.class, intent);
        assertNotNull(detail.findViewById(R.id.mc_detail_tv_open));
    }

    @Test
    public void payPageShowsTheCardAndThePayMethods() throws Exception {
        MemberCardModel card = new MemberCardModel();
        card.ID = 7;
        card.ProductName = "VIP";
        card.CardYear = 1;
        card.Price = new BigDecimal("98");
        // MemberCardDetailActivity starts it once the order is created
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MemberPayActivity.start(from, card, "order-1");
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity pay = open(MemberPayActivity.class, intent);
        assertEquals(View.VISIBLE, pay.findViewById(R.id.mc_pay_rl_wechat).getVisibility());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.mc_pay_rl_ali).getVisibility());
    }

    @Test
    public void weChatPayThatDoesNotGoThroughEndsUnpaid() throws Exception {
        MemberCardModel card = new MemberCardModel();
        card.ID = 7;
        card.CardYear = 1;
        card.Price = new BigDecimal("98");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MemberPayActivity.start(from, card, "order-1");
        MemberPayActivity pay = (MemberPayActivity) open(MemberPayActivity.class, shadowOf(from).getNextStartedActivity());
        pay.findViewById(R.id.mc_pay_rl_wechat).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the server's pay order comes; WeChat is not installed, so nothing is paid
        MemberPayModel order = new MemberPayModel();
        order.paymethod = 2;
        order.parameterInfo = new MemberPayModel.ParameterInfo();
        pay.showPaymentResult(order);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(pay).getNextStartedActivity());

        // WeChat's answer -1: failed
        EventBus.getDefault().post(-1, "MEMBER_WECHAT_PAY");
        shadowOf(Looper.getMainLooper()).idle();
        Intent result = shadowOf(pay).getNextStartedActivity();
        assertEquals(MemberPayResultActivity.class.getName(), result.getComponent().getClassName());
        assertFalse(result.getBooleanExtra("PAY_RESULT", true));
        assertEquals("order-1", result.getStringExtra("PAY_ORDER_NO"));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void resultPageOfAnUnpaidOrderOffersToPayAgain() {
        // MemberPayActivity starts it when the pay answers unpaid
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MemberPayResultActivity.start(from, false, 7, "order-1");
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity result = open(MemberPayResultActivity.class, intent);
        assertEquals(app.getString(R.string.member_center_pay_failed),
                ((TextView) result.findViewById(R.id.mc_pay_result_tip)).getText().toString());
        assertEquals(app.getString(R.string.member_center_pay_again),
                ((TextView) result.findViewById(R.id.mc_pay_result_btn1)).getText().toString());
    }
}
