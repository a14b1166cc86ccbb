package com.evvelin.xcertplay;

import com.evvelin.xcertplay.hud.BydVehicleCapabilities;
import com.evvelin.xcertplay.hud.VehicleProbeOutcome;

import java.util.Collection;

import unnamed.EmptyIterable;

/**
 * What one BYD vehicle-data probe reports to the settings screen: the outcome, the saved
 * capabilities and fields a new probe would lose, whether the saved data changed (or the probe
 * was superseded), and whether adbd still waits for the user's approval.
 */
public final class ProbeResult {
    public final VehicleProbeOutcome outcome;
    public final BydVehicleCapabilities lostCapabilities;
    public final Collection lostFields;
    public final boolean changed;
    public final boolean awaitingApproval;

    public ProbeResult(VehicleProbeOutcome outcome, BydVehicleCapabilities lostCapabilities, Collection lostFields, boolean changed, boolean awaitingApproval) {
        this.outcome = outcome;
        this.lostCapabilities = lostCapabilities;
        this.lostFields = lostFields;
        this.changed = changed;
        this.awaitingApproval = awaitingApproval;
    }

    /**
     * Default-argument form: bit 2 leaves out the capabilities, 4 the lost fields; bits 8 and 16
     * unset mean changed and awaitingApproval.
     */
    public ProbeResult(VehicleProbeOutcome outcome, BydVehicleCapabilities lostCapabilities, Collection lostFields, int mask) {
        this(outcome, (mask & 2) != 0 ? null : lostCapabilities, (mask & 4) != 0 ? EmptyIterable.INSTANCE : lostFields,
                (mask & 8) == 0, (mask & 16) == 0);
    }
}
