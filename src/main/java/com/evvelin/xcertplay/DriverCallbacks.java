package com.evvelin.xcertplay;

/**
 * Told how a trial of a Wi-Fi driver set ended: true when the set was kept.
 */
public interface DriverCallbacks {
    void onTrialFinished(boolean kept);
}
