/*
 * Seat heat state backed by a map of levels. Equality, hash and text all come straight from the
 * map, so two states match when their maps hold equal entries.
 */
package com.evvelin.xcertplay.fisker;

import java.util.Map;

/** Seat heat levels. */
public final class SeatHeat extends ConnectionState {
    public final Map levels;
    public SeatHeat(Map levels) { this.levels = levels; }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SeatHeat)) return false;
        SeatHeat o = (SeatHeat) other;
        // levels must be non-null, or equals and hashCode throw.
        return levels.equals(o.levels);
    }

    @Override
    public int hashCode() {
        return levels.hashCode();
    }

    @Override
    public String toString() {
        return "SeatHeat(levels=" + levels + ")";
    }
}
