/*
 * Schedules a delayed callback through the injected scheduler function and keeps the returned
 * handle in pending so cancel can invoke it. Each schedule bumps generation and tags its
 * ScheduledCallback with the new value.
 */
package com.evvelin.xcertplay.orchestration;

import com.evvelin.xcertplay.ScheduleFunction;

import unnamed.MultiActionTask;
import unnamed.ScheduledCallback;
import unnamed.StepContinuation;
import unnamed.Task;

public final class TimeoutScheduler {
    public final StepContinuation clock;
    public final ScheduleFunction scheduler;
    public final Task onFire;
    public final Task onCancel;
    public int generation;
    public boolean scheduled;
    public boolean running;
    public boolean paused;
    public boolean cancelled;
    public Task pending;

    public TimeoutScheduler(ScheduleFunction scheduler, StepContinuation clock, StepContinuation onFire, MultiActionTask onCancel) {
        this.scheduler = scheduler;
        this.clock = clock;
        this.onFire = onFire;
        this.onCancel = onCancel;
    }

    public final void schedule(long delayMs) {
        generation++;
        Long delay = Long.valueOf(delayMs);
        ScheduledCallback cb = new ScheduledCallback(this, generation, 6);
        // The scheduler's result is cast to Task; cancel treats invoking that task as the
        // cancellation.
        pending = (Task) scheduler.invoke(delay, cb);
    }

    /**
     * Sets cancelled even when nothing is pending; since pending is cleared afterwards, a second
     * cancel invokes nothing.
     */
    public final synchronized void cancel() {
        cancelled = true;
        Task task = pending;
        if (task != null) {
            task.invoke();
        }
        pending = null;
    }
}
