/*
 * Immutable outcome value that holds a stage plus an IPv4 count and an IPv6 count, with
 * value-based equals, hashCode and toString.
 */
package com.evvelin.xcertplay.network;

import unnamed.LogFormat;

public final class Discovery implements ProbeOutcome {
    public final AddResult stage;
    public final int ipv4Count;
    public final int ipv6Count;

    public Discovery(AddResult addResult, int i, int i2) {
        this.stage = addResult;
        this.ipv4Count = i;
        this.ipv6Count = i2;
    }

    public final int hashCode() {
        // Uses the same three fields that equals compares, so equal instances hash alike.
        return Integer.hashCode(this.ipv6Count) + LogFormat.combine(this.ipv4Count, this.stage.hashCode() * 31, 31);
    }

    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("Discovery(stage=");
        stringBuilder.append(this.stage);
        stringBuilder.append(", ipv4Count=");
        stringBuilder.append(this.ipv4Count);
        stringBuilder.append(", ipv6Count=");
        return LogFormat.finish(stringBuilder, this.ipv6Count, ")");
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Discovery)) {
            return false;
        }
        Discovery discovery = (Discovery) obj;
        // stage is compared by reference, not with equals. The hash still agrees, because the same
        // reference always gives the same hash code.
        if (this.stage != discovery.stage) {
            return false;
        }
        if (this.ipv4Count != discovery.ipv4Count) {
            return false;
        }
        return this.ipv6Count == discovery.ipv6Count;
    }
}
