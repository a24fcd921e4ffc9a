/*
 * Static helpers shared by the career tests. login starts the Server and signs in user 1001 with a
 * saved province, and it must run before a test seeds data or opens a screen. await polls the main
 * looper until a condition holds, next and open launch the screen the app started, and shows and
 * rows collect the texts on screen. stop resets the router after each test.
 */
package com.valvotro.ewt360.career;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.user.AccountStorage;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.Server;

/** The career job tests' start: a logged-in user as LoginActivity leaves one, and the stand-in. */
final class CareerJobSupport {

    private CareerJobSupport() {
    }

    static Server login() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The Server is started before the sign-in so that it is running for everything that
        // follows.
        Server server = Server.start();
        ShellTestSupport.signIn(1001, 3);
        // The saved province is "33"; tests may overwrite it afterwards, as the subject-level test
        // does.
        AccountStorage.saveProvinceId(app, "33");
        return server;
    }

    /** Idles the main looper until the condition holds, up to five seconds. */
    static void await(Activity screen, BooleanSupplier condition) throws InterruptedException {
        try {
            await(condition);
        } catch (AssertionError e) {
            // Adds the screen's visible texts to the timeout, so a failure shows what was on
            // screen instead.
            throw new AssertionError("timed out; the screen shows " + ShellTestSupport.visibleTexts(screen));
        }
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // 100 rounds with 50 ms sleeps give about five seconds; idling runs posted main-thread
        // work, while the sleep gives other threads time to answer. A condition already true
        // returns after one idle.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for the screen");
    }

    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup drives the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next screen the app starts, created and resumed. */
    @SuppressWarnings("unchecked")
    static Activity next() throws Exception {
        // null when nothing has been started since the last call, which becomes an AssertionError.
        Intent intent = ShellTestSupport.nextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no screen started");
        }
        return launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    static boolean shows(Activity activity, String text) {
        for (String t : ShellTestSupport.visibleTexts(activity)) {
            // Substring match, so "2019年" also matches a longer text that contains it.
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The texts of every row a list's adapter makes, shown or scrolled away. */
    static java.util.List<String> rows(android.widget.AbsListView list) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        // getView with a null convertView builds each row fresh, so rows scrolled out of view
        // count, and so do headers and footers when the adapter wraps them.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            collect(list.getAdapter().getView(i, null, list), texts);
        }
        return texts;
    }

    private static void collect(android.view.View view, java.util.List<String> texts) {
        // Empty TextViews are skipped; buttons are TextViews, so their labels are collected too.
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().length() > 0) {
            texts.add(((android.widget.TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The app as it starts (EwtApplication), a user logged in, the stand-in running. */
    static Application start() throws Exception {
        login();
        return RuntimeEnvironment.getApplication();
    }

    static void stop() {
        ShellTestSupport.resetRouter();
    }

    static com.valvotro.ewt360.core.router.Router router() {
        return com.valvotro.ewt360.core.router.Router.getInstance();
    }

    /** Follows a route as the app does and returns the screen it starts, resumed. */
    static Activity open(Application app, com.valvotro.ewt360.core.router.RouteBuilder route) throws Exception {
        route.navigation();
        return next();
    }

    @SuppressWarnings("unchecked")
    static Activity launch(Intent intent) throws Exception {
        return launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }
}
