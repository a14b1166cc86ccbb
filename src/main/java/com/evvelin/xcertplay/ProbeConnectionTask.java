/*
 * Probes vehicle capabilities over an ADB shell in the background and reports the outcome to the
 * settings screen on the UI thread. It checks ADB status, then connects, retrying once if the
 * connection is not yet approved. It commits the probed capabilities only if the screen's probe
 * generation and the HUD enabled state still match the values captured when the task was built.
 * Every path, including a thrown error, ends with a ProbeResult handed to ProbeResultTask together
 * with the generation and the notify flag.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.util.Log;

import unnamed.FailureResult;
import unnamed.ResultUnwrap;
import unnamed.Task;
import unnamed.c53;

public final class ProbeConnectionTask implements Task {
    public final SettingsActivity context;
    /**
     * Captured at creation. A commit happens only if the activity's probeGeneration still equals
     * this value, so a newer probe makes this one stale.
     */
    public final int generation;
    /**
     * The HUD enabled state expected at commit time; if it differs then, the probe is discarded.
     */
    public final boolean enabled;
    public final com.evvelin.xcertplay.hud.BydVehicleCapabilities target;
    public final boolean notify;

    public ProbeConnectionTask(SettingsActivity settingsActivity, int generation, boolean enabled, com.evvelin.xcertplay.hud.BydVehicleCapabilities bydVehicleCapabilities, boolean notify) {
        this.context = settingsActivity;
        this.generation = generation;
        this.enabled = enabled;
        this.target = bydVehicleCapabilities;
        this.notify = notify;
    }

    @Override
    public final Object invoke() {
        SettingsActivity settingsActivity = this.context;
        int generation = this.generation;
        boolean enabled = this.enabled;
        com.evvelin.xcertplay.hud.BydVehicleCapabilities bydVehicleCapabilities = this.target;
        boolean notify = this.notify;
        Context context = settingsActivity.getApplicationContext();
        Object result;
        try {
            com.evvelin.xcertplay.hud.HudStatus adbStatus = UiHelper.getAdbStatus(context);
            // Any status other than READY ends the probe early, carrying that status without
            // connecting.
            if (adbStatus != com.evvelin.xcertplay.hud.HudStatus.READY) {
                result = new ProbeResult(new com.evvelin.xcertplay.hud.VehicleProbeOutcome(adbStatus, null, null, 6), null, null, 30);
            } else {
                // Posts a UI-thread task tagged with this generation before the blocking connect.
                settingsActivity.runOnUi(new DelayedCheckTask(generation, 1, settingsActivity));
                com.evvelin.xcertplay.hud.VehicleProbeOutcome connectAdbShell = UiHelper.connectAdbShell(context);
                // A connection that is not yet approved gets one retry after 500 ms. An interrupt
                // during the sleep lands in the catch below and becomes an error result.
                if (connectAdbShell.access == com.evvelin.xcertplay.hud.HudStatus.NOT_APPROVED) {
                    Log.i("DiPlay-BYD13", "probe connection not approved yet; retrying once");
                    Thread.sleep(500L);
                    connectAdbShell = UiHelper.connectAdbShell(context);
                }
                com.evvelin.xcertplay.hud.BydVehicleCapabilities bydVehicleCapabilities2 = connectAdbShell.capabilities;
                if (connectAdbShell.access == com.evvelin.xcertplay.hud.HudStatus.NOT_APPROVED) {
                    result = new ProbeResult(connectAdbShell, null, null, 14);
                } else if (bydVehicleCapabilities2 == null) {
                    result = new ProbeResult(connectAdbShell, null, null, 30);
                } else {
                    com.evvelin.xcertplay.hud.ReplaceResult committedProbeResult = null;
                    // The check and the commit sit together under probeLock, so code that changes
                    // probeGeneration under the same lock cannot run between them.
                    synchronized (settingsActivity.probeLock) {
                        if (generation == settingsActivity.probeGeneration && com.evvelin.xcertplay.hud.HudOverlayChecker.isEnabled(context) == enabled) {
                            committedProbeResult = com.evvelin.xcertplay.hud.VehicleFieldProbe.SECONDARY_INSTANCE.commitProbe(context, bydVehicleCapabilities, bydVehicleCapabilities2);
                        }
                    }
                    // null means the generation or enabled check failed and nothing was committed.
                    // The outcome keeps the access status but drops the capabilities.
                    if (committedProbeResult == null) {
                        result = new ProbeResult(new com.evvelin.xcertplay.hud.VehicleProbeOutcome(connectAdbShell.access, null, null, 6), null, null, 22);
                    } else if (committedProbeResult.saved) {
                        result = new ProbeResult(connectAdbShell, null, null, 30);
                    } else if (committedProbeResult.snapshotChanged) {
                        result = new ProbeResult(connectAdbShell, null, null, 22);
                    } else {
                        // When the commit neither saved nor changed the snapshot, the result
                        // carries the newly probed capabilities and the fields reported as lost.
                        result = new ProbeResult(new com.evvelin.xcertplay.hud.VehicleProbeOutcome(connectAdbShell.access, null, null, 6), bydVehicleCapabilities2, committedProbeResult.lostFields, 24);
                    }
                }
            }
        } catch (Throwable error) {
            result = new FailureResult(error);
        }
        Throwable failure = ResultUnwrap.exceptionOrNull(result);
        // An error becomes a READY outcome carrying the exception message, or the exception's
        // simple class name when the message is null. This way the cast below always receives a
        // ProbeResult.
        if (failure != null) {
            String message = failure.getMessage();
            if (message == null) {
                message = failure.getClass().getSimpleName();
            }
            result = new ProbeResult(new com.evvelin.xcertplay.hud.VehicleProbeOutcome(com.evvelin.xcertplay.hud.HudStatus.READY, null, message, 2), null, null, 30);
        }
        settingsActivity.runOnUi(new ProbeResultTask(generation, settingsActivity, (ProbeResult) result, bydVehicleCapabilities, notify));
        return c53.a;
    }
}
