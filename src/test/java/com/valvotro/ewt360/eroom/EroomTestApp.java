package com.valvotro.ewt360.eroom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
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
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.core.usercenter.IAccountManager;
import com.valvotro.moses.Moses;
import com.valvotro.moses.MosesConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

/**
 * The parts of the app's start (util.AppInitializer) the e-room screens lean on: xUtils, ARouter
 * with the build's route tables, the data-embed event facade; and, while the user part is not in
 * this build, a signed-out account behind its provider route.
 */
final class EroomTestApp {

    static Application start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        x.Ext.init(app);
        com.orhanobut.logger.f.a(app, "", false); // the log uploader, as AppInitializer.initLogger starts it
        ARouter.openDebug();
        ARouter.init(app);
        EmbedConfig config = EmbedConfig.create();
        config.setApplication(app).setAppKey("ewt_app").setServerUrl("http://collect.example");
        EventFacade.init(config);
        MosesConfig moses = MosesConfig.create();
        moses.setApplication(app).setPackageName(app.getPackageName()).setAppKey("moses_ewt_app")
                .setServerUrl("http://collect.example").setDataUrl("http://data.example/sdk/");
        Moses.init2(moses);
        provideIfMissing("/user/defaultProvider", "user", IAccountManager.class);
        // the players stop FM playback through its manager, which the fm part provides
        provideIfMissing("/fm/fm_manager", "fm", com.valvotro.ewt360.core.fm.IFmManager.class);
        awaitInterceptors();
        return app;
    }

    static void stop() {
        ARouter.getInstance().destroy();
    }

    /**
     * Follows a route the way the app does (Router over ARouter) and returns the screen it starts,
     * created and resumed.
     */
    static Activity open(Application app, com.valvotro.ewt360.core.router.RouteBuilder route) throws Exception {
        route.navigation();
        return launch(nextStartedActivity(app));
    }

    static Activity launch(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(c, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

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

    /**
     * ARouter loads the interceptors on its thread pool after init; routes wait for them.
     */
    private static void awaitInterceptors() throws Exception {
        Field interceptors = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("interceptors");
        interceptors.setAccessible(true);
        for (int i = 0; i < 500 && ((java.util.List<?>) interceptors.get(null)).isEmpty(); i++) {
            Thread.sleep(10);
        }
    }

    static Router router() {
        return Router.getInstance();
    }

    /**
     * "/user/defaultProvider" and "/fm/fm_manager" come from the user and fm parts; where a part is
     * not built, a provider with default answers (a signed-out account with no token, no grade, no
     * arts/science choice; no FM playing) stands in.
     */
    @SuppressWarnings("unchecked")
    private static void provideIfMissing(String path, String group, Class<?> service) throws Exception {
        Postcard postcard = ARouter.getInstance().build(path);
        try {
            LogisticsCenter.completion(postcard);
            return;
        } catch (NoRouteFoundException e) {
            // not in this build
        }
        Object account = Proxy.newProxyInstance(EroomTestApp.class.getClassLoader(),
                new Class<?>[]{service}, (proxy, method, args) -> {
                    Class<?> r = method.getReturnType();
                    if (r == boolean.class) return false;
                    if (r == int.class) return 0;
                    if (r == String.class) return "";
                    return null;
                });
        Class<?> warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse");
        Field routes = warehouse.getDeclaredField("routes");
        routes.setAccessible(true);
        ((Map<String, RouteMeta>) routes.get(null)).put(path,
                RouteMeta.build(RouteType.PROVIDER, account.getClass(), path, group, null, -1, Integer.MIN_VALUE));
        Field providers = warehouse.getDeclaredField("providers");
        providers.setAccessible(true);
        ((Map<Class<?>, Object>) providers.get(null)).put(account.getClass(), account);
    }
}
