package com.valvotro.ewt360.core.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.valvotro.ewt360.ShellTestSupport;
import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;
import com.valvotro.ewt360.core.R;
import com.valvotro.ewt360.core.route.MemberAccess;
import com.valvotro.ewt360.core.router.annotation.Param;
import com.valvotro.ewt360.core.router.annotation.RouteMethod;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Router over ARouter's route tables as the build registers them (build/ARouterRegister.java).
 */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {
    /**
     * Kept as a class name: it is compared with the started intent's component and loaded with
     * Class.forName when the screen is built.
     */
    private static final String PLAYER = "com.valvotro.ewt360.core.media.FullScreenVideoPlayerActivity";

    private Application app;

    @Before
    public void initRouter() {
        // Fetched before each test for the interceptor navigation and for reading started
        // activities.
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void destroyRouter() {
        // Runs after every test, pass or fail, so routes and interceptors from one test do not
        // leak into the next.
        ShellTestSupport.resetRouter();
    }

    @Test
    public void routeStringOpensThePlayer() throws Exception {
        // Both extras must arrive on the started intent; playVideoId is checked below.
        Router.getInstance().build("/media/commonPlayer")
                .withString("playVideoId", "42")
                .withBoolean("isOffLineMode", false)
                .navigation();

        Intent intent = nextStartedActivity();
        assertEquals(PLAYER, intent.getComponent().getClassName());
        assertEquals("42", intent.getStringExtra("playVideoId"));

        @SuppressWarnings("unchecked")
        Class<? extends Activity> player = (Class<? extends Activity>) Class.forName(PLAYER);
        // setup drives the activity through create, start and resume, so its views are laid out
        // for the checks.
        Activity activity = Robolectric.buildActivity(player, intent).setup().get();
        assertNotNull(activity.findViewById(R.id.video_view));
        // the controls (and the title bar with them) wait for a touch; a first visit shows the gesture tip
        assertEquals(View.GONE, activity.findViewById(R.id.title_bar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gesture_tip).getVisibility());
    }

    @Test
    public void eduappCommandReachesTheSameRoute() throws Exception {
        String command = "{\"domain\":\"media\",\"action\":\"commonPlayer\",\"params\":{\"playVideoId\":\"42\"}}";
        // The JSON is URL-encoded so its braces, quotes and colons survive inside the URI. Its
        // domain and action must lead to the same player the path /media/commonPlayer reaches,
        // with params becoming extras.
        Router.getInstance().build(Uri.parse("eduapp://" + URLEncoder.encode(command, "utf-8"))).navigation();

        Intent intent = nextStartedActivity();
        assertEquals(PLAYER, intent.getComponent().getClassName());
        assertEquals("42", intent.getStringExtra("playVideoId"));
    }

    @Test
    public void memberOnlyPathEndsAtThePermissionTip() throws Exception {
        // The rules are registered before navigating, so the interceptor has rules to apply to
        // /common/open_download.
        MemberAccess.registerAccessRules();
        MemberAccess.setMemberType(0, 0); // a registered user, no membership: no downloads
        routeIfMissing("/common/open_download", RouteType.ACTIVITY, MemberScreen.class);
        // The returned class is whatever the tip path really leads to, which is then compared with
        // the started component.
        Class<?> tip = routeIfMissing("/user/permissiontip", RouteType.ACTIVITY, TipScreen.class);

        // Without this wait the navigation could run before any interceptor is loaded and reach
        // the member screen.
        awaitInterceptors();
        final AtomicReference<String> interrupted = new AtomicReference<>();
        // onArrival is left empty; only onInterrupt records anything, the path that was stopped.
        ARouter.getInstance().build("/common/open_download").navigation(app, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
            }

            @Override
            public void onInterrupt(Postcard postcard) {
                interrupted.set(postcard.getPath());
            }
        });

        Intent intent = nextStartedActivity();
        assertEquals(tip.getName(), intent.getComponent().getClassName());
        // The interrupt callback comes from ARouter's pool and may land after the tip starts, so
        // this polls up to 200 × 10 ms.
        for (int i = 0; i < 200 && interrupted.get() == null; i++) {
            Thread.sleep(10);
        }
        assertEquals("/common/open_download", interrupted.get());
    }

    @Test
    public void executeCallsTheRouteMethodWithTheCommandsParams() throws Exception {
        routeIfMissing("/test/calc", RouteType.PROVIDER, Calculator.class);

        // The params map to add's @Param names, so a = 2 and b = 3 give 5 with code 0.
        ExecuteResult result = execute("{\"domain\":\"test\",\"action\":\"calc\",\"method\":\"add\",\"params\":{\"a\":2,\"b\":3}}");
        assertEquals(0, result.getCode());
        assertEquals(5, result.getData());
    }

    @Test
    public void executeReportsAMissingParam() throws Exception {
        routeIfMissing("/test/calc", RouteType.PROVIDER, Calculator.class);

        ExecuteResult result = execute("{\"domain\":\"test\",\"action\":\"calc\",\"method\":\"add\",\"params\":{\"a\":2}}");
        // With b absent, execute answers -6 and a message naming the missing key instead of
        // calling add.
        assertEquals(-6, result.getCode());
        assertEquals("need param key:b", result.getMsg());
    }

    @Test
    public void executeReportsACommandThatIsNotJsonAsNoRoute() throws Exception {
        // "{domain:" is not valid JSON; the test name calls the resulting -2 code no route.
        ExecuteResult result = execute("{domain:");
        assertEquals(-2, result.getCode());
    }

    private ExecuteResult execute(String command) throws Exception {
        // The result is read right after execute returns, so the test requires the callback to
        // have run before execute returns.
        final AtomicReference<ExecuteResult> result = new AtomicReference<>();
        Router.getInstance().execute("eduapp://" + URLEncoder.encode(command, "utf-8"), new ResultCallback() {
            @Override
            public void onResult(ExecuteResult executeResult) {
                result.set(executeResult);
            }
        });
        assertNotNull(result.get());
        return result.get();
    }

    /**
     * Activity routes go through the interceptors on ARouter's thread pool and start on the main
     * looper.
     */
    private Intent nextStartedActivity() throws InterruptedException {
        // Up to 500 rounds of 10 ms (about five seconds), each one idling the main looper and then
        // taking the next started intent.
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
     * ARouter loads the interceptors on its thread pool after init.
     */
    private static void awaitInterceptors() throws Exception {
        // Warehouse.interceptors is a static list read by reflection. The loop waits up to 500 ×
        // 10 ms for it to fill, and returns either way.
        Field interceptors = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("interceptors");
        interceptors.setAccessible(true);
        for (int i = 0; i < 500 && ((java.util.List<?>) interceptors.get(null)).isEmpty(); i++) {
            Thread.sleep(10);
        }
    }

    /**
     * Screens of parts not in this build get a stand-in route; where the part is built, its own
     * route is used. Returns the class the path leads to.
     */
    @SuppressWarnings("unchecked")
    private static Class<?> routeIfMissing(String path, RouteType type, Class<?> standIn) throws Exception {
        // completion fills the postcard from the route tables and throws NoRouteFoundException
        // when the path is not registered.
        Postcard postcard = ARouter.getInstance().build(path);
        try {
            LogisticsCenter.completion(postcard);
            return postcard.getDestination();
        } catch (NoRouteFoundException e) {
            // The new RouteMeta goes into Warehouse.routes under the path, with the group ARouter
            // derived for the postcard when it was built. After that, later navigation to the path
            // finds the given class.
            Field routes = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("routes");
            routes.setAccessible(true);
            ((Map<String, RouteMeta>) routes.get(null)).put(path,
                    RouteMeta.build(type, standIn, path, postcard.getGroup(), null, -1, Integer.MIN_VALUE));
            return standIn;
        }
    }

    /**
     * Empty activities used only as destinations for the member-only path and the tip.
     */
    public static class MemberScreen extends Activity {
    }

    public static class TipScreen extends Activity {
    }

    public static class Calculator implements IProvider {
        @RouteMethod("add")
        public int add(@Param("a") Integer a, @Param("b") Integer b) {
            return a + b;
        }

        @Override
        public void init(Context context) {
        }
    }
}
