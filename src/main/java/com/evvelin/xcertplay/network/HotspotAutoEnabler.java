/*
 * Tries to turn on the car's Wi-Fi hotspot before a deadline. It first reads Android's hotspot
 * state, then asks Android to start tethering, and falls back to an ADB-driven start through
 * HotspotEnableTask when the state is unreadable or the Android request fails on reflection or
 * permission. Every wait is cut into slices of at most 250 ms, with checkAbort before each step,
 * so a stop request, interrupt or passed deadline ends the attempt quickly. The static lock lets
 * one caller run the sequence at a time; the others keep retrying the lock until they stop or time
 * out.
 */
package com.evvelin.xcertplay.network;

import android.content.Context;
import android.provider.Settings;


import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.ContentEquality;
import unnamed.LogFormat;
import unnamed.StringsKt;
import unnamed.Task;
import unnamed.UnaryFunction;

/** Starts the car hotspot automatically under a lock and reports the outcome as an AutoEnableResult. */
public abstract class HotspotAutoEnabler {
    /**
     * Shared by all callers in the process; it is held for the whole check, request and polling
     * sequence and released in the finally block.
     */
    public static final ReentrantLock lock = new ReentrantLock();

    /**
     * Builds a short log description of an error, unwrapping an InvocationTargetException to the
     * exception it carries. For example, a wrapped IllegalStateException("busy") gives
     * "InvocationTargetException caused by IllegalStateException: busy", while an unwrapped one
     * gives "IllegalStateException: busy". A null message drops the ": " part.
     */
    public static String describeError(Throwable th) {
        Throwable target;
        InvocationTargetException invocation = th instanceof InvocationTargetException ? (InvocationTargetException) th : null;
        Throwable fault = (invocation == null || (target = invocation.getTargetException()) == null) ? th : target;
        String str = fault.getClass().getSimpleName();
        String description;
        String message = fault.getMessage();
        if (message != null) {
            description = ": ".concat(StringsKt.take(100, message));
        } else {
            description = "";
        }

        String obj = str.concat(description);
        if (fault == th) {
            return obj;
        }

        return LogFormat.concat(th.getClass().getSimpleName(), " caused by ", obj);
    }

