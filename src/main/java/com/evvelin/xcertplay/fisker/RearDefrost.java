/*
 * ConnectionState holding one on/off flag, equal and hashed by that flag; toString gives
 * RearDefrost(on=true) or RearDefrost(on=false).
 */
package com.evvelin.xcertplay.fisker;

public final class RearDefrost extends ConnectionState {
    public final boolean on;

    public RearDefrost(boolean z) {
        this.on = z;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RearDefrost)) {
            return false;
        }
        return this.on == ((RearDefrost) obj).on;
    }

    public final int hashCode() {
        return Boolean.hashCode(this.on);
    }

    public final String toString() {
        return "RearDefrost(on=" + this.on + ")";
    }
}
