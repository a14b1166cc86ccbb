/*
 * Passive CAN watcher that, while enabled, logs three kinds of traffic. It logs IBUS1 frames with
 * ids 0x4E, 0x52 and 0x90 from another sender, changes in a fixed set of status frames while the
 * status window is open, and per-window summaries of IBUS1 ids. enable turns it on and opens a
 * 3000 ms IBUS window, onFrame filters and deduplicates each frame, and flush reports and clears
 * the pending and unusual id collections. All state is static and shared; onFrame and enable
 * change it under a lock on INSTANCE, and every line goes through logRateLimited.
 */
package com.evvelin.xcertplay.fisker;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import unnamed.Collections2;
import unnamed.BinaryFunction;
import unnamed.BoundMethodReference;
import unnamed.Task;
import unnamed.LogFormat;
import unnamed.Pair3;
import unnamed.q31;

public final class CanSniffLogger {

    public static final CanSniffLogger INSTANCE = new CanSniffLogger();

    private static final String TAG = "CarPlay-Fisker-CAN-WATCH";

    /**
     * onFrame reads this without the lock, so it is volatile; onFrame does nothing while it is
     * false.
     */
    public static volatile boolean enabled;
    public static boolean started;
    /**
     * Ids 78, 82 and 144 are 0x4E, 0x52 and 0x90, the ids onFrame reports when they show up on
     * IBUS1.
     */
    public static final Set<Integer> OTHER_SENDERS = Collections2.toSet(new Integer[]{78, 82, 144});

    public static final List<Pair3> USUAL_IDS;
    /**
     * Packed bus-and-id keys built from USUAL_IDS; onFrame tracks status only for frames whose key
     * is in this set.
     */
    public static final Set<Integer> USUAL_KEYS;
    public static volatile com.evvelin.xcertplay.airplay.VehicleStateTask clock;

    static {
        Bus ibus1 = Bus.IBUS1;
        Bus ibus2 = Bus.IBUS2;
        USUAL_IDS = Collections2.listOf(new Pair3[]{new Pair3(ibus1, 835), new Pair3(ibus1, 821), new Pair3(ibus1, 1137), new Pair3(ibus2, 801), new Pair3(ibus2, 873)});
        ArrayList list = new ArrayList(Collections2.collectionSizeOrDefault(USUAL_IDS));
        // key: bus ordinal in the upper 16 bits, frame id below
        for (Pair3 pair : USUAL_IDS) {
            Bus pairBus = (Bus) pair.first;
            // For a bus with ordinal 1 and id 801 the key is 65536 + 801 = 66337, so the same id
            // on two buses gets two keys while ids stay below 65536.
            list.add(Integer.valueOf((pairBus.ordinal() << 16) | ((Number) pair.second).intValue()));
        }
        USUAL_KEYS = Collections2.toSet(list);
        // Supplies the millisecond timestamps behind every window and elapsed-time check in this
        // class.
        clock = new com.evvelin.xcertplay.airplay.VehicleStateTask(15);
    }
    public static volatile BoundMethodReference sniffFunction;
    /** The whole-bus look: running, and the times (clock ms) of our last frame and of the last reason to keep looking. */
    public static volatile boolean sniffing;
    public static long lastFrameAt = -4611686018427387904L;
    public static long lastSniffAt = -4611686018427387904L;
    public static final Set<Integer> otherSenderIds = OTHER_SENDERS;
    public static volatile FiskerDispatcher mainHandler;
    public static final HashMap<Integer, LastFrame> lastFrames;
    public static final HashMap<Integer, String> lastStatus;
    public static long ourFrameTime;
    public static int ourId;
    public static long statusUntil;
    public static long otherWindowEnd;
    public static long ibusWindowEnd;
    public static final HashSet<Integer> pendingIds;
    public static final HashSet<Integer> usualIds;
    public static final LinkedHashMap<Integer, Integer> unusualIds;
    public static int unusualCount;
    public static long rateWindowStart;
    public static int linesInWindow;
    public static int linesDropped;

    static {
        CanSniffLogger canSniffLogger = INSTANCE;
        sniffFunction = new BoundMethodReference(2, canSniffLogger, CanSniffLogger.class, "nativeSniff", "nativeSniff(Lkotlin/jvm/functions/Function0;Lkotlin/jvm/functions/Function2;)Ljava/lang/String;", 0, 11);
        mainHandler = new com.evvelin.xcertplay.fisker.FiskerDispatcher(0);
        lastFrames = new HashMap();
        lastStatus = new HashMap();
        // Time fields start at -2^62, far in the past but safe to subtract: now minus it stays
        // positive without overflow, so describeTiming returns nothing, statusUntil has already
        // passed and the first logRateLimited call opens a new window.
        ourFrameTime = -4611686018427387904L;
        statusUntil = -4611686018427387904L;
        otherWindowEnd = -4611686018427387904L;
        ibusWindowEnd = -4611686018427387904L;
        pendingIds = new HashSet();
        usualIds = new HashSet();
        unusualIds = new LinkedHashMap();
        rateWindowStart = -4611686018427387904L;
    }

