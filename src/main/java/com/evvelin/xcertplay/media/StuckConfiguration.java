/*
 * Value record of a phase, a codec name and a duration in milliseconds, with equality over all
 * three.
 */
package com.evvelin.xcertplay.media;

import unnamed.ContentEquality;
import unnamed.LogFormat;

public final class StuckConfiguration {
    public final String phase;
    public final String codecName;
    public final long millis;

    /**
     * Arguments come in the order millis, phase, codecName, unlike the field order.
     */
    public StuckConfiguration(long millis, String phase, String codecName) {
        this.phase = phase;
        this.codecName = codecName;
        this.millis = millis;
    }

    /**
     * phase must be non-null because equals and hashCode call its methods directly; codecName goes
     * through helpers instead.
     */
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof StuckConfiguration) {
                StuckConfiguration other = (StuckConfiguration) obj;
                return this.phase.equals(other.phase) && ContentEquality.equal(this.codecName, other.codecName) && this.millis == other.millis;
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return Long.hashCode(this.millis) + LogFormat.hashWith(this.phase.hashCode() * 31, 31, this.codecName);
    }

    /**
     * The text begins "StuckConfigure(", not the class name, which matters when searching logs.
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder("StuckConfigure(phase=");
        sb.append(this.phase);
        sb.append(", codecName=");
        sb.append(this.codecName);
        sb.append(", millis=");
        return LogFormat.appendAndBuild(this.millis, ")", sb);
    }
}
