package com.evvelin.xcertplay;

import android.os.SystemClock;

import com.coastplay.R;

/**
 * Shows the time left of an automatic Bluetooth restart on the host's status line, once a second
 * until the expected restart time has passed. The host removes it when the restart ends.
 */
public final class BluetoothRestartCountdown implements Runnable {
    public final CarPlayHostActivity activity;
    public final long timeoutMs;
    public final long startedAt;

    public BluetoothRestartCountdown(CarPlayHostActivity activity, long timeoutMs, long startedAt) {
        this.activity = activity;
        this.timeoutMs = timeoutMs;
        this.startedAt = startedAt;
    }

    @Override
    public final void run() {
        CarPlayHostActivity activity = this.activity;
        if (activity.bluetoothRestartTicker != this || activity.isFinishing()) {
            return;
        }
        long left = Math.max(0L, this.timeoutMs - (SystemClock.elapsedRealtime() - this.startedAt));
        // Rounded up, so the last second shows "1 s" rather than "0 s".
        long seconds = Math.max(1L, (left + 999L) / 1000L);
        activity.showStatus(activity.getString(R.string.bluetooth_restarting,
                ActivityHolder.formatDuration(seconds, UiHelper.loadDurationUnits(activity))));
        if (left > 0L) {
            activity.mainHandler.postDelayed(this, 1000L);
        }
    }
}
