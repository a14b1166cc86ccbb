/*
 * Immutable snapshot of a knob input, built from a wheel delta and a flag word. It compares by
 * select, back and wheel, and toString reports home, x and y as fixed false and zero values.
 */
package com.evvelin.xcertplay.airplay;

import unnamed.LogFormat;

public final class AirPlayKnobState {
    public final boolean back;
    public final boolean select;
    public final int wheel;

    /**
     * The flag bits are active-low: select is true when bit 1 is clear, and back is true when bit
     * 4 is clear. If bit 32 is set, the wheel is forced to 0. For example, flags 0x21 gives
     * select=false, back=true and wheel=0.
     */
    public AirPlayKnobState(int wheelDelta, int flags) {
        boolean z = (flags & 1) == 0;
        boolean z2 = (flags & 4) == 0;
        // The flags parameter is reused to hold the chosen wheel value, after both boolean bits
        // have been read from it.
        if ((flags & 32) == 0) {
            flags = wheelDelta;
        } else {
            flags = 0;
        }
        this.select = z;
        this.back = z2;
        this.wheel = flags;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.wheel) + LogFormat.hashInt(0, LogFormat.hashInt(0, LogFormat.hashWith(LogFormat.hashWith(Boolean.hashCode(this.select) * 31, 31, false), 31, this.back), 31), 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("AirPlayKnobState(select=");
        sb.append(this.select);
        sb.append(", home=false, back=");
        sb.append(this.back);
        sb.append(", x=0, y=0, wheel=");
        return LogFormat.finish(sb, this.wheel, ")");
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof AirPlayKnobState) {
                AirPlayKnobState knobState = (AirPlayKnobState) other;
                if (this.select == knobState.select && this.back == knobState.back && this.wheel == knobState.wheel) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