    /**
     * Blocks the calling thread until the hotspot reads on or another outcome is reached, then
     * logs and returns that outcome. timeoutMillis is turned into a nanoTime deadline: 5000 ms
     * puts the deadline 5,000,000,000 ns after now.
     */
    public static AutoEnableResult autoEnable(Context context, Task shouldStop, long timeoutMillis, UnaryFunction log) {
        long deadlineNanos = (timeoutMillis * 1000000L) + System.nanoTime();
        // Passed to HotspotEnableTask as its successFlag; it holds true after an ADB start
        // succeeds and stands in for Android's hotspot state whenever that reads null.
        AtomicReference verificationError = new AtomicReference<>();
        // The task gets deadlineNanos as its timeout and shouldStop as its readyCheck, so it skips
        // connecting once a stop is requested or the deadline has passed.
        HotspotEnableTask adapter = new HotspotEnableTask(context, new AtomicReference(), shouldStop, deadlineNanos, log, verificationError);
        AutoEnableResult result = null;
        while (true) {
            result = checkAbort(deadlineNanos, shouldStop);
            if (result != null) {
                break;
            }
            // Integer division truncates, so less than 1 ms left counts as 0 and ends the attempt
            // with TIMED_OUT.
            long remainingMillis = (deadlineNanos - System.nanoTime()) / 1000000L;
            if (remainingMillis <= 0) {
                result = AutoEnableResult.TIMED_OUT;
                break;
            }
            boolean locked;
            try {
                // Waits at most 250 ms per try, so the stop and deadline checks keep running while
                // another caller holds the lock; with 120 ms left it waits 120 ms.
                locked = lock.tryLock(Math.min(250L, remainingMillis), TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                result = AutoEnableResult.CANCELLED;
                break;
            }
            if (!locked) {
                continue;
            }
            try {
                result = checkAbort(deadlineNanos, shouldStop);
                if (result != null) {
                    break;
                }
                // Null means Android's state could not be read. The ADB success flag then stands
                // in, and it also stays null until a fallback start succeeds.
                Boolean enabled = HotspotWifiUtils.isHotspotEnabled(context);
                if (enabled == null) {
                    enabled = (Boolean) verificationError.get();
                }
                result = checkAbort(deadlineNanos, shouldStop);
                if (result != null) {
                    break;
                }
                if (ContentEquality.areEqual(enabled, Boolean.TRUE)) {
                    result = AutoEnableResult.READY;
                    break;
                }
                boolean canWrite = Settings.System.canWrite(context);
                result = checkAbort(deadlineNanos, shouldStop);
                if (result != null) {
                    break;
                }
                if (!canWrite) {
                    result = AutoEnableResult.PERMISSION_REQUIRED;
                    break;
                }
                // With the state unreadable, the Android request is skipped and only the ADB
                // fallback is tried. If that fallback fails, the result is UNSUPPORTED unless an
                // abort check returns CANCELLED or TIMED_OUT first.
                boolean verificationUnknown = enabled == null;
                if (verificationUnknown && !tryFallbackStart(adapter, shouldStop, deadlineNanos)) {
                    result = checkAbort(deadlineNanos, shouldStop);
                    if (result == null) {
                        result = AutoEnableResult.UNSUPPORTED;
                    }
                    break;
                }
                // Failure code from the Android start callback. It starts at -1, and the polling
                // loop below treats any positive value as FAILED.
                AtomicInteger atomicInteger = new AtomicInteger(-1);
                // Leaving this block through break requestStart means a start was requested or the
                // fallback already ran. An unlabelled break inside it leaves the outer loop, with
                // result already set.
                requestStart:
                {
                    Exception failure;
                    try {
                        result = checkAbort(deadlineNanos, shouldStop);
                        if (result != null) {
                            break;
                        }
                        if (verificationUnknown) {
                            break requestStart;
                        }
                        ResultSignal resultSignal2 = new ResultSignal(1, atomicInteger);
                        try {
                            TetheringRequester.requestStart(context, resultSignal2, log);
                            break requestStart;
                        } catch (Exception e2) {
                            log.apply("car hotspot: Android start request failed ".concat(describeError(e2)));
                            throw e2;
                        }
                    } catch (Exception e) {
                        failure = e;
                    }
                    // Reflection and permission failures get one more try through the fallback path.
                    if ((!(failure instanceof ReflectiveOperationException) || failure instanceof InvocationTargetException)
                            && !(failure instanceof SecurityException)
                            && (!(failure instanceof InvocationTargetException)
                            || !(((InvocationTargetException) failure).getTargetException() instanceof SecurityException))
                            || !tryFallbackStart(adapter, shouldStop, deadlineNanos)) {
                        // Reached when the failure is not reflection- or permission-related, or
                        // when the fallback also failed. A SecurityException, plain or wrapped,
                        // gives PERMISSION_REQUIRED; other wrapped errors give FAILED; other
                        // reflective errors give UNSUPPORTED; anything else gives FAILED.
                        result = checkAbort(deadlineNanos, shouldStop);
                        if (result != null) {
                            break;
                        }
                        if (failure instanceof InvocationTargetException) {
                            Throwable cause = ((InvocationTargetException) failure).getTargetException();
                            if (cause instanceof SecurityException) {
                                result = AutoEnableResult.PERMISSION_REQUIRED;
                                break;
                            }
                            result = AutoEnableResult.FAILED;
                            break;
                        }
                        if (failure instanceof ReflectiveOperationException) {
                            result = AutoEnableResult.UNSUPPORTED;
                            break;
                        }
                        if (failure instanceof SecurityException) {
                            result = AutoEnableResult.PERMISSION_REQUIRED;
                            break;
                        }
                        result = AutoEnableResult.FAILED;
                        break;
                    }
                }
                // Polls at intervals of 250 ms or less until the hotspot reads on, the callback
                // reports failure, the deadline passes, or a stop or interrupt arrives.
                while (true) {
                    result = checkAbort(deadlineNanos, shouldStop);
                    if (result != null) {
                        break;
                    }
                    Boolean enabled2 = HotspotWifiUtils.isHotspotEnabled(context);
                    if (enabled2 == null) {
                        enabled2 = (Boolean) verificationError.get();
                    }
                    result = checkAbort(deadlineNanos, shouldStop);
                    if (result != null) {
                        break;
                    }
                    if (ContentEquality.areEqual(enabled2, Boolean.TRUE)) {
                        result = AutoEnableResult.READY;
                        break;
                    }
                    if (atomicInteger.get() > 0) {
                        result = AutoEnableResult.FAILED;
                        break;
                    }
                    remainingMillis = (deadlineNanos - System.nanoTime()) / 1000000L;
                    if (remainingMillis <= 0) {
                        result = AutoEnableResult.TIMED_OUT;
                        break;
                    }
                    try {
                        Thread.sleep(Math.min(250L, remainingMillis));
                    } catch (InterruptedException e3) {
                        Thread.currentThread().interrupt();
                        result = AutoEnableResult.CANCELLED;
                        break;
                    }
                }
            } finally {
                lock.unlock();
            }
            // One locked pass decides the outcome; the outer loop repeats only while the lock
            // cannot be acquired.
            break;
        }
        // For any other outcome, an extra log line records Android's current hotspot state (shown
        // as unknown when it cannot be read) and the write-settings permission.
        if (result != AutoEnableResult.READY && result != AutoEnableResult.CANCELLED) {
            Object enabled = HotspotWifiUtils.isHotspotEnabled(context);
            Object shown = enabled == null ? "unknown" : enabled;
            boolean z = Settings.System.canWrite(context);
            log.apply("car hotspot: Android state=" + shown + " writeSettings=" + z);
        }
        log.apply("car hotspot auto-enable: ".concat(result.message));
        return result;
    }

    /**
     * Runs the ADB start task unless an abort is already due, and returns true only when the task
     * reports a start request. Any exception counts as false, and an interrupt is flagged on the
     * thread again.
     */
    public static final boolean tryFallbackStart(HotspotEnableTask adapter, Task shouldStop, long deadlineNanos) {
        if (checkAbort(deadlineNanos, shouldStop) == null) {
            try {
                if ((Boolean) adapter.invoke()) {
                    return true;
                }
            } catch (Exception e) {
                if (e instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        return false;
    }

    /**
     * Returns null to let the caller continue. A stop request or interrupt is checked before the
     * deadline, so stopping after the deadline still gives CANCELLED.
     */
    public static final AutoEnableResult checkAbort(long deadlineNanos, Task shouldStop) {
        if ((Boolean) shouldStop.invoke() || Thread.currentThread().isInterrupted()) {
            return AutoEnableResult.CANCELLED;
        }
        if (System.nanoTime() >= deadlineNanos) {
            return AutoEnableResult.TIMED_OUT;
        }
        return null;
    }

}
