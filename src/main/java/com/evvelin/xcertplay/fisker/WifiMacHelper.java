/*
 * Starts a Wi-Fi MAC lookup in the background and normalises MAC strings. trigger returns at once
 * unless FiskerCanReader is available, and otherwise queues an ActionTask2 on a private
 * single-thread executor. normalizeMac is a pure check that upper-cases a valid address and
 * returns null for the rest.
 */
package com.evvelin.xcertplay.fisker;

import android.content.Context;

import com.evvelin.xcertplay.NamedThreadFactory;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ActionTask2;
import unnamed.RegexPattern;
import unnamed.StringsKt;

public abstract class WifiMacHelper {
    public static volatile String lastMac;
    public static final RegexPattern MAC_PATTERN =
            new RegexPattern("(?i)([0-9a-f]{2}:){5}[0-9a-f]{2}");
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(16));

    public static void trigger(Context context) {
        if (!FiskerCanReader.INSTANCE.isAvailable()) {
            return;
        }
        Context applicationContext = context.getApplicationContext();
        // Only the application context goes to the task, so no activity is held while the task
        // waits in the queue.
        ActionTask2 task = new ActionTask2(applicationContext, 14);
        executor.execute(task);
    }

    // Returns the MAC in upper case, or null for blank or malformed input, the
    // 02:00:00:00:00:xx placeholder and the all-zero address.
    public static String normalizeMac(String value) {
        if (value != null) {
            String text = StringsKt.trim(value).toString();
            if (text != null) {
                // The pattern is case-insensitive, so mixed-case input passes; the placeholder
                // prefix contains only digits and colons, so the case flag of startsWith does not
                // matter.
                if (!MAC_PATTERN.matches(text) || StringsKt.startsWith(text, "02:00:00:00:00:", false) || text.equals("00:00:00:00:00:00")) {
                    text = null;
                }
                if (text != null) {
                    return text.toUpperCase(Locale.ROOT);
                }
            }
        }
        return null;
    }
}
