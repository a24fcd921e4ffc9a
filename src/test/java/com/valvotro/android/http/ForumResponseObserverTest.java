/*
 * Sends parsed forum replies through ForumResponseObserver and records what reaches onSuccess and
 * onApiError. A watcher on the default EventBus records which codes are also broadcast.
 */
package com.valvotro.android.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Runs on a plain Application, so none of the app's own start-up code runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForumResponseObserverTest {

    private final List<String> results = new ArrayList<>();

    /**
     * Records posts on the two tags in arrival order: a timeout as "timeout" and an invalid
     * account as "invalid:" plus its message.
     */
    public static class SessionWatcher {
        final List<String> events = new ArrayList<>();

        @Subscriber(tag = "LOGIN_STATE_TIMEOUT")
        public void onTimeout(Integer ignored) {
            events.add("timeout");
        }

        @Subscriber(tag = "INVALID_ACCOUNT")
        public void onInvalid(String msg) {
            events.add("invalid:" + msg);
        }
    }

    private final ForumResponseObserver<ForumBaseResponse<String>> observer =
            new ForumResponseObserver<ForumBaseResponse<String>>() {
                @Override
                public void onApiError(int code, String msg) {
                    results.add(code + ":" + msg);
                }

                @Override
                public void onSuccess(ForumBaseResponse<String> response) {
                    results.add("ok:" + response.getData());
                }
            };

    /**
     * Parses raw JSON with Gson into the response type. The test feeds both capitalized and
     * lowercase keys and expects each form to be read.
     */
    private static ForumBaseResponse<String> reply(String json) {
        return new Gson().fromJson(json, new com.google.gson.reflect.TypeToken<ForumBaseResponse<String>>() {
        }.getType());
    }

    @Test
    public void onlyCode200IsSuccessAndSessionCodesAlsoGoOnTheBus() {
        SessionWatcher watcher = new SessionWatcher();
        EventBus.getDefault().register(watcher);
        try {
            observer.onNext(reply("{\"Code\":200,\"Msg\":\"\",\"Data\":\"x\"}"));
            observer.onNext(reply("{\"code\":706,\"msg\":\"timeout\"}"));
            observer.onNext(reply("{\"code\":704,\"msg\":\"elsewhere\"}"));
            observer.onNext(reply("{\"code\":500,\"msg\":\"busy\"}"));
            // Idles the main looper so any bus delivery queued there runs before the assertions.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Unregisters in finally so the default bus does not keep the watcher after a failed
            // assertion.
            EventBus.getDefault().unregister(watcher);
        }

        // Only code 200 counts as success. Codes 706, 704 and 500 all reach onApiError with their
        // messages.
        assertEquals("[ok:x, 706:timeout, 704:elsewhere, 500:busy]", results.toString());
        // Only 706 and 704 are also posted on the bus; 500 is not.
        assertEquals("[timeout, invalid:elsewhere]", watcher.events.toString());
    }
}
