package com.elnenor.frame.utils;

import android.content.SharedPreferences;

/**
 * Reads and writes one preference by the type of the value (or of the default): Boolean, Integer,
 * Long, Float or String. A null SharedPreferences (not initialised yet) reads as the
 * default and writes nothing.
 */
public class PreferenceUtils {

    public static Object getValue(SharedPreferences sp, String key, Object defaultValue) {
        if (sp == null) {
            return defaultValue;
        }
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue == null || defaultValue instanceof String) {
            return sp.getString(key, (String) defaultValue);
        }
        return defaultValue;
    }

    public static void putValue(SharedPreferences sp, String key, Object value) {
        if (sp == null) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }
}
