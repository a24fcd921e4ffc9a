package com.valvotro.ewt360.personalcenter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.ui.activity.MainActivity;
import com.valvotro.ewt360.user.AccountStorage;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * How the job tests of this part go through the app: logged in as LoginActivity leaves a login,
 * the me tab of MainActivity, the screen an intent starts, and waiting for the stand-in's answers.
 */
public final class Jobs {

    private Jobs() {
    }

    /** Logged in as user 1001 with a VIP card, as LoginActivity stores a login. */
    public static Application login() {
        Application app = RuntimeEnvironment.getApplication();
        ShellTestSupport.signIn(1001, 3);
        return app;
    }

    /** MainActivity on its fifth tab (the me tab), as its "type" extra picks it. */
    public static MainActivity meTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type", 4);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps a view and opens the activity that the tap starts. */
    public static <T extends Activity> T tapAndOpen(Activity from, int viewId) throws Exception {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // intents started before the tap (other parts' screens, implicit intents) are not its
        }
        from.findViewById(viewId).performClick();
        Intent next = ShellTestSupport.nextStartedActivity();
        assertTrue("no activity started", next != null);
        return open(next);
    }

    /** Idles the main looper until the condition holds (at most about 8 s). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 160 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static List<String> texts(Activity activity) {
        return ShellTestSupport.visibleTexts(activity);
    }

    /** Waits until the screen shows the text. */
    public static void waitForText(Activity activity, String text) throws InterruptedException {
        for (int i = 0; i < 160 && !texts(activity).contains(text); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(text + " not in " + texts(activity), texts(activity).contains(text));
    }

    /** On the downloads page: edit, pick the row of the title, delete, confirm. */
    public static void deleteDownload(Activity page, String title) throws InterruptedException {
        page.findViewById(R.id.editorok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) page.findViewById(R.id.listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), title)) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.viewid.btn_delete).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.viewid.dialog_right_btn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.viewid.dialog_right_btn).performClick();
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
