/*
 * Runnable bound to one HudDevice session generation: kind 0 sends a heartbeat ping, and any other
 * kind sends the device's pending apply request. Both paths act only while the device's
 * currentGeneration still equals this task's generation and the session phase is ACTIVE. This lets
 * tasks queued before a restart either do nothing (heartbeat) or cancel their request (apply).
 * Failures reach handleFailure with a reason string. The pending request's future ends with the
 * parsed applied value, the failure, or a stale-generation cancellation.
 */
package com.evvelin.xcertplay.hud;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;

import unnamed.ContentEquality;
import unnamed.StringsKt;

public final class WorkerTask implements Runnable {
    public final int kind;
    public final HudDevice worker;
    /**
     * Session generation captured when the task was created; it is compared against
     * worker.currentGeneration to detect stale tasks.
     */
    public final long generation;

    public WorkerTask(HudDevice worker, long generation, int kind) {
        this.kind = kind;
        this.worker = worker;
        this.generation = generation;
    }

    public final void run() {
        String result;
        switch (kind) {
            case 0x0: {
                // Heartbeat: ping the worker while this generation is still active
                final long generation = this.generation;
                final HudDevice worker = this.worker;
                // Any reply other than exactly "ready" counts as a heartbeat failure. So does any
                // throwable from the request, whose simple class name is appended to the reason.
                if (worker.currentGeneration.get() == generation && worker.state.phase == SessionPhase.ACTIVE) {
                    try {
                        if (!ContentEquality.equal(
                                worker.request(5000, "ping"), "ready"
                        )) {
                            worker.handleFailure(generation, "worker-heartbeat-failed");
                        }
                    } catch (Throwable failure) {
                        worker.handleFailure(generation,
                                "worker-heartbeat-exception:".concat(failure.getClass().getSimpleName())
                        );
                    }
                }
            } break;

            default: {
                // Apply the pending request if it still belongs to the active generation
                final long generation = this.generation;
                final HudDevice worker = this.worker;
                // Nothing is done when no apply request is waiting.
                final Pending pending = worker.pendingApply;
                if (pending != null) {
                    Throwable failure;
                    if (pending.generation == generation && generation == worker.currentGeneration.get() &&
                            worker.state.phase == SessionPhase.ACTIVE) {
                        // The entry is cleared before the blocking request, so a later task
                        // reading pendingApply does not find this same entry.
                        worker.pendingApply = null;
                        long g = 0x0;
                        try {
                            final String reply = worker.request((
                                    5000),
                                    "apply " + pending.area + ' ' + pending.color + ' ' + pending.brightness
                            );
                            if (reply != null) {
                                // Only replies starting with "applied=" succeed; for example,
                                // "applied=42" leaves "42" for parseApplied. A null or any other
                                // reply falls through to the throw below.
                                if (StringsKt.startsWith(reply, "applied=", false)) {
                                    result = reply;
                                } else {
                                    result = null;
                                }
                                if (result != null) {
                                    result = StringsKt.substringAfter(result, "applied=");
                                    worker.lastApplyNanos = System.nanoTime();
                                    g = worker.currentGeneration.get();
                                    final CompletableFuture future = pending.future;
                                    // Generation is re-read after the blocking request, because a
                                    // restart during the call makes even a successful reply stale.
                                    if (generation == g) {
                                        future.complete(HudDevice.parseApplied(result));
                                        return;
                                    }
                                    future.completeExceptionally(new CancellationException("stale-generation"));
                                    return;
                                }
                            }
                            throw new IllegalStateException("worker-apply-failed");
                        } catch (final Throwable caught) {
                            failure = caught;
                        }
                        // The thrown IllegalStateException lands here too. The future fails with
                        // the original throwable before the device failure handling runs.
                        pending.future.completeExceptionally(failure);
                        final HudDevice f = worker;
                        f.handleFailure(generation, HudDevice.describeFailure(failure));
                    } else {
                        // An entry from another generation, or one found while the session is not
                        // ACTIVE, is dropped and its future cancelled.
                        worker.pendingApply = null;
                        pending.future.completeExceptionally(new
                                CancellationException("stale-generation"));
                    }
                }
            }
        }
    }
}
