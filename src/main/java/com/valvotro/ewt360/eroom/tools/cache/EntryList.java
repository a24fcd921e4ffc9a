/*
 * Wraps an ArrayList of CacheEntry values. add appends them in call order and keeps duplicates,
 * and clear empties the list.
 */
package com.valvotro.ewt360.eroom.tools.cache;

import java.util.ArrayList;

/**
 * 缓存管理列表
 */
public class EntryList {

    protected ArrayList<CacheEntry> entries;

    public EntryList() {
        entries = new ArrayList<>();
    }

    public void add(CacheEntry entry) {
        entries.add(entry);
    }

    /**
     * clear all stored entries
     */
    public void clear() {
        entries.clear();
    }


}
