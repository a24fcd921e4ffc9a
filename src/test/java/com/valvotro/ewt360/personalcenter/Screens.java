package com.valvotro.ewt360.personalcenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.valvotro.dataembed.EmbedConfig;
import com.valvotro.dataembed.EventFacade;
import com.valvotro.ewt360.core.messagecenter.IMsgManager;
import com.valvotro.ewt360.core.messagecenter.MsgCountObserver;
import com.valvotro.moses.Moses;
import com.valvotro.moses.MosesConfig;
import com.valvotro.ewt360.core.route.MemberAccess;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.xutils.x;
import org.robolectric.RuntimeEnvironment;

/**
 * How the tests of this part reach a screen: xUtils, event tracking, Moses and ARouter (over the build's
 * route tables) set up as the app sets them up, a VIP account (so member rules let the routes through), and the activity that
 * a route or intent starts, built and resumed.
 */
final class Screens {

    private Screens() {
    }

    static Application initRouter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as util.AppInitializer does at start (the app shell is another part)
        x.Ext.init(app);
        EventFacade.init(EmbedConfig.create().setApplication(app).setAppKey("ewt_app")
                .setServerUrl("http://collect.example").setBatchSize(50));
        Moses.init2(MosesConfig.create().setApplication(app).setPackageName(app.getPackageName())
                .setAppKey("moses_ewt_app").setServerUrl("http://collect.example").setDataUrl("http://data.example/sdk/"));
        MemberAccess.registerAccessRules();
        MemberAccess.setMemberType(3, 0);
        ARouter.openDebug();
        ARouter.init(app);
        awaitInterceptors();
        routeIfMissing("/msgcenterservice/defaultProvider", RouteType.PROVIDER, NoMessages.class);
        routeIfMissing("/user/defaultProvider", RouteType.PROVIDER, StandInAccount.class);
        return app;
    }

    static void destroyRouter() {
        ARouter.getInstance().destroy();
    }

    /**
     * Activity routes pass the interceptors on ARouter's thread pool and start on the main looper.
     */
    static Intent nextStartedActivity(Application app) throws InterruptedException {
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

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * A route of a part not in this build gets a stand-in; where the part is built, its own route
     * is used.
     */
    @SuppressWarnings("unchecked")
    static void routeIfMissing(String path, RouteType type, Class<?> standIn) throws Exception {
        Postcard postcard = ARouter.getInstance().build(path);
        try {
            LogisticsCenter.completion(postcard);
        } catch (NoRouteFoundException e) {
            Field routes = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("routes");
            routes.setAccessible(true);
            ((Map<String, RouteMeta>) routes.get(null)).put(path,
                    RouteMeta.build(type, standIn, path, postcard.getGroup(), null, -1, Integer.MIN_VALUE));
        }
    }

    /**
     * The message center's service (another part), with no messages.
     */
    public static class NoMessages implements IMsgManager {
        @Override public boolean isShowRed() { return false; }
        @Override public void addMsgCountObserver(MsgCountObserver observer) { }
        @Override public void removeMsgCountObserver(MsgCountObserver observer) { }
        @Override public void updatePushAllCount() { }
        @Override public int getTotalNum() { return 0; }
        @Override public void clear() { }
        @Override public void transparentOrPush(Context context, String msg) { }
        @Override public void notifyMsgCountObserver() { }
        @Override public void pushCid(String cid) { }
        @Override public void init(Context context) { }
    }

    private static void awaitInterceptors() throws Exception {
        Field interceptors = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("interceptors");
        interceptors.setAccessible(true);
        for (int i = 0; i < 500 && ((List<?>) interceptors.get(null)).isEmpty(); i++) {
            Thread.sleep(10);
        }
    }
}
