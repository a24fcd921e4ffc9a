package com.valvotro.ewt360.personalcenter.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.base.BaseResponse;
import com.valvotro.ewt360.core.personalcenter.SignCallback;
import com.valvotro.ewt360.personalcenter.MstPersonalCenterManager;
import com.valvotro.ewt360.personalcenter.api.RetrofitClient;
import com.valvotro.ewt360.personalcenter.client.api.SignInApi;
import com.valvotro.ewt360.personalcenter.contract.SignInContract;
import com.valvotro.ewt360.personalcenter.model.ContinuousSignInBean;
import com.valvotro.ewt360.personalcenter.model.SignInBean;
import com.valvotro.ewt360.personalcenter.model.SignInBussiness;
import com.valvotro.ewt360.personalcenter.utils.FlagHolder;

import io.reactivex.Flowable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Daily sign-in: the streak and credits the sign-in page shows, and the sign the personal-center
 * service reports to other parts, from the server's answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MstApplication.class)
public class SignInRulesTest {

    /** The sign-in service of the member api, answering what the server would. */
    static class Server implements SignInApi {
        String week;
        String sign;

        @Override
        public Flowable<BaseResponse<ContinuousSignInBean>> getContinuousSignIn(int miniCardType) {
            return Flowable.just(new Gson().<BaseResponse<ContinuousSignInBean>>fromJson(week,
                    new TypeToken<BaseResponse<ContinuousSignInBean>>() {}.getType()));
        }

        @Override
        public Flowable<BaseResponse<SignInBean>> signIn(int type) {
            return Flowable.just(new Gson().<BaseResponse<SignInBean>>fromJson(sign,
                    new TypeToken<BaseResponse<SignInBean>>() {}.getType()));
        }
    }

    static class Page implements SignInContract.SignInView {
        List<SignInBussiness> days;
        String streak, total, credit, shownTip, error;
        int signedIndex = -1;

        @Override public void showSignInSuccess(String pushMsg) { shownTip = pushMsg; }
        @Override public void showSignInResult(String credit, String total, String streak, int index) {
            this.credit = credit;
            this.total = total;
            this.streak = streak;
            this.signedIndex = index;
        }
        @Override public void showSignInList(List<SignInBussiness> list, String streak, String total, String credit) {
            this.days = new ArrayList<>(list);
            this.streak = streak;
            this.total = total;
            this.credit = credit;
        }
        @Override public void showSignInError(String errorMsg) { error = errorMsg; }
        @Override public void showError(int code, String msg) { }
        @Override public void showLoading(String msg) { }
    }

    private final Server server = new Server();
    private final Page page = new Page();
    private SignInPresenter presenter;

    private static final String WEEK = "{\"code\":200,\"data\":{\"continuoussign\":5,\"addValue\":10,"
            + "\"accumulatedcredits\":120,\"istodaysign\":false,\"signdaylist\":["
            + "{\"day\":1,\"score\":5,\"isbright\":true},{\"day\":2,\"score\":5,\"isbright\":true},"
            + "{\"day\":3,\"score\":10,\"isbright\":false},{\"day\":4,\"score\":10,\"isbright\":false}]}}";

    @Before
    public void setUp() throws Exception {
        FlagHolder.setFlag(false);
        // the presenter and the service take the member api from RetrofitClient
        Field api = RetrofitClient.class.getDeclaredField("api");
        api.setAccessible(true);
        api.set(RetrofitClient.getInstance(), server);
        presenter = new SignInPresenter();
        presenter.attachView(page);
    }

    @After
    public void tearDown() throws Exception {
        // the member api comes back from the real client for the other tests
        Field api = RetrofitClient.class.getDeclaredField("api");
        api.setAccessible(true);
        api.set(RetrofitClient.getInstance(), null);
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void weekShowsTheStreakTotalAndTheFirstDayLeftToSign() throws Exception {
        server.week = WEEK;
        presenter.signIn();
        settle();

        assertEquals(4, page.days.size());
        assertTrue(page.days.get(1).isSigned());
        assertFalse(page.days.get(2).isSigned());
        assertEquals("+10", page.days.get(2).getScore());
        assertEquals("3天", page.days.get(2).getDate());
        assertEquals("已经连续签到5天", page.streak);
        assertEquals("我的学分：120", page.total);
        assertEquals("+10", page.credit);
        assertFalse(FlagHolder.getFlag());
    }

    @Test
    public void signingInExtendsTheStreakAndMarksTheFirstOpenDay() throws Exception {
        server.week = WEEK;
        server.sign = "{\"code\":200,\"data\":{\"addvalue\":10,\"totalcredits\":130}}";
        presenter.signIn();
        settle();
        presenter.loadSignInStatus();
        settle();

        assertEquals("已经连续签到6天", page.streak);
        assertEquals("我的学分：130", page.total);
        assertEquals("+10学分", page.credit);
        assertEquals(2, page.signedIndex);
        assertTrue(FlagHolder.getFlag());
    }

    @Test
    public void refusedSignInShowsTheServersMessageAndKeepsTheFlag() throws Exception {
        server.sign = "{\"code\":300,\"msg\":\"今天已经签到过了\"}";
        presenter.loadSignInStatus();
        settle();

        assertEquals("今天已经签到过了", page.error);
        assertEquals(-1, page.signedIndex);
        assertFalse(FlagHolder.getFlag());
    }

    @Test
    public void serviceReportsTheCreditsOfASignOrTheRefusal() throws Exception {
        MstPersonalCenterManager manager = new MstPersonalCenterManager();
        manager.init(MstApplication.getInstance());
        final List<String> heard = new ArrayList<>();
        SignCallback callback = new SignCallback() {
            @Override
            public void onSuccess(int credits) {
                heard.add("credits " + credits);
            }

            @Override
            public void onFailure(int code, String message) {
                heard.add(code + " " + message);
            }
        };

        server.sign = "{\"code\":200,\"data\":{\"addvalue\":5,\"totalcredits\":125}}";
        manager.sign(callback);
        settle();
        server.sign = "{\"code\":300,\"msg\":\"今天已经签到过了\"}";
        manager.sign(callback);
        settle();

        assertEquals(2, heard.size());
        assertEquals("credits 5", heard.get(0));
        assertEquals("300 今天已经签到过了", heard.get(1));
        assertNull(page.error);
    }
}
