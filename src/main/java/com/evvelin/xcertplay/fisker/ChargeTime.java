/*
 * Immutable ConnectionState holding a charge time in minutes and whether it is DC, compared by
 * both fields.
 */
package com.evvelin.xcertplay.fisker;

public final class ChargeTime extends ConnectionState {

    public final boolean dc;
    public final int minutes;

    public ChargeTime(int minutes, boolean dc) {

        this.dc = dc;
        this.minutes = minutes;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ChargeTime)) return false;
        ChargeTime other = (ChargeTime) obj;
        if (this.dc != other.dc) return false;
        if (this.minutes != other.minutes) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the usual multiplier of 31: dc true with 45 minutes gives 1231 * 31 + 45 = 38206.
        int hash = Boolean.hashCode(this.dc) * 31;
        return Integer.hashCode(this.minutes) + hash;
    }

    @Override
    public final String toString() {
        return "ChargeTime(dc=" + this.dc + ", minutes=" + this.minutes + ")";
    }
}
