/*
 * Immutable value record of an end event: a timestamp, a device name and two flags, with value
 * equality over all four fields and a readable string form.
 */
package com.evvelin.xcertplay;

import unnamed.LogFormat;
import unnamed.ContentEquality;

public final class EndEvent {
    public final long timestamp;
    public final String deviceName;
    public final boolean counted;
    public final boolean ultra;

    /**
     * Sets the device name to "unknown" and ultra to true, and takes counted from the bit of value
     * 4 in flags, so flags 6 gives true and flags 3 gives false.
     */
    public EndEvent(int flags, long timestamp) {
        this(timestamp, "unknown", (flags & 4) != 0, true);
    }

    /**
     * Uses the same four fields that equals compares, so events that are equal also hash alike.
     */
    @Override
    public final int hashCode() {
        int result = LogFormat.hashWith(Long.hashCode(timestamp) * 31, 31, deviceName);
        result = LogFormat.hashWith(result, 31, counted);
        return Boolean.hashCode(ultra) + result;
    }

    public EndEvent(long timestamp, String deviceName, boolean counted, boolean ultra) {
        this.timestamp = timestamp;
        this.deviceName = deviceName;
        this.counted = counted;
        this.ultra = ultra;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EndEvent)) {
            return false;
        }
        EndEvent endEvent = (EndEvent) other;
        if (timestamp != endEvent.timestamp) {
            return false;
        }
        if (!ContentEquality.areEqual(deviceName, endEvent.deviceName)) {
            return false;
        }
        if (counted != endEvent.counted) {
            return false;
        }
        return ultra == endEvent.ultra;
    }

    @Override
    public final String toString() {
        return "End(at=" + timestamp + ", iphone=" + deviceName + ", counted=" + counted + ", ultra=" + ultra + ")";
    }
}
