/*
 * Provides one shared SessionTracker and reads second-valued settings stored as text in the
 * xcertplay_airplay preferences file. Each getSessionManager call first refreshes two static
 * SessionTracker delays from those settings. It then returns the single tracker, creating it once
 * under a lock.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import unnamed.Collections2;
import unnamed.StringsKt;

public final class SessionSettings {


    public static final SessionSettings instance = new SessionSettings();
    /**
     * volatile makes the double-checked locking in getSessionManager publish a fully built tracker
     * to other threads.
     */
    public static volatile SessionTracker sessionManager;
    public static final List sessionOptions = Collections2.listOf(
            new Integer[]{0, 10, 20, 30, 45, 60});

    // Reads a whole number of seconds stored as text; unreadable values and
    // values outside 0..600 fall back to dflt.
    public static long readLongPref(long dflt, Context context, String name) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences("xcertplay_airplay", Context.MODE_PRIVATE);
        Long valueOrNull;
        try {
            // getAll is used with toString, so a value stored as a string, int or long is read the
            // same way instead of failing a typed getter.
            Map all = prefs.getAll();
            Object val = all.get(name);
            if (val != null) {
                String text = val.toString();
                if (text != null) {
                    String trimmed = StringsKt.trim(text).toString();
                    valueOrNull = StringsKt.toLongOrNull(10, trimmed);
                } else {
                    valueOrNull = null;
                }
            } else {
                valueOrNull = null;
            }
        } catch (Throwable e) {
            valueOrNull = null;
        }

        if (valueOrNull == null) return dflt;
        long range = valueOrNull;

        // Example: "45" gives 45, while "601", "-1" or "abc" give dflt.
        return (0 <= range && range < 601) ? valueOrNull : dflt;
    }

    public final SessionTracker getSessionManager(Context context) {
        // Seconds become milliseconds: the defaults give 30000 ms and 150000 ms. This runs on
        // every call, even when the tracker already exists.
        SessionTracker.residualLaunchDelayMs = readLongPref(30, context, "session_cooldown_seconds") * 1000;
        SessionTracker.hardResetDebounceMs = readLongPref(150, context, "session_recovery_wait_seconds") * 1000;
        SessionTracker result = sessionManager;
        if (result == null) {
            synchronized (this) {
                SessionTracker tracker = sessionManager;
                // A second check under the lock stops two threads that both saw null from each
                // building a tracker.
                if (tracker == null) {
                    tracker = new SessionTracker(
                            new SessionPrefs(
                                    Objects.requireNonNull(context.getApplicationContext())),
                            ActivityHolder.fromContext(context));
                    sessionManager = tracker;
                }

                return tracker;
            }
        }
        return result;
    }
}
