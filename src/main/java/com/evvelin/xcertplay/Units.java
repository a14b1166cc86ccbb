/*
 * Holds three labels used for seconds, minutes and hours. DEFAULT uses "s", "min" and "h". Two
 * Units are equal when all three labels match as strings, and toString lists the labels in that
 * same order.
 */
package com.evvelin.xcertplay;

import unnamed.LogFormat;

public final class Units {
    public static final Units DEFAULT = new Units("s", "min", "h");
    public final String secondsLabel;
    public final String minutesLabel;
    public final String hoursLabel;

    public Units(String secondsLabel, String minutesLabel, String hoursLabel) {
        // The labels are not null-checked, but equals and hashCode call methods on each one, so
        // all three must be non-null.
        this.secondsLabel = secondsLabel;
        this.minutesLabel = minutesLabel;
        this.hoursLabel = hoursLabel;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Units) {
                Units other = (Units) obj;
                if (secondsLabel.equals(other.secondsLabel) && minutesLabel.equals(other.minutesLabel) && hoursLabel.equals(other.hoursLabel)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The seconds label hash is multiplied by 31 and combined with the minutes label, then the
        // hours label hash is added.
        int hash = LogFormat.hashWith(this.secondsLabel.hashCode() * 31, 31, this.minutesLabel);
        return this.hoursLabel.hashCode() + hash;
    }

    @Override
    public final String toString() {
        return LogFormat.finish(LogFormat.startBuilder("Units(s=", this.secondsLabel, ", min=", this.minutesLabel, ", h="), this.hoursLabel, ")");
    }
}
