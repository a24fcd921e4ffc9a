package com.valvotro.ewt360;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.valvotro.ewt360.user.AccountStorage;

import org.robolectric.RuntimeEnvironment;

import standin.Server;
import standin.Store;

import java.io.IOException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Helpers for the shell tests: waiting for a screen that the router starts (ARouter runs its
 * interceptors on a worker thread, then starts the activity on the main thread), and reading what
 * a screen shows.
 */
public final class ShellTestSupport {

    private ShellTestSupport() {
    }

    /**
     * ARouter keeps its first application for good; in debug mode it can be destroyed after a
     * test, so that the next test's EwtApplication starts it again with its own application.
     */
    public static void resetRouter() {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    /** The next activity intent started from the application, waiting up to five seconds. */
    public static Intent nextStartedActivity() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** The next started activity of the given class, skipping others; null after five seconds. */
    public static Intent nextStarted(Class<?> type) throws InterruptedException {
        Intent intent = nextStartedActivity();
        while (intent != null && (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName()))) {
            intent = nextStartedActivity();
        }
        return intent;
    }

    /**
     * The server stand-in's store, empty, for a test. The first test of a JVM starts the stand-in;
     * later ones empty its store instead of starting another.
     */
    public static Store emptyStore() throws IOException {
        Server server = Server.current();
        if (server == null) {
            return Server.start().store();
        }
        for (String table : new String[]{"users", "sms", "cards", "credits", "signins", "adverts", "tabs", "graderules",
                "appversions", "homeblocks", "homewindows", "festivals", "files"}) {
            server.store().table(table).clear();
        }
        return server.store();
    }

    /**
     * A user signed in as a real sign-in leaves one: the device's account in AccountStorage (user
     * id, token "token-<id>", card type) and the user's own record in the stand-in's store (start it
     * first: a later start begins an empty store), in the fields that MainActivity's user-info call
     * serves at each start: the card type, a card that runs to next summer, a phone, no jump to the
     * volunteer tab. A record the store already holds for the user keeps its other fields and takes
     * the card type. Answers the record, or null when no stand-in runs (a screen test that opens a
     * screen offline).
     */
    public static JsonObject signIn(int userId, int cardType) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        AccountStorage.saveUserId(app, String.valueOf(userId));
        AccountStorage.saveToken(app, "token-" + userId);
        AccountStorage.saveCardType(app, cardType);
        if (Server.current() == null) {
            return null;
        }
        Store store = Server.current().store();
        JsonObject user = store.first("users", "userid", userId);
        if (user != null) {
            user.addProperty("accesstype", cardType);
            user.addProperty("cardtype", String.valueOf(cardType));
            return user;
        }
        return store.insert("users", null, Store.obj("userid", userId, "token", "token-" + userId,
                "name", "林晓", "tel", "1380000" + (1000 + userId % 9000), "hidetel", "138****" + (1000 + userId % 9000),
                "qq", "", "photourl", "", "provincecode", "", "accesstype", cardType, "cardtype", String.valueOf(cardType),
                "expireyear", (Calendar.getInstance().get(Calendar.YEAR) + 1) + "-08-31", "wenli", 1, "isteacher", false,
                "accountsource", 0, "isjumptobk", false));
    }

    /** The texts of the shown text views and hints of a screen, top to bottom. */
    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    /** The texts of the shown text views and hints under a view, top to bottom. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /** Idles the main looper until the condition holds, up to five seconds; answers whether it did. */
    public static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            } else if (textView.getHint() != null && textView.getHint().length() > 0) {
                texts.add("[" + textView.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
