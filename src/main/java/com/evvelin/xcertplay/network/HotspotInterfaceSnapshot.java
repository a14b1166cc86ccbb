/*
 * Immutable value record of one network interface, holding its name, index, up state, address list
 * and wireless flag, with value-based equality.
 */
package com.evvelin.xcertplay.network;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.LogFormat;
import unnamed.xs1;

public final class HotspotInterfaceSnapshot {
    @NotNull
    public final String name;
    public final int index;
    public final boolean up;

    @NotNull
    public final ArrayList addresses;
    public final boolean wireless;

    public HotspotInterfaceSnapshot(@NotNull String name, int index, boolean up, @NotNull ArrayList addresses, boolean wireless) {
        this.name = name;
        this.index = index;
        this.up = up;
        this.addresses = addresses;
        this.wireless = wireless;
    }

    @Override
    public final boolean equals(@Nullable Object other) {
        if (this != other) {
            // Addresses are compared as lists, so the same addresses in a different order make two
            // snapshots unequal.
            return (other instanceof HotspotInterfaceSnapshot) && this.name.equals(((HotspotInterfaceSnapshot) other).name) && this.index == ((HotspotInterfaceSnapshot) other).index && this.up == ((HotspotInterfaceSnapshot) other).up && this.addresses.equals(((HotspotInterfaceSnapshot) other).addresses) && this.wireless == ((HotspotInterfaceSnapshot) other).wireless;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Draws on all five fields that equals compares, starting from name and index, then up,
        // addresses and wireless.
        return Boolean.hashCode(this.wireless) + ((this.addresses.hashCode() + xs1.d(LogFormat.hashStep(this.index, this.name.hashCode() * 31, 31), 31, this.up)) * 31);
    }

    @Override
    public final String toString() {
        return "HotspotInterfaceSnapshot(name=" + this.name + ", index=" + this.index + ", up=" + this.up + ", addresses=" + this.addresses + ", wireless=" + this.wireless + ")";
    }
}
