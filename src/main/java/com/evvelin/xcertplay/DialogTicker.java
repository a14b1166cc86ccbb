package com.evvelin.xcertplay;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import unnamed.Task;

/**
 * App-wide ticker for time-based dialog content. It ticks on the main thread at the interval it
 * was last restarted with and keeps the time of the last user press reported to it.
 */
public final class DialogTicker implements Runnable {
    public final Task interval;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public long intervalMillis;
    public long lastTick;
    public long lastPress;

    public DialogTicker(Task interval) {
        this.interval = interval;
    }

    public final void restart(long intervalMillis) {
        this.handler.removeCallbacks(this);
        this.intervalMillis = intervalMillis;
        if (intervalMillis > 0L) {
            this.handler.postDelayed(this, intervalMillis);
        }
    }

    /**
     * pressMillis is on the System.currentTimeMillis clock; an older press than the one known
     * is ignored.
     */
    public final void markPress(long pressMillis) {
        if (pressMillis > this.lastPress) {
            this.lastPress = pressMillis;
        }
    }

    @Override
    public final void run() {
        this.lastTick = SystemClock.elapsedRealtime();
        if (!DialogTracker.getShowingDialogs().isEmpty() && this.intervalMillis > 0L) {
            this.handler.postDelayed(this, this.intervalMillis);
        }
    }
}
