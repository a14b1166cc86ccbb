package com.evvelin.xcertplay;

import android.content.Context;

/** Checks a running Wi-Fi driver trial again, off the main thread. */
public final class TrialRecheckTask implements Runnable {
    public final Context context;
    public final DriverCallbacks callback;
    public final int kind;

    public TrialRecheckTask(Context context, DriverCallbacks callback, int kind) {
        this.context = context;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Context context = this.context;
        DriverCallbacks callback = this.callback;
        WifiDriverInstaller.worker.execute(() -> WifiDriverInstaller.INSTANCE.finishTrial(context, callback, false));
    }
}
