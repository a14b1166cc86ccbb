/*
 * A message carrying one text, with equals, hashCode and toString based on that text.
 */
package com.evvelin.xcertplay.airplay.vehiclestate;

import com.evvelin.xcertplay.airplay.AirPlayMessages;

public final class Status extends AirPlayMessages {
    public final String initial;

    public Status(String initial) {
        this.initial = initial;
    }

    /**
     * Uses the fixed waiting text, so all default-built statuses carry the same text and hash
     * alike.
     */
    public Status() {
        this("Waiting for the car");
    }

    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Status) {
                Status status = (Status) other;
                if (unnamed.ContentEquality.areEqual(this.initial, status.initial)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // The hash is simply the String hash of the text.
        return this.initial.hashCode();
    }

    public final String toString() {
        return unnamed.LogFormat.concat("Status(initial=", this.initial, ")");
    }
}
