/*
 * Holds a night window as a start minute and an end minute of the day, each required to lie
 * between 0 and 1439; equality and hashing use both values.
 */
package com.evvelin.xcertplay;

import unnamed.LogFormat;
import unnamed.Logger;

/** Night mode time window, as minutes of the day. */
public final class NightSchedule {
    public final int startMinute;
    public final int endMinute;

    public NightSchedule(int startMinute, int endMinute) {
        this.startMinute = startMinute;
        this.endMinute = endMinute;
        // Both bounds are checked after assignment, so a value of 1440 or -1 reaches Logger.fail.
        if (!(startMinute >= 0 && startMinute < 1440)) {
            Logger.fail("Failed requirement.");
            throw null;
        }
        if (!(endMinute >= 0 && endMinute < 1440)) {
            Logger.fail("Failed requirement.");
            throw null;
        }
    }

    public NightSchedule() {
        // The default of 1080 to 360 is 18:00 to 06:00, so the start is greater than the end for a
        // window that crosses midnight.
        this(1080, 360);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NightSchedule)) {
            return false;
        }
        NightSchedule nightSchedule = (NightSchedule) obj;
        return this.startMinute == nightSchedule.startMinute && this.endMinute == nightSchedule.endMinute;
    }

    public final int hashCode() {
        return Integer.hashCode(this.endMinute) + (Integer.hashCode(this.startMinute) * 31);
    }

    public final String toString() {
        return LogFormat.concat("CarPlayNightSchedule(startMinute=", this.startMinute, ", endMinute=", this.endMinute, ")");
    }
}
