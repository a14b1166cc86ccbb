/*
 * Runs a SettingsActionTask's execute, then invokes WifiDriverInstaller's pending continuation if
 * one is set. Every case index does the same thing.
 */
package com.evvelin.xcertplay;

import unnamed.StepContinuation;

public final class ReleaseRunnable implements Runnable {

    public final int caseIndex;
    public final SettingsActionTask owner;

    public ReleaseRunnable(SettingsActionTask settingsActionTask, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = settingsActionTask;
    }

    @Override
    public final void run() {
        int caseIndex = this.caseIndex;
        SettingsActionTask owner = this.owner;
        switch (caseIndex) {
            case 0: {
                owner.execute();
                // The pending task is read only after execute returns, so a continuation stored
                // during execute is the one invoked.
                StepContinuation task = WifiDriverInstaller.pendingTask;
                if (task != null) {
                    task.invoke();
                }
                return;
            }
            default: {
                owner.execute();
                StepContinuation task = WifiDriverInstaller.pendingTask;
                if (task != null) {
                    task.invoke();
                }
                return;
            }
        }
    }
}
