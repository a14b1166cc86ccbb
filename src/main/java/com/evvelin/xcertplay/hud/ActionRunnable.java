/*
 * Runnable that closes its AdbLink when run; the mode-0 branch and the default branch both call
 * close, so mode does not change the outcome.
 */
package com.evvelin.xcertplay.hud;

public final class ActionRunnable implements Runnable {
    public final int mode;
    public final AdbLink target;

    public ActionRunnable(AdbLink target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    public final void run() {
        switch (this.mode) {
        case 0x0:
            this.target.close();
            return;
        default:
            this.target.close();
            return;
        }
    }
}
