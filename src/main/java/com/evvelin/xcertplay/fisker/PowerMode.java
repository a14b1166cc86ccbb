/*
 * ConnectionState holding a single int mode; two instances are equal exactly when their modes
 * match, and the hash is Integer.hashCode of the mode.
 */
package com.evvelin.xcertplay.fisker;

import unnamed.LogFormat;

public final class PowerMode extends ConnectionState {
    public final int mode;

    public PowerMode(int i) {
        this.mode = i;
    }

    public final String toString() {
        return LogFormat.wrapInt(this.mode, "PowerMode(mode=", ")");
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PowerMode)) {
            return false;
        }
        return this.mode == ((PowerMode) obj).mode;
    }

    public final int hashCode() {
        return Integer.hashCode(this.mode);
    }
}
