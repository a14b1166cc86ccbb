/*
 * Immutable pairing of a WriteResult with the SSID it concerns, compared and hashed by both
 * fields, where the SSID may be null.
 */
package com.evvelin.xcertplay.network;
import unnamed.q31;


public final class WriteOutcome {
    public WriteOutcome(WriteResult result, String ssid) {
        this.result = result;
        this.ssid = ssid;
    }
    public final WriteResult result;
    public final String ssid;

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WriteOutcome)) {
            return false;
        }
        WriteOutcome that = (WriteOutcome) other;
        if (result != that.result) {
            return false;
        }
        if (!q31.i(ssid, that.ssid)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // result has no null check here, unlike ssid, so hashCode throws a NullPointerException if
        // result is null.
        int hash = result.hashCode() * 31;
        String ssid = this.ssid;
        return hash + (ssid == null ? 0 : ssid.hashCode());
    }

    @Override
    public final String toString() {
        return "WriteOutcome(result=" + result + ", ssid=" + ssid + ")";
    }
}
