package com.evvelin.xcertplay;

import android.os.Handler;
import android.os.SystemClock;
import android.widget.TextView;

import com.evvelin.xcertplay.media.LiveVideoReading;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.StateHolder;

/**
 * Work repeated while its owner shows something time-based, chosen by kind: 0 re-evaluates the
 * night schedule of a DisplayModeController (which posts the next tick itself), 2 moves the
 * connection panel's progress bar through the current step, 3 refreshes the FPS counter once a
 * second while it is shown.
 */
public final class PeriodicUpdateTask implements Runnable {
    public final int kind;
    public final Object owner;

    public PeriodicUpdateTask(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((DisplayModeController) this.owner).applySchedule();
                return;
            case 2: {
                ConnectionStatusPanel panel = (ConnectionStatusPanel) this.owner;
                panel.uiHandler.removeCallbacks(this);
                ConnectionType step = panel.stepState.current;
                Long startedAt = panel.lastSessionKey;
                ArrayList delays = step != null && panel.sessionModel != null ? panel.sessionModel.readDelays(step) : new ArrayList();
                // Without a step running or an earlier duration of it, the bar stays indeterminate.
                if (step == null || startedAt == null || delays.isEmpty()) {
                    panel.progressBar.setIndeterminate(true);
                    return;
                }
                // The median of the earlier durations is the expected one; the bar stops short of
                // the end until the step really ends.
                Collections.sort(delays);
                long expected = Math.max(1L, ((Number) delays.get(delays.size() / 2)).longValue());
                long elapsed = SystemClock.elapsedRealtime() - startedAt;
                panel.progressBar.setIndeterminate(false);
                panel.progressBar.setProgress((int) Math.min(950L, elapsed * 1000L / expected));
                panel.uiHandler.postDelayed(this, 250L);
                return;
            }
            default: {
                StateHolder counter = (StateHolder) this.owner;
                TextView label = (TextView) counter.tertiary;
                Handler handler = (Handler) counter.primary;
                handler.removeCallbacks(this);
                if (!label.isAttachedToWindow() || label.getVisibility() != 0) {
                    return;
                }
                counter.updateFpsText((LiveVideoReading) ((HostActivityAction) counter.payload).invoke());
                handler.postDelayed(this, 1000L);
            }
        }
    }
}
