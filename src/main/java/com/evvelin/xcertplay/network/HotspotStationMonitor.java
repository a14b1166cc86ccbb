package com.evvelin.xcertplay.network;

import com.evvelin.xcertplay.fisker.TaskDispatcher;
import com.evvelin.xcertplay.hud.ClockSource;
import com.evvelin.xcertplay.orchestration.HotspotStateHandler;

import java.io.Closeable;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.e6;
import unnamed.Task;

/**
 * Owns its own daemon worker thread, which {@link #close()} interrupts.
 */
public final class HotspotStationMonitor implements Closeable {
    public final HotspotTracker sink;
    public final AtomicBoolean closed = new AtomicBoolean(false);
    public final String label;
    public final Task ticker;
    public final HotspotStateHandler handler;
    public final Thread worker;
    public final e6 source;
    public final long intervalMillis;

    /**
     * The worker thread is created here but not started.
     */
    public HotspotStationMonitor(e6 source, HotspotTracker sink, HotspotStateHandler handler, String label) {
        ClockSource clock = new ClockSource(16);
        this.source = source;
        this.sink = sink;
        this.handler = handler;
        this.label = label;
        this.ticker = clock;
        // The interval is read once here; later changes in the clock are not seen.
        this.intervalMillis = ((Number) ((ClockSource) this.ticker).b()).longValue();
        Thread t = new Thread(new TaskDispatcher(9, this), "coastplay-hotspot-stations");
        // A daemon thread does not keep the process alive.
        t.setDaemon(true);
        this.worker = t;
    }

    /**
     * Null states and states arriving after close() are dropped.
     */
    public final void publish(HotspotState2 state2) {
        if (state2 == null) {
            return;
        }
        if (this.closed.get()) {
            return;
        }
        try {
            // Handler exceptions are swallowed so that they never reach the publisher.
            this.handler.onState(state2);
        } catch (Throwable th) {
        }
    }

    @Override
    public final void close() {
        // compareAndSet makes close() idempotent: only the first call interrupts the worker.
        if (this.closed.compareAndSet(false, true)) {
            this.worker.interrupt();
        }
    }
}
