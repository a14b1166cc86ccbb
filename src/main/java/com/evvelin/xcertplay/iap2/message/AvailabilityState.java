/*
 * Value object for one availability group. It holds a tri-state flag (true, false, or null when
 * the group omits it) and an optional identifier. Equality and hashing are null-aware.
 */
package com.evvelin.xcertplay.iap2.message;

import unnamed.ContentEquality;

/**
 * Availability flag and identifier of one availability group.
 */
public final class AvailabilityState {
    /** `null` when the availability field is absent. */
    public final Boolean available;
    /** Identifier, when present. */
    public final String identifier;

    public AvailabilityState(Boolean available, String identifier) {
        this.available = available;
        this.identifier = identifier;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AvailabilityState)) return false;
        AvailabilityState that = (AvailabilityState) other;
        if (!ContentEquality.areEqual(available, that.available)) return false;
        if (!ContentEquality.areEqual(identifier, that.identifier)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int h = 0;
        // Starts at 0 and folds in each field with the usual 31 multiplier, with a null field
        // counted as 0, so an all-null state hashes to 0.
        h = 31 * h + (available != null ? available.hashCode() : 0);
        h = 31 * h + (identifier != null ? identifier.hashCode() : 0);
        return h;
    }

    @Override
    public String toString() {
        return "Iap2AvailabilityState(available=" + available + ", identifier=" + identifier + ")";
    }
}
