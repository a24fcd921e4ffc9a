/*
 * Hands each event to every registered consumer whose accepts() returns true, in registration
 * order, and reports whether any consumer took it.
 */
package com.valvotro.moses.internal.dispatch;

import com.valvotro.moses.internal.event.BaseEvent;

import java.util.ArrayList;

public class EventDispatcher {

    private ArrayList<EventConsumer> consumers = new ArrayList<EventConsumer>();

    public synchronized boolean dispatch(BaseEvent event) {
         boolean dispatched = false;
        for (EventConsumer consumer : consumers) {
            if (consumer.accepts(event)) {
                dispatched = true;
                consumer.handle(event);
            }
        }
        return dispatched;
    }

    public synchronized void register(EventConsumer consumer) {
        consumers.add(consumer);

        // start() runs immediately, so the consumer must be fully configured before it is
        // registered.
        consumer.start();
    }

}
