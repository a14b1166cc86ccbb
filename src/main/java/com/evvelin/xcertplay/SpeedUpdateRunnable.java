/*
 * Delayed speed update for SpeedometerView. Each runnable carries a generation number. Only the
 * one matching the view's current generation changes the display, and only while the view is
 * attached. It shows the speed if less than 2000 ms have passed since startedAtMillis and clears
 * it otherwise, then schedules the view's reset task 2000 ms later.
 */
package com.evvelin.xcertplay;

import android.os.Handler;
import android.os.SystemClock;

public final class SpeedUpdateRunnable implements Runnable {
    public final int index;
    public final SpeedometerView view;
    public final long startedAtMillis;
    public final Integer speedKmh;

    public SpeedUpdateRunnable(int n, SpeedometerView speedometerView, long startedAtMillis, Integer startSpeed) {
        this.index = n;
        this.view = speedometerView;
        this.startedAtMillis = startedAtMillis;
        this.speedKmh = startSpeed;
    }

    @Override
    public final void run() {
        int id = this.index;
        SpeedometerView self = this.view;
        // Only the latest update still attached to the window applies.
        if (id != self.generation || !self.isAttachedToWindow()) {
            return;
        }
        Handler handler = self.handler;
        // Removing the pending reset first keeps a single reset queued, so each update pushes the
        // reset back by a full 2000 ms.
        handler.removeCallbacks(self.resetTask);
        // startedAtMillis must come from the elapsedRealtime clock. For example, a start 1500 ms
        // ago shows speedKmh, and a start 2500 ms ago shows null.
        long elapsedMs = SystemClock.elapsedRealtime() - this.startedAtMillis;
        self.setSpeedKmh(elapsedMs < 2000 ? speedKmh : null);
        handler.postDelayed(self.resetTask, 2000);
    }
}
