/*
 * Function object that, when invoked, schedules the card layout update on the touch layout's
 * message queue instead of running it directly. It stores the same eight values
 * ActivityPostRunnable needs and hands them over with mode 1.
 */
package com.evvelin.xcertplay;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.UnaryFunction;
import unnamed.Unit;

public final class ViewPostContinuation implements UnaryFunction {
    public final TouchInterceptLayout2 touchLayout;
    public final ConnectionStatusPanel panel;
    public final CarPlayHostActivity activity;
    public final LinearLayout layout;
    public final ImageView icon;
    public final TextView label;
    public final boolean enabled;
    public final Metrics metrics;

    public ViewPostContinuation(TouchInterceptLayout2 touchLayout, ConnectionStatusPanel panel, CarPlayHostActivity activity, LinearLayout layout, ImageView icon, TextView label, boolean enabled, Metrics metrics) {
        this.touchLayout = touchLayout;
        this.panel = panel;
        this.activity = activity;
        this.layout = layout;
        this.icon = icon;
        this.label = label;
        this.enabled = enabled;
        this.metrics = metrics;
    }

    @Override
    public final Object invoke(Object obj) {
        // The invoke argument is ignored; only the captured fields are used.
        TouchInterceptLayout2 frame = this.touchLayout;
        final ConnectionStatusPanel panel = this.panel;
        final CarPlayHostActivity activity = this.activity;
        final LinearLayout pill = this.layout;
        final ImageView icon = this.icon;
        final TextView label = this.label;
        final boolean enabled = this.enabled;
        final Metrics metrics = this.metrics;
        // View.post queues the runnable on the view's UI thread, so the update runs later rather
        // than inside this call. The return value is always Unit.INSTANCE.
        frame.post(new ActivityPostRunnable(frame, panel, activity, pill, icon, label, enabled, metrics, 1));
        return Unit.INSTANCE;
    }
}
