package com.evvelin.xcertplay;

import android.content.Context;

import java.lang.ref.Reference;

import unnamed.Task;
import unnamed.Unit;

/**
 * Callbacks of the DiLink 3 cluster display. Kind 14 runs once the display is prepared and lets a
 * running host redraw its cluster output on it.
 */
public final class AppTask implements Task, Runnable {
    public final Context context;
    public final int kind;

    public AppTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        Reference reference = ActivityHolder.hostActivity;
        CarPlayHostActivity host = reference != null ? (CarPlayHostActivity) reference.get() : null;
        if (host != null) {
            host.runOnUiThread(this);
        }
        return Unit.INSTANCE;
    }

    /**
     * On the host's UI thread.
     */
    @Override
    public final void run() {
        Reference reference = ActivityHolder.hostActivity;
        CarPlayHostActivity host = reference != null ? (CarPlayHostActivity) reference.get() : null;
        if (host != null && !host.isFinishing()) {
            host.refreshCluster();
        }
    }
}
