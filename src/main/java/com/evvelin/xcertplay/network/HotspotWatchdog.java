package com.evvelin.xcertplay.network;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Watches a wireless start from the moment the Wi-Fi details went to the iPhone: when no AirPlay
 * TCP connection arrived before the deadline, onTimeout runs once. The AirPlay listener counts the
 * connections and disarms it when the session opens.
 */
public final class HotspotWatchdog implements AutoCloseable {
    public static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "diplay-hotspot-watchdog");
        thread.setDaemon(true);
        return thread;
    });
    public final Runnable onTimeout;
    public boolean disarmed;
    public int tcpEvents;
    public Long armedAt;
    public Long firstTcpDelay;
    public ScheduledFuture pending;

    public HotspotWatchdog(Runnable onTimeout) {
        this.onTimeout = onTimeout;
    }

    public final synchronized void arm(long timeoutMs) {
        if (disarmed || armedAt != null) return;
        armedAt = System.nanoTime();
        pending = scheduler.schedule(this::expire, timeoutMs, TimeUnit.MILLISECONDS);
    }

    public final void expire() {
        synchronized (this) {
            if (disarmed || tcpEvents > 0) return;
            disarmed = true;
        }
        onTimeout.run();
    }

    /** Milliseconds since a System.nanoTime reading. */
    public final long elapsedSince(long startNanos) {
        return (System.nanoTime() - startNanos) / 1000000L;
    }

    @Override
    public final synchronized void close() {
        disarmed = true;
        if (pending != null) pending.cancel(false);
    }
}
