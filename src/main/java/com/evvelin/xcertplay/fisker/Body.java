/*
 * Immutable holder for one reading of body state: lock, open doors, hood, alarm, open windows and
 * sunroof. equals and hashCode both cover all six fields, and toString prints them in declaration
 * order.
 */
package com.evvelin.xcertplay.fisker;

import java.util.ArrayList;

import unnamed.LogFormat;
import unnamed.xs1;

public final class Body extends ConnectionState {
    public final boolean locked;
    /**
     * Stored as passed, not copied. equals and hashCode call methods on this list, so it must be
     * non-null. ArrayList equality is order-sensitive, so [front, rear] and [rear, front] make two
     * bodies unequal.
     */
    public final ArrayList openDoors;
    public final boolean hoodOpen;
    public final int alarm;
    public final int openWindows;
    public final boolean sunroofOpen;

    public Body(boolean locked, ArrayList openDoors, boolean hoodOpen, int alarm, int openWindows, boolean sunroofOpen) {
        this.locked = locked;
        this.openDoors = openDoors;
        this.hoodOpen = hoodOpen;
        this.alarm = alarm;
        this.openWindows = openWindows;
        this.sunroofOpen = sunroofOpen;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Body)) return false;
        Body o = (Body) other;
        return this.locked == o.locked && this.openDoors.equals(o.openDoors) && this.hoodOpen == o.hoodOpen && this.alarm == o.alarm && this.openWindows == o.openWindows && this.sunroofOpen == o.sunroofOpen;
    }

    @Override
    public final int hashCode() {
        // Reads only the fields that equals compares, so equal bodies hash alike. A field added to
        // one of the two methods must be added to the other.
        return Boolean.hashCode(this.sunroofOpen)
            + LogFormat.mixHash(this.openWindows, LogFormat.mixHash(this.alarm, xs1.d((this.openDoors.hashCode() + Boolean.hashCode(this.locked) * 31) * 31, 31, this.hoodOpen), 31), 31);
    }

    @Override
    public final String toString() {
        return "Body(locked=" + this.locked + ", openDoors=" + this.openDoors + ", hoodOpen=" + this.hoodOpen + ", alarm=" + this.alarm + ", openWindows=" + this.openWindows + ", sunroofOpen=" + this.sunroofOpen + ")";
    }
}
