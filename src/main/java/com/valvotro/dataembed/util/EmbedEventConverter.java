/*
 * Copies each stored Event into a new EmbedEvent field by field, keeping list order. Duration and
 * ts become strings through String.valueOf, and the other fields are assigned as they are.
 */
package com.valvotro.dataembed.util;

import com.valvotro.dataembed.dao.EmbedEvent;
import com.valvotro.dataembed.dao.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns stored events into their upload form, in the same order.
 */
public class EmbedEventConverter {

    public static List<EmbedEvent> toEmbedEvents(List<Event> events) {
        List<EmbedEvent> result = new ArrayList<>();
        // A null list gives an empty, modifiable list instead of null.
        if (events == null) {
            return result;
        }
        for (Event event : events) {
            result.add(toEmbedEvent(event));
        }
        return result;
    }

    /**
     * event must be non-null, so a null element in the list throws and ends the whole conversion.
     */
    public static EmbedEvent toEmbedEvent(Event event) {
        EmbedEvent embedEvent = new EmbedEvent();
        embedEvent.eventType = event.getEventType();
        embedEvent.target = event.getTarget();
        embedEvent.page = event.getPage();
        embedEvent.from = event.getFrom();
        // A numeric duration of 1500 becomes the string "1500".
        embedEvent.duration = String.valueOf(event.getDuration());
        embedEvent.extras = event.getExtras();
        embedEvent.ts = String.valueOf(event.getTs());
        embedEvent.access = event.getAccess();
        return embedEvent;
    }
}
