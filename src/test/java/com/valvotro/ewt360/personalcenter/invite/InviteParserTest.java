/*
 * Feeds five raw answers to InviteParser.parseAidResponse and records every callback in order,
 * while an EventBus subscriber listens on the INVALID_ACCOUNT tag. Code 200 reports its aid, and
 * codes 301 and 704 report their msg. Only 704 also posts its data on the bus. Of the two
 * unparsable inputs, exactly one callback results, carrying the network-error text, so five inputs
 * give four calls.
 */
package com.valvotro.ewt360.personalcenter.invite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Joining an invitation: the server's answer to the code a user typed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InviteParserTest {

    /**
     * Turns each callback into "ok <aid>" or "failed <msg>", so order and content are compared as
     * plain strings.
     */
    static class Heard implements InviteParser.InviteCallback {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onSuccess(Object aid) {
            calls.add("ok " + aid);
        }

        @Override
        public void onFailure(String msg) {
            calls.add("failed " + msg);
        }
    }

    /**
     * Collects whatever is posted with the INVALID_ACCOUNT tag; registered only around the parse
     * calls.
     */
    static class AccountWatch {
        final List<Object> invalid = new ArrayList<>();

        @Subscriber(tag = "INVALID_ACCOUNT")
        public void onInvalid(String data) {
            invalid.add(data);
        }
    }

    @Test
    public void answersReachTheCodePageAndAnAccountUsedElsewhereIsAnnounced() {
        Heard heard = new Heard();
        AccountWatch watch = new AccountWatch();
        EventBus.getDefault().register(watch);

        InviteParser.parseAidResponse("{\"code\":200,\"aid\":\"a17\"}", heard);
        InviteParser.parseAidResponse("{\"code\":301,\"msg\":\"邀请码不存在\"}", heard);
        InviteParser.parseAidResponse("{\"code\":704,\"msg\":\"账号在其他地方登录\",\"data\":\"u9\"}", heard);
        InviteParser.parseAidResponse("not json", heard);
        InviteParser.parseAidResponse("", heard);
        // Idling the main looper before unregistering lets anything queued there for the
        // subscriber run first.
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(watch);

        // Four calls, not five: one of the two bad inputs ends without any callback.
        assertEquals(4, heard.calls.size());
        assertEquals("ok a17", heard.calls.get(0));
        assertEquals("failed 邀请码不存在", heard.calls.get(1));
        assertEquals("failed 账号在其他地方登录", heard.calls.get(2));
        assertEquals("failed 网络异常，请稍后重试！", heard.calls.get(3));
        // Only the 704 answer reaches the bus, and it carries its data field "u9".
        assertEquals(1, watch.invalid.size());
        assertEquals("u9", watch.invalid.get(0));
    }
}
