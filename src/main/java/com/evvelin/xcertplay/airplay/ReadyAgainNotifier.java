/*
 * Looks for one of two availability markers in a trace line. If a session end time has been
 * recorded, it reports the seconds elapsed since then. The recorded end is consumed under a lock,
 * so each session end produces at most one message. The clock's values and lastSessionEnd are read
 * as milliseconds.
 */
package com.evvelin.xcertplay.airplay;

import java.util.Arrays;
import java.util.Locale;

import unnamed.StringsKt;

public final class ReadyAgainNotifier {

    public static volatile Long lastSessionEnd = null;

    public static final ReadyAgainNotifier instance = new ReadyAgainNotifier();

    public static volatile VehicleStateTask clock = new VehicleStateTask(1);

    /** Reports how long after the last session ended the iPhone announced itself again. */
    public String formatReadyMessage(String trace) {
        String marker;
        // The first marker is checked first, so a line containing both is reported as
        // carplay-availability.
        if (StringsKt.contains(trace, "rx=0x4300 carplay-availability", false)) {
            marker = "carplay-availability 0x4300";
        } else {
            if (!StringsKt.contains(trace, "rx=0x4e0d wireless-carplay-update available=true", false)) {
                return null;
            }
            marker = "wireless-carplay-update available=true";
        }
        Long end = null;
        // Reading and clearing under the lock keeps two concurrent callers from both reporting the
        // same session end.
        synchronized (this) {
            Long l = lastSessionEnd;
            if (l != null) {
                lastSessionEnd = (Long) end;

                end = l;
            }
        }
        if (end == null) {
            return null;
        }
        long longValue = end.longValue();
        long longValue2 = ((Number) clock.compute()).longValue() - longValue;
        // A negative gap, when the clock reads earlier than the stored end, is clamped to 0. A gap
        // of 1500 ms prints as "1.5".
        if (longValue2 < 0) {
            longValue2 = 0;
        }
        String format = String.format(Locale.US, "%.1f", Arrays.copyOf(new Object[]{Double.valueOf(longValue2 / 1000.0d)}, 1));
        return "iPhone ready again " + format + " s after the session ended (" + marker + ")";
    }
}
