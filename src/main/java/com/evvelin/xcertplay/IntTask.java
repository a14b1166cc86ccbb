package com.evvelin.xcertplay;

import android.os.SystemClock;

import com.evvelin.xcertplay.fisker.Change;
import com.evvelin.xcertplay.fisker.DebugLog;

/**
 * Runs on DebugLog's executor. Kind 1 records a Wi-Fi state broadcast (WifiManager states 0 to
 * 4) in the Wi-Fi change log.
 */
public final class IntTask implements Runnable {
    public final int value;
    public final int kind;

    public IntTask(int value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        String state;
        switch (this.value) {
            case 0:
                state = "turning off";
                break;
            case 1:
                state = "off";
                break;
            case 2:
                state = "turning on";
                break;
            case 3:
                state = "on";
                break;
            default:
                // An unknown state is not a change.
                return;
        }
        DebugLog.lastChange = new Change(SystemClock.elapsedRealtime(), "Wi-Fi ".concat(state));
        DebugLog.log("Wi-Fi: " + state + DebugLog.formatDetails(DebugLog.details.get()));
    }
}
