/*
 * Static memory of the wired session shared by the process. restoreSessionMemory builds the
 * ConfirmedConnectionStore over the "wired_session_memory" preferences and restores
 * sessionStartedOn, so a start time saved before a reboot is dropped. The boot id comes through
 * bootIdReader, which points at readBootId and can be replaced because the field is mutable.
 */
package com.evvelin.xcertplay.orchestration;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvelin.xcertplay.ConfirmedConnectionStore;
import unnamed.StringsKt;

import unnamed.BoundMethodReference;

public final class WiredSessionMemory {
    public static final WiredSessionMemory INSTANCE = new WiredSessionMemory();
    public static volatile ConfirmedConnectionStore store;
    public static volatile boolean loaded;
    public static volatile String sessionStartedOn;
    public static volatile BoundMethodReference bootIdReader =
            new BoundMethodReference(0, INSTANCE, WiredSessionMemory.class, "readBootId", "readBootId()Ljava/lang/String;", 0, 1);

    // "started_on" holds "bootId|timestamp"; the timestamp is only restored when the boot id matches the current boot
    public final void restoreSessionMemory(Context context) {
        ConfirmedConnectionStore created;
        // Once a store exists, later calls return here without reading preferences.
        if (store != null) {
            return;
        }
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences("wired_session_memory", 0);
        created = new ConfirmedConnectionStore(prefs);
        WiredSessionMemory memory = this;
        synchronized (memory) {
            store = created;
            // loaded blocks a second restore, and a sessionStartedOn that is already set is kept
            // rather than overwritten from preferences.
            if (loaded) return;
            loaded = true;
            if (sessionStartedOn != null) return;
            String stored = prefs.getString("started_on", null);
            Object rawId = bootIdReader.invoke();
            String currentBoot = null;
            // The id is trimmed of surrounding whitespace such as a trailing newline; a blank
            // result counts as no boot id.
            if (rawId != null) {
                String stringValue = ((String) rawId);
                CharSequence trimmed = StringsKt.trim(stringValue);
                String trimmedStr = trimmed.toString();
                if (trimmedStr != null) {
                    int length = trimmedStr.length();
                    String bootId = (length > 0 ? trimmedStr : null);
                    currentBoot = (bootId);
                }
            }
            // With no boot id or no stored value nothing carries over, and sessionStartedOn is
            // cleared.
            if (currentBoot == null || stored == null) {
                memory.sessionStartedOn = null;
                return;
            }
            String storedValue = stored;
            char delimiter = '|';
            int delimiterIndex = StringsKt.indexOf(storedValue, delimiter, 0, 6);
            // Rejects both a missing '|' and an empty boot part. For example, "abc|42" with
            // current boot "abc" restores "42"; "|42" or "xyz|42" clear it; and "abc|" gives null.
            if (delimiterIndex <= 0) {
                memory.sessionStartedOn = null;
                return;
            }
            String bootPrefix = storedValue.substring(0, delimiterIndex);
            boolean sameBoot = bootPrefix.equals(currentBoot);
            if (!sameBoot) {
                memory.sessionStartedOn = null;
                return;
            }
            String ts = storedValue.substring(delimiterIndex + 1);
            int tsLength = ts.length();
            String rawTimestamp = (tsLength > 0 ? ts : null);
            memory.sessionStartedOn = (rawTimestamp);
        }
    }

    /** The kernel's id of the current boot, or null when it cannot be read. */
    public final String readBootId() {
        try {
            // Any exception while reading, including a missing file, yields null; the bytes are
            // decoded as US-ASCII.
            return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("/proc/sys/kernel/random/boot_id")), java.nio.charset.StandardCharsets.US_ASCII);
        } catch (Exception e) {
            return null;
        }
    }
}
