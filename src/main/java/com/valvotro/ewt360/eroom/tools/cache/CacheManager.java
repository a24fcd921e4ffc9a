/*
 * Keeps one shared EntryList behind a lazily created instance. setEntry empties the list before
 * adding, so after each call the list holds just that entry.
 */
package com.valvotro.ewt360.eroom.tools.cache;

public class CacheManager {

    EntryList store;
    private static CacheManager instance;

    private CacheManager() {
        store = new EntryList();
    }

    public static CacheManager getInstance() {
        if (instance == null) instance = new CacheManager();
        return instance;
    }

    public void setEntry(CacheEntry entry) {
        clear();
        store.add(entry);
    }

    public void clear() {
        store.clear();
    }


}
