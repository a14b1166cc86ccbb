/*
 * Stamps a message with the wall-clock time of the call, passes it through LogFormatter.format,
 * and submits the result with its DebugLogger to the shared logQueue. A message is dropped when no
 * logger is given or the formatter returns null.
 */
package com.evvelin.xcertplay;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.RegexPattern;

public final class AppLogger {
    public static final DiagnosticQueue logQueue = new DiagnosticQueue(64, new SwitchFunction2(4));

    public static void log(DebugLogger debugLogger, String string) {
        long currentTimeMillis = System.currentTimeMillis();
        // Throws NullPointerException on a null message, even when debugLogger is null.
        string.getClass();
        if (debugLogger != null) {
            RegexPattern rules = LogFormatter.pattern;
            String summary = LogFormatter.format(string, false);
            if (summary != null) {
                String timestamp = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date(currentTimeMillis));
                try {
                    // Every Throwable from submit is swallowed, so logging never propagates a
                    // failure to the caller.
                    logQueue.submit(new Entry(debugLogger, timestamp + "  " + summary));
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
