package com.evvelin.xcertplay;

import android.content.Context;

/**
 * Reports on the main thread how keeping a trial driver set ended: exit code 0 of ctl.sh means
 * the set is kept.
 */
public final class KeepResultTask implements Runnable {
    public final Integer exitCode;
    public final Context context;
    public final DriverCallbacks callback;
    public final int kind;

    public KeepResultTask(Integer exitCode, Context context, DriverCallbacks callback, int kind) {
        this.exitCode = exitCode;
        this.context = context;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Integer exitCode = this.exitCode;
        if (this.callback != null) {
            this.callback.onTrialFinished(exitCode != null && exitCode == 0);
        }
    }
}
