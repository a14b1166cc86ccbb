/*
 * Runs an ADB reachability probe on a worker thread and hands the resulting AdbState back to the
 * settings screen through runOnUi. Mode 0 calls host.adbProbe with the activity and lets any
 * exception escape. Every other mode calls appAdbProbe with the application context and turns any
 * failure into UNREACHABLE.
 */
package com.evvelin.xcertplay;

import android.content.Context;

import com.evvelin.xcertplay.adb.AdbState;
import com.evvelin.xcertplay.adb.AdbUtil;

import unnamed.FailureResult;

public final class BackgroundTask implements Runnable {
    /**
     * 0 selects the activity-based probe, which is posted as action kind 0; any other value takes
     * the application-context path, which is posted as kind 1.
     */
    public final int mode;

    public final SettingsActivity host;

    public final AdbUtil request;

    public BackgroundTask(SettingsActivity settingsActivity, AdbUtil adbUtil, int mode) {
        this.mode = mode;
        this.host = settingsActivity;
        this.request = adbUtil;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        AdbUtil request = this.request;
        SettingsActivity host = this.host;
        switch (mode) {
            case 0: {
                AdbState state = (AdbState) host.adbProbe.invoke(host, request);
                host.runOnUi(new ActivityAction(state, host, 0));
                return;
            }
            default: {
                Object outcome;
                try {
                    CallbackDispatcher dispatcher = host.appAdbProbe;
                    Context applicationContext = host.getApplicationContext();
                    applicationContext.getClass();
                    outcome = (AdbState) dispatcher.invoke(applicationContext, request);
                } catch (Throwable th) {
                    // Any Throwable is caught here, including a failed cast of the probe result,
                    // so the default path still posts a state instead of ending on the worker.
                    outcome = new FailureResult(th);
                }
                AdbState adbState = AdbState.UNREACHABLE;
                AdbState result = (AdbState) (outcome instanceof FailureResult ? adbState : outcome);
                host.runOnUi(new ActivityAction(host, result, 1));
                return;
            }
        }
    }
}
