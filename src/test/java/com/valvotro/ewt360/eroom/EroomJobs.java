package com.valvotro.ewt360.eroom;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.user.AccountStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the e-room job tests share: the login the app leaves, waiting, and reading lists. */
final class EroomJobs {

    private EroomJobs() {
    }

    static Application login() {
        Application app = RuntimeEnvironment.getApplication();
        ShellTestSupport.signIn(1001, 3);
        return app;
    }

    /**
     * Stops the stand-in and closes the e-room OkHttp client's idle connections to it.
     */
    static void stop(standin.Server server) throws Exception {
        server.stop();
        java.lang.reflect.Field client = com.valvotro.ewt360.eroom.api.ServiceFactory.class.getDeclaredField("httpClient");
        client.setAccessible(true);
        if (client.get(null) != null) {
            ((okhttp3.OkHttpClient) client.get(null)).connectionPool().evictAll();
        }
        ShellTestSupport.resetRouter();
    }

    /** Idles the main looper until the condition holds, for at most five seconds. */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what + "; requests: " + standin.Server.current().requests());
    }

    /** The next screen the app starts, created and resumed. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next() throws Exception {
        Intent intent = ShellTestSupport.nextStartedActivity();
        assertTrue("no screen started", intent != null);
        Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(c, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The texts of every row an adapter view's adapter makes (rows need not be laid out). */
    static List<String> rows(AdapterView<?> list) {
        List<String> texts = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            texts(adapter.getView(i, null, new FrameLayout(list.getContext())), texts);
        }
        return texts;
    }

    static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }
}
