/*
 * Immutable value wrapping one long timestamp, sentAtNanos. Equality and hash depend only on that
 * field, and toString renders it through LogFormat.wrap between a label and a closing parenthesis.
 */
package com.evvelin.xcertplay.transport;

import unnamed.LogFormat;

public final class Iap2StartSessionSent {
    public final long sentAtNanos;

    public Iap2StartSessionSent(long sentAtNanos) {
        this.sentAtNanos = sentAtNanos;
    }


    public String toString() {
        return LogFormat.wrap(this.sentAtNanos, "Iap2StartSessionSent(sentAtNanos=", ")");
    }


    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Iap2StartSessionSent)) {
            return false;
        } else {
            Iap2StartSessionSent that = (Iap2StartSessionSent) other;
            return this.sentAtNanos == that.sentAtNanos;
        }
    }


    public int hashCode() {
        return Long.hashCode(this.sentAtNanos);
    }
}
