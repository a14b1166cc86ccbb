/*
 * Six final fields describe one attempt. equals, hashCode and toString all cover the same six
 * fields, so attempts with equal contents behave alike as map keys or set members.
 */
package com.evvelin.xcertplay;

import java.util.Set;

import unnamed.ContentEquality;
import unnamed.EmptySetValue;
import unnamed.LogFormat;
import com.evvelin.xcertplay.hud.BatteryReading;
import com.evvelin.xcertplay.hud.BydVehicleCapabilities;
import com.evvelin.xcertplay.hud.VehicleProbeOutcome;

// Value object for one vehicle validation attempt; the single-argument constructor
// creates an attempt with no outcome, no held candidate and no lost fields.
public final class VehicleValidationAttempt {
    public final BatteryReading status;
    public final VehicleProbeOutcome outcome;
    public final BydVehicleCapabilities heldCandidate;
    /**
     * Never null: the main constructor rejects a null set, and the short constructor supplies an
     * empty one.
     */
    public final Set lostFields;
    public final boolean snapshotChanged;
    public final boolean savedFieldsReadable;

    public VehicleValidationAttempt(BatteryReading batteryReading) {
        // Defaults snapshotChanged to true and savedFieldsReadable to false.
        this(batteryReading, null, null, EmptySetValue.INSTANCE, true, false);
    }

    public VehicleValidationAttempt(BatteryReading status, VehicleProbeOutcome outcome,
            BydVehicleCapabilities heldCandidate, Set lostFields,
            boolean snapshotChanged, boolean savedFieldsReadable) {
        // getClass on a null lostFields throws NullPointerException before any field is assigned.
        lostFields.getClass();
        this.status = status;
        this.outcome = outcome;
        this.heldCandidate = heldCandidate;
        this.lostFields = lostFields;
        this.snapshotChanged = snapshotChanged;
        this.savedFieldsReadable = savedFieldsReadable;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VehicleValidationAttempt other)) {
            return false;
        }
        // Reference fields are compared through ContentEquality.areEqual, while the booleans
        // compare directly.
        if (!ContentEquality.areEqual(this.status, other.status)) {
            return false;
        }
        if (!ContentEquality.areEqual(this.outcome, other.outcome)) {
            return false;
        }
        if (!ContentEquality.areEqual(this.heldCandidate, other.heldCandidate)) {
            return false;
        }
        if (!ContentEquality.areEqual(this.lostFields, other.lostFields)) {
            return false;
        }
        if (this.snapshotChanged != other.snapshotChanged) {
            return false;
        }
        if (this.savedFieldsReadable != other.savedFieldsReadable) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // status.hashCode is called directly, so hashCode needs a non-null status. A null outcome
        // or heldCandidate adds 0.
        int hashCode = this.status.hashCode() * 31;
        VehicleProbeOutcome vehicleProbeOutcome = this.outcome;
        int hashCode2 = (hashCode + (vehicleProbeOutcome == null ? 0 : vehicleProbeOutcome.hashCode())) * 31;
        BydVehicleCapabilities bydVehicleCapabilities = this.heldCandidate;
        int hashCode3 = (this.lostFields.hashCode() + ((hashCode2 + (bydVehicleCapabilities != null ? bydVehicleCapabilities.hashCode() : 0)) * 31)) * 31;
        // The two booleans are folded in last, through LogFormat.hashWith and Boolean.hashCode.
        return Boolean.hashCode(this.savedFieldsReadable) + LogFormat.hashWith(hashCode3, 31, this.snapshotChanged);
    }

    @Override
    public final String toString() {
        // Lists every field in declaration order, each with its name.
        return "VehicleValidationAttempt(status=" + this.status + ", outcome=" + this.outcome + ", heldCandidate=" + this.heldCandidate + ", lostFields=" + this.lostFields + ", snapshotChanged=" + this.snapshotChanged + ", savedFieldsReadable=" + this.savedFieldsReadable + ")";
    }
}
