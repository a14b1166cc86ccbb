package com.evvelin.xcertplay;

import com.evvelin.xcertplay.fisker.FiskerSupport;
import com.evvelin.xcertplay.hud.BydVehicleCapabilities;

/**
 * Hands a vehicle-data probe's result to the settings screen on the UI thread. A result of an
 * older probe (generation), or for a closed screen, is dropped.
 */
public final class ProbeResultTask implements Runnable {
    public final int generation;
    public final SettingsActivity activity;
    public final ProbeResult result;
    public final BydVehicleCapabilities previous;
    public final boolean notify;

    public ProbeResultTask(int generation, SettingsActivity activity, ProbeResult result, BydVehicleCapabilities previous, boolean notify) {
        this.generation = generation;
        this.activity = activity;
        this.result = result;
        this.previous = previous;
        this.notify = notify;
    }

    @Override
    public final void run() {
        SettingsActivity activity = this.activity;
        if (this.generation != activity.probeGeneration || activity.isClosing() || activity.isTornDown()) {
            return;
        }
        ProbeResult result = this.result;
        activity.vehicleProbing = false;
        // The probe's end ends the wait for the head unit's prompt: NOT_APPROVED then shows with its
        // authorization button.
        activity.adbAuthorizationPending = false;
        activity.adbStatus = result.outcome.access;
        activity.vehicleProbeOutcome = result.outcome;
        activity.lostSavedFields = result.lostFields;
        // What the "replace saved data anyway" button (action 17) saves, and the saved data it expects.
        activity.savedFieldsCandidate = result.lostCapabilities;
        activity.savedSnapshot = this.previous;
        String error = result.outcome.error;
        if (this.notify && error != null) {
            FiskerSupport.showToast(activity, error, true);
        }
        activity.rebuildPage(null);
    }
}
