/*
 * Three entry points share one pipeline. log writes through record and then hands the message to
 * the listener; logQuietly calls record only; logAndNotify and the one-argument log both forward
 * to log. record is the only writer of recentLogs and locks the queue itself while it does so.
 * logNetworkChoice turns a network selection into a single line and sends it through log.
 */
package com.evvelin.xcertplay.update;

import android.util.Log;

import com.evvelin.xcertplay.CarPlayHostActivity;
import com.evvelin.xcertplay.transport.ElementFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.CarPlayEventHandler;
import unnamed.ArrayQueue;
import unnamed.Collections2;

/// Writes update log lines to logcat, to a rolling buffer of the last 40 lines
/// and, when one is registered, to a listener.
public final class UpdateLogger {
    public static volatile CarPlayEventHandler listener;
    public static volatile CarPlayHostActivity host;
    public static final UpdateLogger INSTANCE = new UpdateLogger();
    public static final ArrayQueue recentLogs = new ArrayQueue();

    public static void log(final UpdateLogger logger, final String message) {
        record(System.currentTimeMillis(), message);
        try {
            // The listener is read once into a local, so a concurrent change cannot swap it
            // between the null check and the call.
            CarPlayEventHandler handler = UpdateLogger.listener;
            if (handler != null) {
                handler.invoke(message);
            }
        } catch (Throwable ignored) {
            // Listener failures are ignored.
        }
    }

    public static void logAndNotify(final UpdateLogger logger, final String message) {
        log(logger, message);
    }

    public static void log(final String message) {
        log(INSTANCE, message);
    }

    /**
     * Timestamps use HH:mm:ss in the default time zone. After each append the oldest lines are
     * dropped until 40 remain, so the 41st line evicts the first.
     */
    public static void record(final long timeMillis, final String message) {
        Log.i("CoastPlay-Pending", message);
        String time = new SimpleDateFormat("HH:mm:ss", Locale.ROOT).format(new Date(timeMillis));
        synchronized (recentLogs) {
            recentLogs.addLast(time + " " + message);
            while (recentLogs.size > 40) {
                recentLogs.removeFirst();
            }
        }
    }

    public static void logQuietly(final String message) {
        record(System.currentTimeMillis(), message);
    }

    /**
     * Produces lines such as "check: via <id> (validated) -> <default>; networks: none"; a null
     * chosen yields the "none usable" wording.
     */
    public final void logNetworkChoice(final String context, final List candidates, final Selection chosen, final String defaultNetwork) {
        String string;
        if (chosen != null) {
            final StringBuilder append = new StringBuilder().append("via ").append(chosen.candidate.networkId);
            if (chosen.probed) {
                string = " (GitHub check)";
            } else {
                string = " (validated)";
            }
            string = append.append(string).toString();
        } else {
            string = "via the default network (none usable)";
        }
        String candidates2;
        if (candidates.isEmpty()) {
            candidates2 = "none";
        } else {
            candidates2 = Collections2.joinToString(candidates, " | ", null, null, new ElementFormatter(11), 30);
        }
        UpdateLogger.log(this, context + ": " + string + " -> " + defaultNetwork + "; networks: " + candidates2);
    }
}
