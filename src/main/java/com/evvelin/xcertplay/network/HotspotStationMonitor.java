/*
 * Bundles what a hotspot station watcher needs: a reader task, a tracker, a clock, the interface
 * name and a handler that receives HotspotState updates. The worker thread runs a TaskDispatcher
 * over this monitor; the constructor creates that thread but does not start it. Once stopped is
 * set, publish drops every update.
 */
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
    public final HotspotTracker tracker;
    public final AtomicBoolean stopped = new AtomicBoolean(false);
    public final String interfaceName;
    public final Task clock;
    public final HotspotStateHandler handler;
    public final Thread worker;
    public final Task reader;
    public final long startedAt;

    public HotspotStationMonitor(Task reader, HotspotTracker tracker, HotspotStateHandler handler, String interfaceName) {
        ClockSource clock = new ClockSource(16);
        this.reader = reader;
        this.tracker = tracker;
        this.handler = handler;
        this.interfaceName = interfaceName;
        this.clock = clock;
        // The start time the two-minute polling window is measured from.
        this.startedAt = ((Number) this.clock.b()).longValue();
        Thread t = new Thread(new TaskDispatcher(9, this), "coastplay-hotspot-stations");
        t.setDaemon(true);
        this.worker = t;
    }

    public final void publish(HotspotState state2) {
        if (state2 == null) {
            return;
        }
        if (this.stopped.get()) {
            return;
        }
        try {
            // Any exception from the handler is swallowed, so publish never throws to its caller.
            this.handler.invoke(state2);
        } catch (Throwable th) {
        }
    }

    @Override
    public final void close() {
        // compareAndSet makes close idempotent: only the first call interrupts the worker, and
        // later calls do nothing.
        if (this.stopped.compareAndSet(false, true)) {
            this.worker.interrupt();
        }
    }
}
