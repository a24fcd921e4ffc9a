/*
 * Storage contract that the rest of the code uses to insert, count, query and delete events, keyed
 * by event class.
 */
package com.valvotro.moses.internal.storage;

import com.valvotro.moses.internal.event.BaseEvent;

import java.util.List;

public interface EventStore {

    public long insert(BaseEvent event);

    public long count(Class<? extends BaseEvent> eventClass);

    public List<? extends BaseEvent> query(boolean ascending, int limit, Class<? extends BaseEvent> eventClass);

    public void delete(List events);

}
