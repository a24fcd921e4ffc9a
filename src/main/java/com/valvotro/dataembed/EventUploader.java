/*
 * Contract for sending one user's batch of events and reporting whether it succeeded.
 */
package com.valvotro.dataembed;

import com.valvotro.dataembed.dao.Event;

import java.util.List;

public interface EventUploader {
    boolean upload(String userId, List<Event> events);
}
