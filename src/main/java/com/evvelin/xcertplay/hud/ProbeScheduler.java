package com.evvelin.xcertplay.hud;

import com.evvelin.xcertplay.fisker.NamedThreadFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

/** Shared state and single-thread executor for the BYD tyre reads. */
public final class ProbeScheduler {
    /**
     * Single shared instance; all scheduler state is static.
     */
    public static final ProbeScheduler INSTANCE = new ProbeScheduler();

    public static final AdbLink worker = new AdbLink("DiPlay-BYD-Tyres");
    public static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(17));

    /**
     * This field is written only inside the synchronized cancelPending and is not volatile.
     */
    public static ScheduledFuture pendingFuture;

    public static volatile SnapshotReadResult cachedResult = null;
    public static volatile long lastUpdate = 0L;
    public static volatile boolean pending;

    /** Cancels the scheduled future, if any, and queues a task for the worker on the executor. */
    public final synchronized void cancelPending() {
        Future future = pendingFuture;
        if (future != null) {
            // cancel(false) does not interrupt a read that is already running; only a run that has
            // not started is dropped.
            future.cancel(false);
        }
        pendingFuture = null;
        Executor exec = executor;
        AdbLink link = worker;
        // The executor has a single thread, so this task runs after any in-flight read finishes.
        exec.execute(new ActionRunnable(link, 1));
    }
}
