/*
 * Collects non-null tagged items into a list, dropping new ones once 1024 are held.
 */
package com.networkbench.agent.impl.metrics;

import com.networkbench.agent.impl.metrics.json.Tagged;

import java.util.ArrayList;
import java.util.Collection;

public class EventBuffer {
    private int maxSize = 1024;
    private final Collection<Tagged> items = new ArrayList<Tagged>();

    public void addItem(Tagged item) {
        // Items beyond maxSize are discarded rather than queued.
        if (item != null && items.size() < maxSize) {
            items.add(item);
        }
    }
}
