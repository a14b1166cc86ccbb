/*
 * Keeps process-wide wheel-key diagnostics in static fields: counters for presses, kept presses
 * and text keys, an optional bind time, and a queue of at most 40 recent messages. recordMessage
 * and recordKeyPress take the lock object and then add entries through addEntry. dump copies
 * everything under the same lock and formats the copy into log lines afterwards. INSTANCE and log
 * are aliases for lock and recordMessage.
 */
package com.evvelin.xcertplay;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.ArrayQueue;
import unnamed.Collections2;
import unnamed.LogFormat;

/** Counters and a bounded list of recent wheel-key events, dumped as diagnostic log lines. */
public final class WheelKeyLog {
    /**
     * Wall-clock bind time in milliseconds. While it is null, dump prints bound=false.
     */
    public static Long boundAtMillis;
    public static int presses;
    public static int kept;
    public static int textKeysNotListed;
    public static final WheelKeyLog lock = new WheelKeyLog();
    public static final ArrayQueue entries = new ArrayQueue();

    /** A repeat of the last text only bumps its count; the list keeps at most 40 entries. */
    public static void addEntry(final long time, final String text) {
        // Takes no lock itself but changes shared state, so callers must hold lock, as
        // recordMessage and recordKeyPress do. Only the newest entry is compared: A, A, B gives [A
        // x2, B], while A, B, A gives three entries.
        final ArrayQueue entries = WheelKeyLog.entries;
        WheelKeyEntry last = (WheelKeyEntry) entries.lastOrNull();
        if (last != null) {
            if (!last.text.equals(text)) {
                last = null;
            }
            if (last != null) {
                ++last.repeats;
                last.lastAt = time;
                return;
            }
        }
        // At 40 entries the oldest is dropped before adding, so the queue never holds more than
        // 40.
        if (entries.size == 40) {
            entries.removeFirst();
        }
        entries.addLast(new WheelKeyEntry(time, text, 1, time));
    }

    public static void recordMessage(final String s) {
        final WheelKeyLog lock = WheelKeyLog.lock;
        // The time is read before waiting for the lock, so under contention entries can be stamped
        // slightly out of order.
        final long currentTimeMillis = System.currentTimeMillis();
        synchronized (lock) {
            addEntry(currentTimeMillis, s);
        }
    }

    public static void recordKeyPress(final int keyCode, final int action, final int deviceId, final boolean wasKept, final String detail, final boolean textKey) {
        final WheelKeyLog lock = WheelKeyLog.lock;
        final long currentTimeMillis = System.currentTimeMillis();
        synchronized (lock) {
            // Text keys only increment textKeysNotListed and add no entry. Other keys count as
            // presses, and also as kept when wasKept is true.
            if (!textKey) {
                ++WheelKeyLog.presses;
                if (wasKept) {
                    ++WheelKeyLog.kept;
                }
                final StringBuilder sb = new StringBuilder("key ");
                sb.append(keyCode);
                sb.append('/');
                sb.append(action);
                sb.append(" device ");
                sb.append(deviceId);
                sb.append(' ');
                sb.append(wasKept ? "kept" : "left to the head unit");
                String string;
                if (detail != null) {
                    string = ": ".concat(detail);
                }
                else {
                    string = "";
                }
                sb.append(string);
                // Example: keyCode 24, action 0, device 3, kept and detail "vol" give "key 24/0
                // device 3 kept: vol".
                addEntry(currentTimeMillis, sb.toString());
            }
            else {
                ++WheelKeyLog.textKeysNotListed;
            }
        }
    }

    public static List dump(final String str, final boolean verbose) {
        final WheelKeyLog lock = WheelKeyLog.lock;
        final long currentTimeMillis = System.currentTimeMillis();
        final String summary;
        final ArrayList list;
        synchronized (lock) {
            final Long boundAtMillis = WheelKeyLog.boundAtMillis;
            // With no bind time and no entries, this single line is returned even when
            // textKeysNotListed is non-zero.
            if (boundAtMillis == null && WheelKeyLog.entries.isEmpty()) {
                return Collections2.listOf("Wheel keys: the service has not run since " + str + " started");
            }
            final int presses = WheelKeyLog.presses;
            final int kept = WheelKeyLog.kept;
            final StringBuilder sb = new StringBuilder("Wheel keys since ");
            sb.append(str);
            sb.append(" started: presses=");
            sb.append(presses);
            sb.append(" kept=");
            sb.append(kept);
            sb.append(" leftToHeadUnit=");
            // leftToHeadUnit is presses - kept: 10 presses with 7 kept report 3.
            sb.append(presses - kept);
            sb.append(" textKeysNotListed=");
            sb.append(WheelKeyLog.textKeysNotListed);
            sb.append(" ");
            // The line reads bound=false only when no bind time is recorded.
            if (boundAtMillis != null) {
                sb.append("boundForMs=");
                sb.append(currentTimeMillis - boundAtMillis);
            }
            else {
                sb.append("bound=false");
            }
            if (verbose && WheelKeyLog.presses + WheelKeyLog.textKeysNotListed == 0) {
                sb.append("; no key has reached the service");
            }
            summary = sb.toString();
            final AbstractList entries = WheelKeyLog.entries;
            list = new ArrayList(Collections2.collectionSizeOrDefault(entries));
            // Entries are copied inside the lock because addEntry updates repeats and lastAt in
            // place. Formatting below then works on fixed values without holding the lock.
            for (final WheelKeyEntry entry : (AbstractList<WheelKeyEntry>) entries) {
                list.add(new WheelKeyEntry(entry.firstAt, entry.text, entry.repeats, entry.lastAt));
            }
        }
        // The formatter is local to this call, so no SimpleDateFormat instance is shared between
        // threads.
        final DateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);
        final List header = Collections2.listOf(summary);
        final ArrayList lines = new ArrayList(Collections2.collectionSizeOrDefault(list));
        for (final Object o : list) {
            final WheelKeyEntry entry = (WheelKeyEntry) o;
            final String time = simpleDateFormat.format(new Date(entry.firstAt));
            final String text = entry.text;
            final int repeats = entry.repeats;
            // The parts passed to concat are the prefix, the start time such as 12:00:01.250, two
            // spaces and the text. When repeats is over 1, " x3, last " and the last time are
            // appended as well.
            lines.add(LogFormat.concat("Wheel keys: ", time, "  ", text,
                    repeats > 1 ? " x" + repeats + ", last " + simpleDateFormat.format(new Date(entry.lastAt)) : ""));
        }
        final ArrayList combined = Collections2.plus(header, lines);
        final ArrayList result = new ArrayList();
        for (final Object o : combined) {
            // The summary line comes first. Every line passes through LogFormatter.format, and a
            // null result drops that line.
            final String line = LogFormatter.format((String) o, false);
            if (line != null) {
                result.add(line);
            }
        }
        return result;
    }

    // Other names the settings use for the members above.
    public static final WheelKeyLog INSTANCE = lock;

    /**
     * Alias for recordMessage, so messages logged here share the same lock and 40-entry limit.
     */
    public static void log(final String s) {
        recordMessage(s);
    }
}
