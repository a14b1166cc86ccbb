/*
 * Runnable that replays one stored call to CarPlayHostActivity.updateCardLayout with the touch
 * layout, status panel, activity, pill layout, image, text, flag and metrics captured when it was
 * built. ViewPostContinuation builds it with mode 1 and posts it to the touch layout, so the
 * update runs later on that view's queue.
 */
package com.evvelin.xcertplay;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ActivityPostRunnable implements Runnable {
    /**
     * Selects a switch branch, but both branches make the same call, so any value, not only 0 or
     * 1, leads to the same update.
     */
    public final int mode;
    public final TouchInterceptLayout2 touchLayout;
    public final ConnectionStatusPanel panel;
    public final CarPlayHostActivity activity;
    public final LinearLayout layout;
    public final ImageView view;
    public final TextView view1;
    /**
     * Passed through unchanged as the boolean argument of updateCardLayout.
     */
    public final boolean z;
    public final Metrics metrics;

    public ActivityPostRunnable(TouchInterceptLayout2 touchLayout, ConnectionStatusPanel panel, CarPlayHostActivity activity, LinearLayout layout, ImageView view, TextView view1, boolean z, Metrics metrics, int i) {
        this.mode = i;
        this.touchLayout = touchLayout;
        this.panel = panel;
        this.activity = activity;
        this.layout = layout;
        this.view = view;
        this.view1 = view1;
        this.z = z;
        this.metrics = metrics;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                boolean z = this.z;
                Metrics metrics = this.metrics;
                CarPlayHostActivity.updateCardLayout(touchLayout, panel, activity, layout, view, view1, z, metrics);
                return;
            }
            default: {
                boolean z = this.z;
                Metrics metrics = this.metrics;
                CarPlayHostActivity.updateCardLayout(touchLayout, panel, activity, layout, view, view1, z, metrics);
                return;
            }
        }
    }
}
