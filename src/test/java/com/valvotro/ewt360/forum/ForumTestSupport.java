package com.valvotro.ewt360.forum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.core.forum.ForumCallback;
import com.valvotro.ewt360.core.forum.IForumManager;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.user.AccountStorage;

import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** The login the app leaves behind, and a bounded wait for what a screen shows. */
public final class ForumTestSupport {

    private ForumTestSupport() {
    }

    public static Application loggedIn() {
        Application app = RuntimeEnvironment.getApplication();
        ShellTestSupport.signIn(1001, 3);
        return app;
    }

    /** The forum login that the forum's home makes first (its token goes with every forum call). */
    public static void forumLogin() throws InterruptedException {
        final boolean[] done = {false};
        IForumManager forum = (IForumManager) Router.getInstance().build("/forum/defaultProvider").navigation();
        forum.forumlogin("1001", "ann", new ForumCallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailure() {
            }
        });
        for (int i = 0; i < 200 && !done[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        if (!done[0]) {
            throw new AssertionError("no forum login");
        }
    }

    /** The screen's texts once they hold every one of the wanted texts (at most ~10 s: a first call loads its HTTP stack slowly). */
    public static List<String> waitForTexts(Activity activity, String... wanted) throws InterruptedException {
        List<String> texts = null;
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            texts = ShellTestSupport.visibleTexts(activity);
            if (containsAll(texts, wanted)) {
                return texts;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("screen shows " + texts);
    }

    /** Waits (at most ~10 s: a first call loads its HTTP stack slowly) until the condition holds, e.g. a write reached the store. */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("not reached");
        }
    }

    private static boolean containsAll(List<String> texts, String... wanted) {
        for (String w : wanted) {
            boolean found = false;
            for (String t : texts) {
                found |= t.contains(w);
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }
}
