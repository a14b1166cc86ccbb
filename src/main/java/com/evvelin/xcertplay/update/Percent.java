/*
 * Holds an integer percentage with value equality: two Percent objects are equal exactly when
 * their values match, and the hash comes from the value alone.
 */
package com.evvelin.xcertplay.update;

import com.evvelin.xcertplay.transport.TransportUtils;

import unnamed.LogFormat;

public final class Percent extends TransportUtils {
    public final int value;

    public Percent(final int value) {
        super();
        this.value = value;
    }

    @Override
    public final String toString() {
        return LogFormat.wrap(this.value, "Percent(value=", ")");
    }

    @Override
    public final boolean equals(final Object other) {
        if (this != other) {
            if (other instanceof Percent) {
                if (this.value == ((Percent) other).value) {
                    return true;
                }
                return false;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the value itself, so Percent(42) hashes to 42.
        return Integer.hashCode(this.value);
    }
}
