/*
 * Value holding the reason something was skipped, with equality and hash taken from that reason
 * alone.
 */
package com.evvelin.xcertplay.network;

import unnamed.LogFormat;

public final class Skip {

    public final String reason;

    public Skip(String reason) {
        this.reason = reason;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Skip)) {
            return false;
        }
        // reason must be non-null, because equals and hashCode call its methods directly.
        return this.reason.equals(((Skip) obj).reason);
    }

    public final String toString() {
        return LogFormat.concat("Skip(reason=", this.reason, ")");
    }

    public final int hashCode() {
        return this.reason.hashCode();
    }
}
