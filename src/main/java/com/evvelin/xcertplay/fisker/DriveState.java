/*
 * Holds the readiness flag, an integer vehicle state and an optional drive mode as a value type,
 * with equals, hashCode and toString covering all three fields.
 */
package com.evvelin.xcertplay.fisker;

import unnamed.ContentEquality;
import unnamed.LogFormat;

/** Drive readiness, vehicle state and drive mode. */
public final class DriveState extends IccState {
    public final boolean ready;
    public final int vehicleState;
    /**
     * Null is allowed here: hashCode counts it as 0 and equals hands the comparison to
     * ContentEquality.areEqual.
     */
    public final Integer driveMode; // may be null

    public DriveState(boolean ready, int vehicleState, Integer driveMode) {
        this.ready = ready;
        this.vehicleState = vehicleState;
        this.driveMode = driveMode;
    }

    @Override
    public final int hashCode() {
        // The hash starts as the boolean's hash times 31, folds in vehicleState through
        // LogFormat.hashStep, then adds the drive mode hash last.
        int h = Boolean.hashCode(ready) * 31;
        h = LogFormat.hashStep(vehicleState, h, 31);
        return h + (driveMode == null ? 0 : driveMode.hashCode());
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DriveState)) return false;
        DriveState o = (DriveState) other;
        if (ready != o.ready) return false;
        if (vehicleState != o.vehicleState) return false;
        return ContentEquality.areEqual(driveMode, o.driveMode);
    }

    @Override
    public final String toString() {
        return "Drive(ready=" + ready + ", vehicleState=" + vehicleState + ", driveMode=" + driveMode + ")";
    }
}
