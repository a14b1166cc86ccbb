/*
 * Runs a single job of the host settings screen on its handler, chosen by the action code. The job
 * is a status refresh every 2 s while enabled, a one-shot pending action, a status line refreshed
 * every 250 ms while pinned or still inside its display time, a ticker every second, or a
 * per-second refresh. The repeating cases re-post this same instance, so one object stands for one
 * running loop.
 */
package com.evvelin.xcertplay;

import android.os.Handler;
import android.os.SystemClock;
import android.widget.TextView;

import unnamed.Tickable;

public final class PeriodicTask implements Runnable {
    /** Which of the host's periodic tasks this runnable performs. */
    public final int action;

    public final SettingsActivity host;

    public PeriodicTask(int action, SettingsActivity host) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                SettingsActivity activity = this.host;
                activity.refreshStatus();
                // The 2 s loop ends once statusRefreshActive is false at run time; clearing it
                // does not remove an already queued post.
                if (activity.statusRefreshActive) activity.handler.postDelayed(this, 2000L);
                return;
            }
            case 1: {
                SettingsActivity activity = this.host;
                activity.runPendingAction();
                return;
            }
            case 2: {
                SettingsActivity activity = this.host;
                final Handler handler = activity.handler;
                // Removing queued copies first means the re-post below leaves at most one pending
                // run, even if this runnable was posted twice.
                handler.removeCallbacks(this);
                final TextView text = activity.statusLine;
                if (text != null) {
                    text.setText(activity.buildStatusLine());
                    final CharSequence charSequence = text.getText();
                    // Visibility 0 is VISIBLE and 8 is GONE, so an empty status line takes no
                    // space.
                    text.setVisibility(charSequence != null && charSequence.length() != 0 ? 0 : 8);
                }
                final boolean pinned = activity.statusLinePinned;
                // For example, a line shown at elapsed time 10000 with a duration of 3000
                // refreshes until 13000 and then stops. Pinning keeps it going indefinitely.
                if (pinned || SystemClock.elapsedRealtime() - activity.statusLineShownAt < activity.statusLineDuration) {
                    handler.postDelayed(this, 250L);
                }
                return;
            }
            case 3: {
                SettingsActivity activity = this.host;
                final Tickable ticker = activity.ticker;
                if (ticker != null) {
                    ticker.tick();
                }
                // Re-posts unconditionally, so this loop never stops by itself; the same holds for
                // the default case.
                activity.handler.postDelayed(this, 1000L);
                return;
            }
            default: {
                SettingsActivity activity = this.host;
                activity.refreshEverySecond();
                activity.handler.postDelayed(this, 1000L);
                return;
            }
        }
    }
}
