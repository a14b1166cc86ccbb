/*
 * Result of probing the vehicle: a required HudStatus, plus optional capabilities and error text.
 * Instances are built directly, through a mask-driven constructor, or copied with a new error by
 * withError$default.
 */
package com.evvelin.xcertplay.hud;

import unnamed.ContentEquality;

public final class VehicleProbeOutcome {
    public final HudStatus access;
    public final BydVehicleCapabilities capabilities;
    public final String error;

    public VehicleProbeOutcome(HudStatus hudStatus, BydVehicleCapabilities bydVehicleCapabilities, String str, int i) {
        // Bit 2 of i forces capabilities to null and bit 4 forces error to null, whatever was
        // passed; e.g. i = 6 keeps only hudStatus, i = 0 keeps all three.
        this(hudStatus, (i & 2) != 0 ? null : bydVehicleCapabilities, (i & 4) != 0 ? null : str);
    }

    public VehicleProbeOutcome(HudStatus hudStatus, BydVehicleCapabilities bydVehicleCapabilities, String str) {
        hudStatus.getClass();
        this.access = hudStatus;
        this.capabilities = bydVehicleCapabilities;
        this.error = str;
    }

    // Copies the outcome with the given error; capabilities are kept only when bit 2 of the mask is set.
    public static VehicleProbeOutcome withError$default(VehicleProbeOutcome outcome, String str, int i) {
        HudStatus access = outcome.access;
        // Unlike the constructor, where bit 2 clears capabilities, a set bit here keeps them;
        // access is always copied and error is always replaced by str, even when str is null.
        BydVehicleCapabilities capabilities = (i & 2) != 0 ? outcome.capabilities : null;
        access.getClass();
        return new VehicleProbeOutcome(access, capabilities, str);
    }

    @Override
    public final String toString() {
        return "BydVehicleProbeOutcome(access=" + this.access + ", capabilities=" + this.capabilities + ", error=" + this.error + ")";
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VehicleProbeOutcome)) {
            return false;
        }
        VehicleProbeOutcome other = (VehicleProbeOutcome) obj;
        // access is compared by reference; capabilities and error go through
        // ContentEquality.areEqual.
        if (this.access != other.access) {
            return false;
        }
        if (!ContentEquality.areEqual(this.capabilities, other.capabilities)) {
            return false;
        }
        if (!ContentEquality.areEqual(this.error, other.error)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = ((this.access.hashCode() * 31) + (this.capabilities == null ? 0 : this.capabilities.hashCode())) * 31;
        String str = this.error;
        return result + (str != null ? str.hashCode() : 0);
    }
}
