/*
 * Keeps one process-wide key/value map behind static helpers. getInstance creates the shared
 * object lazily, and putData, getData and clearData act on that object, so getInstance must run
 * before any of them. A lookup returns the caller's default when the key is absent, maps to null,
 * or holds a value whose class the default does not accept.
 */
package com.valvotro.commom.utils;

import java.util.HashMap;
import java.util.Map;

public class DataManager {

    private static DataManager instance;
    private Map<String, Object> data = new HashMap<>();

    protected DataManager() {
    }

    public static DataManager getInstance() {
        // Checked again inside the lock so two threads that both pass the first check still create
        // only one object.
        if (instance == null) {
            synchronized (DataManager.class) {
                if (instance == null) {
                    instance = new DataManager();
                }
            }
        }
        return instance;
    }

    public static void putData(String key, Object value) {
        if (instance == null) {
            com.orhanobut.logger.Logger.w("MoseManager==null when addData called !!!");
        }
        instance.put(key, value);
    }

    public static <T> T getData(String key, T defaultValue) {
        if (instance == null) {
            com.orhanobut.logger.Logger.w("MoseManager==null when getData called !!!");
        }
        return instance.get(key, defaultValue);
    }

    public static void clearData() {
        if (instance == null) {
            com.orhanobut.logger.Logger.w("MoseManager==null when getData called !!!");
        }
        instance.clear();
    }

    private void put(String key, Object value) {
        data.put(key, value);
    }

    @SuppressWarnings({"unchecked", "unused"})
    private <T> T get(String key, T defaultValue) {
        try {
            Object o = data.get(key);
            // Example: with "age" stored as Integer 3, getData("age", 0) yields 3, but
            // getData("age", "") yields "" because String does not accept an Integer.
            if (o != null && (defaultValue == null || defaultValue.getClass().isInstance(o))) {
                return (T) o;
            }
        } catch (ClassCastException localClassCastException) {
            ;
        }
        return defaultValue;
    }

    private void clear() {
        if (data != null) {
            data.clear();
        }
    }
}
