/*
 * Polls a view every 50 ms while the running flag is true. Each poll asks taskDispatcher for a
 * Boolean and passes it to valueFormatter. On a true answer, it fires dispatchTask once, but only
 * while frostPending is set and the view is shown with a visible window. The loop reschedules
 * itself with postDelayed. stop() ends the loop, either when called directly or when the view
 * detaches, and reports through the callback how many updates ran since startTime.
 */
package com.evvelin.xcertplay;

import android.os.SystemClock;
import android.view.View;

import java.util.Arrays;

import unnamed.TaskDispatcher;

public final class LiveFrostMonitor implements Runnable, View.OnAttachStateChangeListener {
    public final View hostView;
    public final TaskDispatcher taskDispatcher;
    public final ValueFormatter valueFormatter;
    public final DispatchTask dispatchTask;
    public final QuickMenuGlassCallback callback;
    /**
     * Starts true and is cleared when an update fires, so another update needs it set true again.
     */
    public boolean frostPending;
    public boolean running;
    public long startTime;
    public int updateCount;

    public LiveFrostMonitor(View view, TaskDispatcher taskDispatcher, ValueFormatter valueFormatter, DispatchTask dispatchTask, QuickMenuGlassCallback quickMenuGlassCallback) {
        view.getClass();
        this.hostView = view;
        this.taskDispatcher = taskDispatcher;
        this.valueFormatter = valueFormatter;
        this.dispatchTask = dispatchTask;
        this.callback = quickMenuGlassCallback;
        this.frostPending = true;
        // Registering as an attach listener makes detachment end polling through stop().
        view.addOnAttachStateChangeListener(this);
    }

    public final void stop() {
        // Cancels any pending poll even when not running, so no posted run() survives a stop.
        this.hostView.removeCallbacks(this);
        if (running) {
            running = false;
            // Elapsed milliseconds become seconds, e.g. 2345 ms gives 2.345, which "%.1f" prints
            // as 2.3.
            Object[] objArr = {Double.valueOf((SystemClock.elapsedRealtime() - startTime) / 1000.0d)};
            String format = String.format("%.1f", Arrays.copyOf(objArr, 1));
            this.callback.invoke("Quick menu glass: " + updateCount + " live frost updates in " + format + " s");
            updateCount = 0;
        }
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        view.getClass();
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        view.getClass();
        stop();
    }

    @Override
    public final void run() {
        if (!running) {
            return;
        }
        View hostView = this.hostView;
        if (!hostView.isAttachedToWindow()) {
            stop();
            return;
        }
        Boolean boolValueOf = (Boolean) this.taskDispatcher.invoke();
        boolean zBooleanValue = boolValueOf.booleanValue();
        // The listener receives every poll result, false included, before the update check.
        this.valueFormatter.invoke(boolValueOf);
        if (zBooleanValue && this.frostPending && hostView.isShown()) {
            // A window visibility of 0 is View.VISIBLE.
            if (hostView.getWindowVisibility() == 0) {
                this.frostPending = false;
                this.updateCount++;
                this.dispatchTask.invoke();
            }
        }
        // Reschedules on every poll that gets this far, whether or not an update fired.
        hostView.postDelayed(this, 50L);
    }
}
