/*
 * Offers a process-wide EventStore whose methods accept any BaseEvent type but act only on
 * AppEvent, passing those calls to one AppEventDataSource. Other event types get a neutral result:
 * null, 0, -1 or no action.
 */
package com.valvotro.moses.internal.storage;

import com.valvotro.moses.internal.event.AppEvent;
import com.valvotro.moses.internal.event.BaseEvent;

import java.util.List;

public class DefaultEventStore implements EventStore {

    private AppEventDataSource store = new AppEventDataSource();

    /**
     * The nested holder class builds the instance the first time this is called, and the JVM's
     * class initialisation makes that creation happen only once.
     */
    public static EventStore getInstance() {
        return Holder.INSTANCE;
    }

    private DefaultEventStore() {
    }

    private static class Holder {
        private static EventStore INSTANCE = new DefaultEventStore();
    }

    @Override
    public List<? extends BaseEvent> query(boolean ascending, int limit, Class<? extends BaseEvent> eventClass) {

        // Classes are compared by exact name, so a subclass of AppEvent does not match and gets
        // null, not an empty list.
        return eventClass.getName().equals(AppEvent.class.getName()) ? store.queryEvents(ascending, limit) : null;
    }

    @Override
    public long count(Class<? extends BaseEvent> eventClass) {
        // For any class other than AppEvent this returns 0 without touching the database.
        return eventClass.getName().equals(AppEvent.class.getName()) ? store.count2() : 0;
    }

    @Override
    public long insert(BaseEvent event) {
        // Returns the row id from the DAO for an AppEvent and -1 for anything else.
        return event instanceof AppEvent ? store.insert((AppEvent) event) : -1;
    }

    @Override
    public void delete(List list) {
        // Only the first element's type is checked, and an empty list does nothing.
        if (list.size() > 0 && list.get(0) instanceof AppEvent) {
            store.delete(list);
        }
    }
}