    public static String describeTiming(long now) {
        // Only a gap of 0 to 6000 ms adds a suffix: with elapsed 250 and ourId 0x123 it returns ",
        // 250 ms after our 0x123"; a negative gap or the starting value gives an empty string.
        long elapsed = now - ourFrameTime;
        if (0 <= elapsed && elapsed < 6001) {
            return String.format(", %d ms after our 0x%03X", Arrays.copyOf(new Object[]{Long.valueOf(elapsed), Integer.valueOf(ourId)}, 2));
        }
        return "";
    }

    // At most 60 lines per 10 s window; the rest are counted and reported when the next window starts.
    public static void logRateLimited(String message) {
        long now = ((Number) clock.compute()).longValue();
        // A window ends once 10000 ms have passed, and the drop summary is written only when a
        // later call arrives; it does not count toward the new window. Example: 75 calls in one
        // window log 60 and drop 15, and the first call of the next window logs "15 lines left
        // out" first.
        if (now - rateWindowStart >= 10000) {
            int dropped = linesDropped;
            rateWindowStart = now;
            linesInWindow = 0;
            linesDropped = 0;
            if (dropped > 0) {
                String summary = LogFormat.wrap(dropped, TAG + " ", " lines left out (rate limit)");
                // Logcat and the optional FiskerCanTx.logSink are best effort: any Throwable is
                // swallowed so logging cannot interrupt frame handling.
                try {
                    Log.i(TAG, summary);
                } catch (Throwable ignored) {
                }
                com.evvelin.xcertplay.HostActivityCallback hostActivityCallback = FiskerCanTx.logSink;
                if (hostActivityCallback != null) {
                    try {
                        hostActivityCallback.accept(summary);
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
        if (linesInWindow >= 60) {
            linesDropped++;
            return;
        }
        linesInWindow++;
        String line = (TAG + " ").concat(message);
        try {
            Log.i(TAG, line);
        } catch (Throwable ignored) {
        }
        com.evvelin.xcertplay.HostActivityCallback hostActivityCallback = FiskerCanTx.logSink;
        if (hostActivityCallback != null) {
            try {
                hostActivityCallback.accept(line);
            } catch (Throwable ignored) {
            }
        }
    }

    public static void flush() {
        // Pending ids join usualIds before they are logged, and the set is then cleared so each id
        // is reported once per flush.
        if (!pendingIds.isEmpty()) {
            HashSet<Integer> pending = pendingIds;
            usualIds.addAll(pending);
            String ids = Collections2.joinToString(Collections2.sorted(pending), " ", null, null, new com.evvelin.xcertplay.fisker.FiskerDispatcher(2), 30);
            logRateLimited("usual IBUS1 ids (" + pending.size() + " in 3000 ms): " + ids);
            pending.clear();
        }
        // Unusual ids are logged only when unusualCount is nonzero; a nonzero count with an empty
        // map prints "none".
        if (unusualCount == 0) {
            return;
        }
        HashMap<Integer, Integer> map = unusualIds;
        String unusual = map.isEmpty() ? "none" : Collections2.joinToString(map.entrySet(), ", ", null, null, new com.evvelin.xcertplay.fisker.FiskerDispatcher(1), 30);
        logRateLimited(String.format("within %d ms after our 0x%03X: IBUS1 ids not in the usual set: %s", Arrays.copyOf(new Object[]{2000L, Integer.valueOf(ourId), unusual}, 3)));
        map.clear();
        unusualCount = 0;
    }

    public final void enable() {
        boolean firstStart;
        // The lock on INSTANCE keeps enabled, the window end and started in step with onFrame,
        // which locks the same object.
        synchronized (this) {
            boolean wasEnabled = enabled;
            enabled = true;
            if (!wasEnabled) {
                // The announcement is logged only on the switch from off to on, so repeated enable
                // calls stay quiet.
                logRateLimited("on: logs 0x4E/0x52/0x90 from other senders, body status after our body commands, and unusual IBUS1 ids within 2000 ms after them; never transmits");
            }
            // Every call, even when already enabled, moves the IBUS window to 3000 ms from now and
            // empties pendingIds.
            ibusWindowEnd = ((Number) clock.compute()).longValue() + 3000;
            lastSniffAt = ibusWindowEnd;
            pendingIds.clear();
            firstStart = !started;
            if (firstStart) {
                started = true;
            }
        }
        // The task is posted outside the lock and only on the first enable, because nothing here
        // resets started.
        if (firstStart) {
            mainHandler.a(new com.evvelin.xcertplay.airplay.VehicleStateTask(16));
        }
    }

    public final void onFrame(Bus bus, int id, byte[] data) {
        if (enabled) {
            // Uses the same packing as USUAL_KEYS, with the bus ordinal in the upper 16 bits, so
            // lookups match the precomputed keys.
            int key = (bus.ordinal() << 16) | id;
            Set<Integer> set = OTHER_SENDERS;
            // OTHER_SENDERS frames on IBUS1 return from this branch, so they never reach the
            // status check below.
            if (bus == Bus.IBUS1 && set.contains(Integer.valueOf(id))) {
                synchronized (this) {
                    long now = ((Number) clock.compute()).longValue();
                    String hex = FiskerCanTx.toHex(data);
                    LastFrame lastFrame = lastFrames.get(Integer.valueOf(id));
                    // identical frames within 30 s are only counted
                    if (lastFrame == null || !q31.i(lastFrame.hex, hex) || now - lastFrame.timestamp >= 30000) {
                        String previousRepeats;
                        if (lastFrame != null) {
                            // A previous record with no repeats gives an empty suffix; otherwise
                            // the suffix reports its count. Example: one payload arrives 5 times
                            // within 30 s, which gives one line and repeats 4, and a new payload
                            // then logs " (+4 of the previous frame)".
                            if (lastFrame.repeats <= 0) {
                                lastFrame = null;
                            }
                            previousRepeats = lastFrame != null ? " (+" + lastFrame.repeats + " of the previous frame)" : "";
                        } else {
                            previousRepeats = "";
                        }
                        LastFrame frame = new LastFrame();
                        frame.hex = hex;
                        frame.timestamp = now;
                        frame.repeats = 0;
                        lastFrames.put(Integer.valueOf(id), frame);
                        logRateLimited(String.format("IBUS1 0x%03X %s from another sender%s%s", Arrays.copyOf(new Object[]{Integer.valueOf(id), hex, previousRepeats, describeTiming(now)}, 4)));
                        return;
                    }
                    lastFrame.repeats++;
                    return;
                }
            }
            if (USUAL_KEYS.contains(Integer.valueOf(key))) {
                synchronized (this) {
                    String hex = FiskerCanTx.toHex(data);
                    // The latest payload is always stored, even when nothing is logged, so the
                    // next change is compared against it.
                    String previous = lastStatus.put(Integer.valueOf(key), hex);
                    long now = ((Number) clock.compute()).longValue();
                    // A change is logged only when an earlier payload exists, the payload differs,
                    // and now is at or before statusUntil; the first sighting of a key never logs.
                    if (previous != null && !previous.equals(hex) && now <= statusUntil) {
                        logRateLimited(String.format(bus.name() + " 0x%03X status %s -> %s%s", Arrays.copyOf(new Object[]{Integer.valueOf(id), previous, hex, describeTiming(now)}, 4)));
                        return;
                    }
                    return;
                }
            }
        }
    }

    public static final BoundMethodReference bus;

    static {
        bus = sniffFunction;
    }

    public static void log(String message) {
        logRateLimited(message);
    }

    public static void update() {
        flush();
    }

    /**
     * Reads every IBUS1 frame and hands it to onFrame until lastActivity is 5000 ms old; returns
     * what was seen, or why nothing could be read.
     */
    public final String nativeSniff(Task lastActivity, BinaryFunction onFrame) {
        if (!((Boolean) FiskerCanNative.deviceHandle.getValue()).booleanValue()) {
            return "fisker_can library did not load";
        }
        String iface = (String) FiskerCanReader.canInterfacePair(FiskerCanReader.INSTANCE).first;
        int fd = FiskerCanNative.INSTANCE.open(iface, new int[0]);
        if (fd < 0) {
            return "open " + iface + " errno=" + -fd;
        }
        synchronized (this) {
            sniffing = true;
        }
        byte[] buf = new byte[8];
        try {
            while (((Number) clock.compute()).longValue() - ((Number) lastActivity.invoke()).longValue() < 5000L) {
                int ret = FiskerCanNative.INSTANCE.read(fd, buf);
                if (ret == -11) {
                    continue;
                }
                if (ret < 0) {
                    return "read " + iface + " errno=" + -ret;
                }
                onFrame.invoke(ret & 2047, Arrays.copyOf(buf, ret >>> 16));
            }
        } finally {
            FiskerCanNative.INSTANCE.close(fd);
        }
        return null;
    }
}
