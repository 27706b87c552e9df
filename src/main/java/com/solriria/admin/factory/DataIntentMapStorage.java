/*
 * Keeps objects in a single shared map under string keys, reached through a lazily created
 * singleton, until clear removes them.
 */
package com.solriria.admin.factory;

import java.util.HashMap;
import java.util.Map;

public class DataIntentMapStorage <T> {

    private final Map<String, T> mDataMap;
    private static DataIntentMapStorage<?> INSTANCE = null;
    public static synchronized <T>DataIntentMapStorage<T> getInstance() {
        if (INSTANCE == null) INSTANCE = new DataIntentMapStorage<>();
        return (DataIntentMapStorage<T>) INSTANCE;
    }

    private DataIntentMapStorage() {
        mDataMap = new HashMap<>();
    }

    public void setData(String key, T value) {
        mDataMap.put(key, value);
    }

    /**
     * This method's own type parameter shadows the class's, so the caller picks the return type,
     * and a mismatch surfaces as a ClassCastException where the result is assigned.
     */
    public <T>T getData(String key) {
        return (T) mDataMap.get(key);
    }

    public void clear() {
        mDataMap.clear();
    }

    public void clear(String key) {
        mDataMap.remove(key);
    }
}
