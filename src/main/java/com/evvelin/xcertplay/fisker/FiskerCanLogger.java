/*
 * Watches three CAN frames and writes log lines about them. handleFrame matches the incoming (bus,
 * id) against watchedMessages, hex-encodes the slice that entry names and compares it with the
 * value held in lastValues. It logs when the frame is first seen or when the slice has changed,
 * and each line carries the bus, the id, the reason, the full frame in hex and a summary. The
 * describe methods build that summary from CanSignals parsers and FiskerSupport.readBits.
 * timeSource and logger are volatile fields that can be swapped.
 */
package com.evvelin.xcertplay.fisker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import com.evvelin.xcertplay.airplay.VehicleStateTask;

import unnamed.Collections2;
import unnamed.ContentEquality;
import unnamed.IntRange;

// Logs watched CAN frames when their watched bytes first show up or change (at most once a second
// per frame and FRAME_LOG_LIMIT lines in total), together with a decoded summary per frame ID.
public final class FiskerCanLogger {
    private static final int FRAME_LOG_LIMIT = 400;
    /**
     * Running total of logged lines, changed only inside the synchronized block in handleFrame.
     */
    public static int logCount;
    public static final FiskerCanLogger INSTANCE = new FiskerCanLogger();

    public static final List watchedMessages = Collections2.listOf(new WatchedMessage[]{
            new WatchedMessage(Bus.IBUS2, 0x321, 2, 6),
            new WatchedMessage(Bus.IBUS2, 0x369, 0, 8),
            new WatchedMessage(Bus.IBUS1, 0x343, 2, 8)
    });

    /**
     * Keyed by bus.ordinal() * 4096 + id; each entry holds the last logged hex slice and its time,
     * guarded by the lock on the logger instance.
     */
    public static final HashMap lastValues = new HashMap();
    public static volatile VehicleStateTask timeSource = new VehicleStateTask(26);
    public static volatile LineParser logger = new LineParser(15);

    // The watched bytes are hex-encoded outside of the lock; the lock only covers dedup state and
    // counter.
    public final void handleFrame(Bus bus, int id, byte[] data) {
        WatchedMessage watched = null;
        Iterator target = watchedMessages.iterator();
        while (true) {
            if (!target.hasNext()) {
                break;
            }
            Object message = target.next();
            WatchedMessage candidate = (WatchedMessage) message;
            if (candidate.bus == bus && candidate.id == id) {
                watched = (WatchedMessage) message;
                break;
            }
        }
        // The watched bytes run from offset up to end (exclusive).
        if (watched == null || data.length < watched.end) {
            return;
        }
        String label = FiskerCanTx.toHex(Collections2.copyOfRange(data, watched.offset, watched.end));
        String reason = null;
        synchronized (this) {
            long now = ((Number) timeSource.invoke()).longValue();
            // Ids below 4096 give each bus its own key range: ordinal 1 with 0x321 (801) gives
            // 4897.
            int key = bus.ordinal() * 4096 + id;
            LabeledTimestamp previous = (LabeledTimestamp) lastValues.get(key);
            if (previous == null) {
                previous = new LabeledTimestamp();
                previous.label = label;
                previous.timestamp = now;
                lastValues.put(key, previous);
                reason = "first";
            } else if (!ContentEquality.areEqual(previous.label, label) && (now - previous.timestamp) >= 1000L) {
                previous.label = label;
                previous.timestamp = now;
                reason = "changed";
            }
            if (reason != null) {
                // Past the limit, entries are still stored or updated; only the log line is
                // suppressed.
                if (logCount >= FRAME_LOG_LIMIT) {
                    reason = null;
                }
                if (reason != null) {
                    logCount++;
                }
            }
        }
        if (reason == null) {
            return;
        }
        // %03X pads the id to three hex digits; an id without a decoder gets empty parentheses.
        String text = String.format("CarPlay-Fisker-CAN-WIN %s 0x%03X %s %s",
                new Object[]{bus.name(), id, reason, FiskerCanTx.toHex(data) + " ("
                        + (id == 0x321 ? describeWindows(data)
                        : id == 0x343 ? describeOdometer(data)
                        : id == 0x369 ? describeHybrid(data)
                        : "") + ")"});
        logger.invoke(text);
    }

    public static String formatPercent(Double value) {
        if (value == null) return "n/a";
        // Locale.US keeps a dot as the decimal separator: 42.26 prints as "42.3 %".
        return String.format(Locale.US, "%.1f", new Object[]{value}) + " %";
    }

    private static String describeWindows(byte[] data) {
        Windows d = CanSignals.parseOdometerStatus(data);
        if (d == null) return "short";
        return "FL " + formatPercent(d.frontLeft) + " FR " + formatPercent(d.frontRight) +
                " RL " + formatPercent(d.rearLeft) + " RR " + formatPercent(d.rearRight);
    }

    private static String describeOdometer(byte[] data) {
        if (data.length < 5) return "short";
        // The window flags and doors are each concatenated without separators, one
        // ByteToStringMapper result per listed bit position, with doors in the order 21, 22, 30,
        // 29.
        String expand = Collections2.joinToString(new IntRange(31, 34), "", null, null, new ByteToStringMapper(0, data), 30);
        int rearDoor = FiskerSupport.readBits(data, 35, 1);
        String doors = Collections2.joinToString(Collections2.listOf(new Integer[]{21, 22, 30, 29}), "", null, null, new ByteToStringMapper(1, data), 30);
        // A bit value of 0 is printed as "locked".
        int locks = FiskerSupport.readBits(data, 18, 1);
        return "window flags " + expand + " sunroof " + rearDoor + " doors " + doors +
                " lock " + (locks == 0 ? "locked" : "unlocked") + describeClimate(data);
    }

    private static String describeClimate(byte[] data) {
        BodyDetail d = CanSignals.parseClimateStatus(data);
        // Returns an empty string rather than "short", so the odometer summary simply ends without
        // climate details.
        if (d == null) return "";
        return " sunroof pos " + (d.sunroofPercent != null ? d.sunroofPercent.intValue() + " %" : "n/a") +
                " tilt " + (d.sunroofTilted ? "1" : "0") + " motion " + d.sunroofMotion;
    }

    private static String describeHybrid(byte[] data) {
        ThirdRowReadings h = CanSignals.parseSpeedStatus(data);
        if (h == null) return "short";
        return "3rd row L " + formatPercent(h.left) + " R " + formatPercent(h.right) +
                " tailgate " + formatPercent(h.tailgate) +
                " flags " + (h.flagA ? "1" : "0") + (h.flagB ? "1" : "0") + (h.flagC ? "1" : "0") +
                " bit43 " + FiskerSupport.readBits(data, 43, 1);
    }
}
