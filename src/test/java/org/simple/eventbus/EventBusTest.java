package org.simple.eventbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventBusTest {

    static class Receiver {
        final List<Object> tagged = new ArrayList<>();
        final List<Object> untagged = new ArrayList<>();
        Thread thread;

        @Subscriber(tag = "refresh")
        private void onRefresh(int id) {
            thread = Thread.currentThread();
            tagged.add(id);
        }

        @Subscriber
        public void onAny(Integer id) {
            untagged.add(id);
        }
    }

    @Test
    public void taggedPostFromWorkerReachesTaggedSubscriberOnMainThreadOnly() throws Exception {
        Receiver receiver = new Receiver();
        EventBus.getDefault().register(receiver);
        Thread worker = new Thread(() -> EventBus.getDefault().post(7, "refresh"));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(receiver);
        EventBus.getDefault().post(8, "refresh");

        assertEquals(1, receiver.tagged.size());
        assertEquals(7, receiver.tagged.get(0));
        assertSame(Looper.getMainLooper().getThread(), receiver.thread);
        assertEquals(0, receiver.untagged.size());
    }
}
