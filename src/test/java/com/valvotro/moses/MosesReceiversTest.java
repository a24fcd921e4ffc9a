package com.valvotro.moses;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.moses.internal.event.EventBroadcaster;
import com.valvotro.moses.internal.tracking.PageEventSource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * The receivers through which the app's other processes hand page events and events to the main
 * process are registered for this app alone. A class of its own: the page event source is made
 * once a process, at the first start.
 */
@RunWith(RobolectricTestRunner.class)
public class MosesReceiversTest {

    @After
    public void tearDown() {
        ShellTestSupport.resetRouter();
    }

    @Test
    public void eventReceiversAreNotExported() {
        String[] actions = {PageEventSource.ACTION_ACTIVITY_START, "com.valvotro." + EventBroadcaster.class.getSimpleName()};
        for (String action : actions) {
            int found = 0;
            for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
                if (wrapper.intentFilter.hasAction(action)) {
                    assertEquals(action, Context.RECEIVER_NOT_EXPORTED, wrapper.flags & Context.RECEIVER_NOT_EXPORTED);
                    found++;
                }
            }
            assertEquals(action, 1, found);
        }
    }
}
