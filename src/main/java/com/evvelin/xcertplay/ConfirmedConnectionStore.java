package com.evvelin.xcertplay;

import android.content.SharedPreferences;

import java.util.Map;

/**
 * A SharedPreferences file written in batches: one applyEdits call lands as one commit.
 */
public final class ConfirmedConnectionStore {
    public final SharedPreferences preferences;

    public ConfirmedConnectionStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Puts each value under its key; a null value removes the key. Strings, booleans, ints, longs,
     * floats and string sets are kept with their own type, anything else as its text.
     */
    public final synchronized boolean applyEdits(Map edits) {
        SharedPreferences.Editor editor = this.preferences.edit();
        for (Object item : edits.entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            if (value == null) {
                editor.remove(key);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof java.util.Set) {
                editor.putStringSet(key, (java.util.Set<String>) value);
            } else {
                editor.putString(key, value.toString());
            }
        }
        return editor.commit();
    }
}
