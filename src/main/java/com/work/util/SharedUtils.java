/*
 * Wraps one app-wide SharedPreferences file in static methods: init stores it in a static field,
 * putData writes a value through the editor method picked by its runtime type, and typed getters
 * read values back with a default.
 */
package com.work.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 全局SharedPreferences,使用前由Application调用init
 */
public class SharedUtils {

    /**
     * Null until init runs; every other method dereferences it, so a call before init throws
     * NullPointerException.
     */
    private static SharedPreferences sPreferences;

    public static void init(Context context) {
        // The application context is used so that the static field does not hold on to an
        // Activity.
        sPreferences = context.getApplicationContext().getSharedPreferences("shared_data", Context.MODE_PRIVATE);
    }

    /**
     * value: Boolean, Integer, Long 或 String
     */
    public static void putData(String key, Object value) {
        SharedPreferences.Editor editor = sPreferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type, null included, falls to this branch; a non-String value such as a
            // Double throws ClassCastException here, while null passes the cast.
            editor.putString(key, (String) value);
        }
        editor.apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sPreferences.getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return sPreferences.getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return sPreferences.getLong(key, defValue);
    }

    public static String getString(String key) {
        return getString(key, null);
    }

    public static String getString(String key, String defValue) {
        return sPreferences.getString(key, defValue);
    }
}
