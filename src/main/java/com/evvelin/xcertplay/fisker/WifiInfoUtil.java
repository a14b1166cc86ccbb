/*
 * Static Wi-Fi helpers: regex patterns for channel/width and SoftApInfo text, volatile caches, an
 * integer-field parser and a scan request throttled to one every 3 seconds on a single-thread
 * executor.
 */
package com.evvelin.xcertplay.fisker;

import android.os.SystemClock;


import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.RegexKt;
import unnamed.MatchResultHolder;
import unnamed.UnaryFunction;
import unnamed.RegexPattern;
import unnamed.StringsKt;

public abstract class WifiInfoUtil {

    public static final ExecutorService executor;

    public static final RegexPattern channelPattern =
            new RegexPattern("channel \\d+ \\((\\d+) MHz\\), width: (\\d+) MHz");

    public static final RegexPattern softApPattern =
            new RegexPattern("SoftApInfo\\{([^}]*)\\}");

    public static volatile WifiChannel cachedInfo = null;

    public static volatile Boolean cachedFlag = null;

    public static volatile long lastScanMillis = 0L;

    /**
     * Matches "name=" with a word boundary before it, then optional spaces and a signed integer.
     * For example, "freq=5180 rssi=-60" with name "rssi" gives -60. It returns null when the field
     * is absent or the digits do not fit in an int. name goes into the regex as is, so it should
     * hold only word characters.
     */
    public static final Integer findIntField(String text, String name) {
        Pattern p = Pattern.compile("\\b" + name + "=\\s*(-?\\d+)");
        Matcher m = p.matcher(text);
        MatchResultHolder mr = RegexKt.find(m, 0, text);
        if (mr == null) return null;
        String val = (String) mr.groupValues().get(1);
        if (val != null) {
            return StringsKt.toIntOrNull(10, val);
        }
        return null;
    }

    // Runs a scan at most once every 3 seconds
    public static void requestScan(final UnaryFunction cb) {
        if (FiskerCanReader.INSTANCE.isAvailable()) {
            long now = SystemClock.elapsedRealtime();
            // A zero timestamp means no scan has run yet. elapsedRealtime is monotonic, so clock
            // changes cannot block or release the throttle. Calls inside the 3000 ms window are
            // dropped without calling cb.
            if (lastScanMillis == 0L || now - lastScanMillis >= 3000L) {
                lastScanMillis = now;
                executor.execute(new TaskDispatcher(2, cb));
            }
        }
    }

    static {
        // Runs after the field initializers above, so executor is set before any static method can
        // submit work.
        executor = Executors.newSingleThreadExecutor(new com.evvelin.xcertplay.NamedThreadFactory(22));
    }
}
