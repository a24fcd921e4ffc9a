/*
 * Contract the dispatcher relies on: filter with accepts, start once on registration, then handle.
 */
package com.valvotro.moses.internal.dispatch;

import com.valvotro.moses.internal.event.BaseEvent;

public interface EventConsumer {

    boolean accepts(BaseEvent event);

    void start();

    void handle(BaseEvent event);

}
