package com.evvelin.xcertplay;

import android.content.Context;

import com.evvelin.xcertplay.backup.SettingsBackupCodec;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.ContentEquality;

/**
 * Snapshots of the app's settings files, keyed "file/key", and the keys that changed between two
 * snapshots (a removed key maps to null).
 */
public final class SettingsDiff {
    public static LinkedHashMap capture(Context context) {
        LinkedHashMap values = new LinkedHashMap();
        for (Object name : SettingsBackupCodec.schemas.keySet()) {
            for (Map.Entry entry : context.getSharedPreferences((String) name, 0).getAll().entrySet()) {
                values.put(name + "/" + entry.getKey(), entry.getValue());
            }
        }
        return values;
    }

    public static LinkedHashMap diff(Map before, Map after) {
        LinkedHashMap changes = new LinkedHashMap();
        for (Object key : after.keySet()) {
            if (!before.containsKey(key) || !ContentEquality.areEqual(before.get(key), after.get(key))) {
                changes.put(key, after.get(key));
            }
        }
        for (Object key : before.keySet()) {
            if (!after.containsKey(key)) {
                changes.put(key, null);
            }
        }
        return changes;
    }
}
