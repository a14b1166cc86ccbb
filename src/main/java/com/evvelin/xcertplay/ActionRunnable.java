package com.evvelin.xcertplay;

/**
 * Small jobs of the Wi-Fi driver try. Kind 12 reruns the driver dialog with the new status on the
 * main thread; kind 10 does nothing and only marks the point the log executor has reached.
 */
public final class ActionRunnable implements Runnable {
    public final int kind;

    public ActionRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 12:
                WifiDrivers.notifyChanged(AppContextHolder.appContext());
                return;
            default:
                return;
        }
    }
}
