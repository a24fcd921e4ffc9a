/*
 * Base for event sources: subclasses build events and call dispatch, which publishes them on the
 * broadcaster given by setDispatcher, or drops them while none is set.
 */
package com.valvotro.moses.internal.tracking;

import com.valvotro.moses.internal.event.BaseEvent;
import com.valvotro.moses.internal.event.EventBroadcaster;

/**
 * 事件源，主动触发事件并且分发事件总线
 * 抽象类，具体的事件源实现类负责继承该类
 */

public abstract class EventSource {
    private EventBroadcaster dispatcher;

    public void setDispatcher(EventBroadcaster dispatcher) {
        this.dispatcher = dispatcher;
    }

    protected void dispatch(BaseEvent event) {
        if (dispatcher != null) {
            dispatcher.publish(event);
        }
    }
}
