package com.evvelin.xcertplay.orchestration;

import java.util.EnumMap;

import unnamed.UnaryFunction;

/**
 * Counts a wired link's reads and writes by outcome and their time, and reports the totals through
 * the diagnostic function when the link closes.
 */
public final class LinkIoMonitor {
    public final UnaryFunction diagnostic;
    public final EnumMap<AccessMode, int[]> counts = new EnumMap<>(AccessMode.class);
    public final EnumMap<AccessMode, long[]> timeMs = new EnumMap<>(AccessMode.class);
    public boolean finished;

    public LinkIoMonitor(UnaryFunction diagnostic) {
        this.diagnostic = diagnostic;
        for (AccessMode mode : AccessMode.values()) {
            counts.put(mode, new int[WaitOutcome.values().length]);
            // Total and longest wait.
            timeMs.put(mode, new long[2]);
        }
    }

    public final synchronized void record(AccessMode mode, WaitOutcome outcome, long elapsedMs) {
        counts.get(mode)[outcome.ordinal()]++;
        long[] time = timeMs.get(mode);
        time[0] += elapsedMs;
        time[1] = Math.max(time[1], elapsedMs);
        if (outcome == WaitOutcome.FAILED) {
            diagnostic.invoke("wired link " + mode + " failed after " + elapsedMs + "ms");
        }
    }

    /** Reports the totals once. */
    public final synchronized void finish() {
        if (finished) return;
        finished = true;
        StringBuilder line = new StringBuilder("wired link closed");
        for (AccessMode mode : AccessMode.values()) {
            int[] count = counts.get(mode);
            long[] time = timeMs.get(mode);
            line.append(' ').append(mode);
            for (WaitOutcome outcome : WaitOutcome.values()) {
                line.append(' ').append(outcome).append('=').append(count[outcome.ordinal()]);
            }
            line.append(" totalMs=").append(time[0]).append(" maxMs=").append(time[1]);
        }
        diagnostic.invoke(line.toString());
    }
}
