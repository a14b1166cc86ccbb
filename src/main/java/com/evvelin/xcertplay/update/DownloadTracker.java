/*
 * Tracks one download as a TransferState, estimates speed and time remaining from timestamped byte
 * counts, and forwards state changes to listeners through a Handler. reset and startDownload
 * replace the state and always dispatch it. recordProgress returns early unless the state is a
 * MovingState, so startDownload has to run first. Samples are (time, bytes) pairs queued in
 * samples.primary, with the first sample time in samples.secondary, and are guarded by
 * synchronizing on the holder. Progress dispatches are throttled: a state goes out only when its
 * percent changes or at least a second has passed since the last dispatch.
 */
package com.evvelin.xcertplay.update;

import android.os.Handler;
import android.os.SystemClock;

import com.evvelin.xcertplay.backup.BackgroundTask;
import com.evvelin.xcertplay.hud.ClockSource;

import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ContentEquality;
import unnamed.Lazy;
import unnamed.MultiStateHolder;
import unnamed.Pair3;
import unnamed.ArrayQueue;

public final class DownloadTracker {
    public static final long SAMPLE_WINDOW_MILLIS = 5000L;
    public static final long MIN_DELTA_MILLIS = 1000L;
    public static final long STABLE_AFTER_MILLIS = 3000L;
    public static final long ESTABLISHING_SPEED_LIMIT = 65536L;
    public static final long MIN_EMIT_INTERVAL_MILLIS = 1000L;

    /**
     * Volatile so threads that read the state see the latest one without locking.
     */
    public volatile TransferState state = IdleState.INSTANCE;
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList<>();
    public final Lazy handler;
    /**
     * Starts at -1; dispatchState then sets it to the dispatched state's percent, or null for a
     * state that is not a MovingState.
     */
    public volatile Integer lastProgressPercent;
    /**
     * elapsedRealtime of the last dispatch, compared against MIN_EMIT_INTERVAL_MILLIS.
     */
    public volatile long lastUpdateMillis;
    public MultiStateHolder samples;

    public DownloadTracker() {
        ClockSource handlerFactory = new ClockSource(22);
        // The Handler is only built on the first dispatch that has listeners.
        handler = new Lazy(handlerFactory);
        lastProgressPercent = -1;
        samples = new MultiStateHolder(26);
    }

    public final void reset() {
        this.state = IdleState.INSTANCE;
        lastUpdateMillis = SystemClock.elapsedRealtime();
        dispatchState(IdleState.INSTANCE);
    }

    public static void startDownload(DownloadTracker tracker, long size) {
        long now = System.currentTimeMillis();
        // A fresh holder keeps samples from an earlier download out of the new estimates.
        tracker.samples = new MultiStateHolder(26);
        TransferState newState = new MovingState(now, size, 0L, 0L, null, null, false);
        tracker.state = newState;
        tracker.lastUpdateMillis = SystemClock.elapsedRealtime();
        tracker.dispatchState(newState);
    }

    public static void recordProgress(DownloadTracker tracker, long downloaded, long total) {
        long now = SystemClock.elapsedRealtime();
        TransferState currentState = tracker.state;
        MovingState movingState = currentState instanceof MovingState ? (MovingState) currentState : null;
        if (movingState == null) return;

        MultiStateHolder holder = tracker.samples;
        synchronized (holder) {
            // The time of the first sample since the holder was created; the stability check
            // measures from it.
            if (holder.secondary == null) {
                holder.secondary = now;
            }
            ArrayQueue queue = (ArrayQueue) holder.primary;
            queue.addLast(new Pair3(now, downloaded));
            // Drop the oldest sample while the next one is already outside the sampling window
            while (((ArrayQueue) holder.primary).size > 2) {
                ArrayQueue peek = (ArrayQueue) holder.primary;
                long firstTime = ((Number) ((Pair3) peek.get(1)).first).longValue();
                if (now - firstTime < SAMPLE_WINDOW_MILLIS) {
                    break;
                }
                ((ArrayQueue) holder.primary).removeFirst();
            }
        }

        // A total of zero or less is treated as unknown, so no ETA is computed.
        Long filteredTotal = total > 0L ? total : null;
        Long rateEMA = tracker.samples.estimateSpeed();
        Long speed = tracker.samples.estimateSpeed();
        Long etaSec = null;
        if (speed != null) {
            Long filteredSpeed = speed > 0L ? speed : null;
            if (filteredSpeed != null && filteredTotal != null && filteredTotal > 0L) {
                long totalVal = filteredTotal;
                long remaining = atLeast(totalVal - downloaded, 0L);
                // Rounds up, so 1000 remaining at speed 300 gives 4 rather than 3. Remaining is
                // clamped to zero when downloaded exceeds total.
                etaSec = (remaining + filteredSpeed - 1) / filteredSpeed;
            }
        }

        Long speedRaw = null;
        boolean stable = false;
        MultiStateHolder statsHolder = tracker.samples;
        synchronized (statsHolder) {
            Long established = (Long) statsHolder.secondary;
            // A speed needs a recorded start and at least two samples.
            if (established != null && ((ArrayQueue) statsHolder.primary).size >= 2) {
                ArrayQueue recent = (ArrayQueue) statsHolder.primary;
                Pair3 t0 = (Pair3) recent.first();
                long first_t0 = ((Number) t0.first).longValue();
                long first_b0 = ((Number) t0.second).longValue();

                Pair3 tN = (Pair3) recent.last();
                long last_tN = ((Number) tN.first).longValue();
                long last_bN = ((Number) tN.second).longValue();

                long elapsed = last_tN - first_t0;
                // Spans shorter than a second leave speedRaw null, so stable stays false. For
                // example, 500000 bytes over 2000 ms gives 250000 per second.
                if (elapsed >= MIN_DELTA_MILLIS) {
                    long diffBytes = last_bN - first_b0;
                    speedRaw = diffBytes * 1000L / elapsed;
                }

                if (speedRaw != null) {
                    long est = speedRaw;
                    // Stable once tracking has run long enough and the speed stays below the limit
                    stable = !((now - established) < STABLE_AFTER_MILLIS || est >= ESTABLISHING_SPEED_LIMIT);
                }
            }
        }

        long size = movingState.size;
        // Keeps the original start time and size. The published speed is the holder's estimate,
        // not speedRaw.
        MovingState newState = new MovingState(movingState.startedMillis, size, downloaded, total, rateEMA, etaSec, stable);
        tracker.state = newState;

        Integer lastPct = tracker.lastProgressPercent;
        Integer curPct = newState.percent();
        // areEqual lets a null percent compare without failing.
        if (!ContentEquality.areEqual(curPct, lastPct) || (now - tracker.lastUpdateMillis) >= MIN_EMIT_INTERVAL_MILLIS) {
            tracker.lastUpdateMillis = now;
            tracker.dispatchState(newState);
        }
    }

    public final void dispatchState(final TransferState newState) {
        MovingState movingState = newState instanceof MovingState ? (MovingState) newState : null;
        // Recorded even when nobody listens, so the next recordProgress compares against the
        // latest state.
        lastProgressPercent = movingState != null ? movingState.percent() : null;

        // Without listeners the Handler is never created. Posting errors are swallowed, so
        // dispatching never throws to the caller.
        if (!listeners.isEmpty()) {
            try {
                ((Handler) handler.getValue()).post(new BackgroundTask(16, this, newState));
            } catch (Throwable ignored) {
            }
        }
    }

    private static long atLeast(long val, long min) {
        return Math.max(val, min);
    }
}
