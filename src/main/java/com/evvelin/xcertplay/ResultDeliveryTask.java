package com.evvelin.xcertplay;

import android.util.Log;

import com.evvelin.xcertplay.hud.BatteryReading;

import unnamed.ResultUnwrap;

/**
 * Hands a HudInitTask result to the settings screen on the UI thread and ends its check: a reading
 * is stored with its ADB status, a failure clears the reading and marks the check failed. A
 * finished screen gets nothing.
 */
public final class ResultDeliveryTask implements Runnable {
    public final int requestCode;
    public final SettingsActivity activity;
    public final Object result;
    public final boolean useHud;

    public ResultDeliveryTask(int requestCode, SettingsActivity activity, Object result, boolean useHud, int kind) {
        this.requestCode = requestCode;
        this.activity = activity;
        this.result = result;
        this.useHud = useHud;
    }

    @Override
    public final void run() {
        if (activity.isClosing() || activity.isTornDown()) {
            return;
        }
        Throwable failure = ResultUnwrap.exceptionOrNull(result);
        activity.adbChecking = false;
        activity.adbCheckFailed = failure != null;
        if (failure != null) {
            Log.w("DiPlay-BYD13", "vehicle status request " + requestCode + " (hud=" + useHud + ") failed", failure);
            activity.vehicleReading = null;
        } else {
            BatteryReading reading = (BatteryReading) result;
            activity.vehicleReading = reading;
            activity.adbStatus = reading.status;
        }
        activity.refreshUi();
    }
}
