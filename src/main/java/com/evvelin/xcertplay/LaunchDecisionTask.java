package com.evvelin.xcertplay;

import android.content.Context;
import android.os.SystemClock;

import unnamed.Task;

/**
 * Carries out, on the main thread, what the foreground lookup decided for an automatic connect.
 * The first form is the first lookup (the iPhone came in range); the second is a later check
 * of a waiting connect: OPEN connects now if that connect still waits, WAIT checks again in 5 s.
 */
public final class LaunchDecisionTask implements Runnable {
    public final boolean recheck;
    public final GateState decision;
    public final Context context;
    public final Task callback;
    public final String foregroundPackage;

    public LaunchDecisionTask(GateState decision, Context context, Task callback, String foregroundPackage) {
        this.recheck = false;
        this.decision = decision;
        this.context = context;
        this.callback = callback;
        this.foregroundPackage = foregroundPackage;
    }

    public LaunchDecisionTask(Task callback, GateState decision, Context context, String foregroundPackage) {
        this.recheck = true;
        this.decision = decision;
        this.context = context;
        this.callback = callback;
        this.foregroundPackage = foregroundPackage;
    }

    @Override
    public final void run() {
        if (!this.recheck) {
            BackgroundConnect.onIphoneInRange(this.callback, this.decision, this.context, this.foregroundPackage);
            return;
        }
        // A connect that was cleared or replaced meanwhile is not touched.
        if (BackgroundConnect.pendingConnect != this.callback) {
            return;
        }
        if (this.decision == GateState.OPEN) {
            BackgroundConnect.clearPendingConnect(this.context, "home screen in front");
            this.callback.invoke();
            return;
        }
        BackgroundConnect.getMainHandler().postAtTime(new unnamed.ActionTask2(this.context, 8), BackgroundConnect.lock,
                SystemClock.uptimeMillis() + 5000L);
    }
}
