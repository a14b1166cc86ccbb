/*
 * Draw listener that acts only on the first onDraw. It logs the milliseconds elapsed since the
 * supplied start time through the activity, then posts a DispatchRunnable2 with code 20, the view
 * and this listener to the view's message queue.
 */
package com.evvelin.xcertplay;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Set;

import unnamed.DispatchRunnable2;

public final class FirstDrawListener implements ViewTreeObserver.OnDrawListener {
    public final CarPlayHostActivity activity;
    public final View view;
    /**
     * Set on the first call, so later draws return at once.
     */
    public boolean drawn;
    public final long startNanos;

    public FirstDrawListener(CarPlayHostActivity carPlayHostActivity, View view, long startNanos) {
        this.activity = carPlayHostActivity;
        this.view = view;
        this.startNanos = startNanos;
    }

    @Override
    public final void onDraw() {
        if (this.drawn) {
            return;
        }
        this.drawn = true;
        Set giveUpStates = CarPlayHostActivity.giveUpStates;
        // Integer division truncates. A gap of 250,999,999 ns logs elapsedMs=250.
        this.activity.log("Startup: first draw elapsedMs=" + ((System.nanoTime() - this.startNanos) / 1000000));
        View view = this.view;
        view.post(new DispatchRunnable2(20, view, this));
    }
}
