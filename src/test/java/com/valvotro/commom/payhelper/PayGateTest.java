/*
 * Drives MemberPayActivity through two payment methods, with a signed-in account and a local
 * Server running. payScreen opens the screen for a card and an order number, and order builds the
 * payment model with a method code and a sign string. The test taps the matching method row and
 * passes that model to showPaymentResult. For method 1 it polls the looper until the screen starts
 * the result activity, then checks that the result reports failure and carries the order number.
 * For method 2 it checks the toast text.
 */
package com.valvotro.commom.payhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.valvotro.ewt360.R;
import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.member.model.MemberCardModel;
import com.valvotro.ewt360.member.view.MemberPayActivity;
import com.valvotro.ewt360.member.view.MemberPayResultActivity;
import com.valvotro.ewt360.user.AccountStorage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Server;

/**
 * The pay gate: MemberPayActivity hands the order the server made to PayLauncher. Alipay answers
 * unpaid, so the screen ends on the failed result page with its order; WeChat is not installed,
 * so the app says so and nothing is paid.
 */
@RunWith(RobolectricTestRunner.class)
public class PayGateTest {

    /**
     * Runs after the test whether it passed or failed, so router state does not carry into later
     * tests.
     */
    @After
    public void tearDown() {
        ShellTestSupport.resetRouter();
    }

    private static MemberPayActivity payScreen(MemberCardModel card, String orderNo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberPayActivity.class);
        intent.putExtra("member_card_info", card);
        intent.putExtra("order_no", orderNo);
        return Robolectric.buildActivity(MemberPayActivity.class, intent).setup().get();
    }

    /**
     * Fills the fields the pay step reads: the method code, the sign string and a prepay id.
     */
    private static MemberPayModel order(int method, String sign) {
        MemberPayModel model = new MemberPayModel();
        model.paymethod = method;
        model.parameterInfo = new MemberPayModel.ParameterInfo();
        model.parameterInfo.sign = sign;
        model.parameterInfo.prepayid = "wx-prepay-1";
        return model;
    }

    @Test
    public void alipayAnswersUnpaidAndWeChatIsNotInstalled() throws Exception {
        Server.start();
        AccountStorage.saveUserId(RuntimeEnvironment.getApplication(), "1001");
        AccountStorage.saveToken(RuntimeEnvironment.getApplication(), "token-1001");
        MemberCardModel card = new MemberCardModel();
        card.ID = 12;
        card.ItemName = "高三VIP";
        card.Price = new java.math.BigDecimal("199");

        MemberPayActivity ali = payScreen(card, "VIP-0001");
        ali.findViewById(R.id.mc_pay_rl_ali).performClick();
        ali.showPaymentResult(order(1, "app_id=1&biz_content=vip12&sign=x"));
        // Runs up to 200 rounds of idling and 50 ms sleeps, about 10 seconds in all, until the
        // screen has started another activity.
        Intent result = null;
        for (int i = 0; i < 200 && result == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            result = shadowOf(ali).getNextStartedActivity();
        }
        assertNotNull(result);
        assertEquals(MemberPayResultActivity.class.getName(), result.getComponent().getClassName());
        // The default of true makes a missing extra fail the check, so a false value must actually
        // have been written.
        assertFalse(result.getBooleanExtra("PAY_RESULT", true));
        assertEquals("VIP-0001", result.getStringExtra("PAY_ORDER_NO"));

        // A second screen with the same card, order VIP-0002 and method 2. A single idle lets the
        // toast post before its text is read.
        MemberPayActivity wechat = payScreen(card, "VIP-0002");
        wechat.findViewById(R.id.mc_pay_rl_wechat).performClick();
        wechat.showPaymentResult(order(2, "wx-sign"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您未安装微信", ShadowToast.getTextOfLatestToast());
    }
}
