package com.evvelin.xcertplay;

import unnamed.Task;

/**
 * Runs a task after a delay on its own thread; kind 1 holds the vehicle state live for a grace
 * period before releasing it.
 */
public final class DelayedCallback implements Runnable {
    public final Task task;
    public final long delayMillis;
    public final int kind;

    public DelayedCallback(Task task, long delayMillis, int kind) {
        this.task = task;
        this.delayMillis = delayMillis;
        this.kind = kind;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(this.delayMillis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
        }
        this.task.invoke();
    }
}
