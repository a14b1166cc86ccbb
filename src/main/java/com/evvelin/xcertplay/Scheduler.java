package com.evvelin.xcertplay;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import unnamed.Task;

/** Runs delayed vehicle commands on one background thread, in the order they fall due. */
public final class Scheduler {
    public static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    public static ScheduledFuture schedule(long delayMillis, Runnable task) {
        return executor.schedule(task, Math.max(0L, delayMillis), TimeUnit.MILLISECONDS);
    }

    public static ScheduledFuture schedule(long delayMillis, Task task) {
        return schedule(delayMillis, (Runnable) task::invoke);
    }
}
