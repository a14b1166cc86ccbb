package com.evvelin.xcertplay;

/**
 * Main-thread report of a Wi-Fi driver trial. Kind 1: the trial still runs, so only the driver
 * status is refreshed. Kind 0: the trial ended without keeping the set.
 */
public final class TrialUiTask implements Runnable {
    public final DriverCallbacks callback;
    public final int kind;

    public TrialUiTask(DriverCallbacks callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 1) {
            WifiDrivers.notifyChanged(AppContextHolder.appContext());
        } else if (callback != null) {
            callback.onTrialFinished(false);
        }
    }
}
