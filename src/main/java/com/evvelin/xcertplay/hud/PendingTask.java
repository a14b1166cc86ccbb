package com.evvelin.xcertplay.hud;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** The one delayed job of a HUD output; scheduling again or cancel() drops the earlier one. */
public final class PendingTask {
    public Future future;

    public final synchronized void schedule(ScheduledExecutorService executor, Runnable action, long delayMs) {
        cancel();
        this.future = executor.schedule(action, delayMs, TimeUnit.MILLISECONDS);
    }

    public final synchronized void cancel() {
        Future pending = this.future;
        if (pending != null) {
            pending.cancel(false);
        }
        this.future = null;
    }
}
