/*
 * Checks the fm package's pure helpers. CountFormatter changes units at fixed bounds,
 * TimeFormatter turns picker strings into durations and durations into clocks, and PlaylistManager
 * steps a static playlist. It also checks how FMResultCallback reads a login-timeout reply. This
 * is plain JUnit with no Robolectric runner. The timeout subscriber uses ThreadMode.POST, so it
 * runs on the posting thread and its count is ready as soon as onSuccess returns.
 */
package com.valvotro.ewt360.fm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.valvotro.ewt360.fm.api.FMResultCallback;
import com.valvotro.ewt360.fm.model.FMPlayDetailBean;

import java.util.ArrayList;

import org.junit.Test;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * The counts, durations and playlist moves that the play screen and the comment lists show, and
 * how the part's replies are read.
 */
public class FmRulesTest {

    @Test
    public void countsSwitchUnitsAtTheirBounds() {
        // Negative counts are clamped to "0".
        assertEquals("0", CountFormatter.formatCount(-3));
        assertEquals("9999", CountFormatter.formatCount(9999));
        // 12345 / 10000 = 1.2345, shown with one decimal as 1.2.
        assertEquals("1.2万", CountFormatter.formatCount(12345));
        // the last count below 10 million still reads in 万, not as "0.0万亿"
        assertEquals("999.9万", CountFormatter.formatCount(9999999));
        // From ten million the unit is 亿: 12345678 / 100000000 = 0.123, shown as 0.1.
        assertEquals("0.1亿", CountFormatter.formatCount(12345678));
        // two billion is 20 亿; the bound once cut off at 1410065407 and printed "0.0万亿"
        assertEquals("20.0亿", CountFormatter.formatCount(2000000000L));
        // 1500000000000 / 1000000000000 = 1.5 in 万亿.
        assertEquals("1.5万亿", CountFormatter.formatCount(1500000000000L));
    }

    @Test
    public void customSleepTimeIsHoursAndMinutesAndTheClockCountsDown() {
        // the time picker joins "01" and "30"
        assertEquals(90 * 60 * 1000L, TimeFormatter.parseDuration("0130"));
        assertEquals(23 * 3600 * 1000L + 59 * 60 * 1000L, TimeFormatter.parseDuration("2359"));
        // 3725000 ms is 3725 s, which is 1 h, 2 min and 5 s.
        assertEquals("01:02:05", TimeFormatter.formatDuration(3725000));
        // A negative duration prints as zero.
        assertEquals("00:00:00", TimeFormatter.formatDuration(-500));
    }

    @Test
    public void playlistWrapsAroundAndForgetsAStaleIndex() {
        ArrayList<FMPlayDetailBean> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            FMPlayDetailBean bean = new FMPlayDetailBean();
            bean.id = i;
            list.add(bean);
        }
        PlaylistManager.replacePlaylist(list);
        // PlaylistManager's index is static and public, so the test sets it directly.
        PlaylistManager.index = 0;
        // previous() from index 0 wraps to the last item, index 2. The next() call then wraps from
        // 2 back to 0.
        assertSame(list.get(2), PlaylistManager.previous());
        assertSame(list.get(0), PlaylistManager.next());

        PlaylistManager.index = 5;
        // Index 5 is past the end of three items, so current() falls back to the first one.
        assertSame(list.get(0), PlaylistManager.current());

        PlaylistManager.replacePlaylist(new ArrayList<FMPlayDetailBean>());
        // On an empty playlist, next() returns null rather than throwing.
        assertNull(PlaylistManager.next());
    }

    @Test
    public void aLoginTimeoutReplyPostsTheTimeoutAndEndsAsAnError() {
        TimeoutListener listener = new TimeoutListener();
        EventBus.getDefault().register(listener);
        // A one-element array lets the anonymous callback write the code it receives.
        final int[] error = {0};
        new FMResultCallback<String>() {
            public void onResult(int code, String msg, String data) {
                fail("read as a result: " + code);
            }

            public void onResultError(int code, String msg) {
                error[0] = code;
            }

            public void onFail(int code, String msg, boolean isOnCache) {
            }
        }.onSuccess("{\"code\":702,\"msg\":\"登录状态已失效\",\"data\":\"\"}");
        EventBus.getDefault().unregister(listener);
        // The reply posts LOGIN_STATE_TIMEOUT exactly once.
        assertEquals(1, listener.timeouts);
        // The error callback gets -2, not the 702 in the reply, and onResult is never reached.
        assertEquals(-2, error[0]);
    }

    public static class TimeoutListener {
        int timeouts;

        @Subscriber(tag = "LOGIN_STATE_TIMEOUT", mode = ThreadMode.POST)
        public void onTimeout(Integer num) {
            // Counts each timeout post; the Integer payload is not used.
            timeouts++;
        }
    }
}
