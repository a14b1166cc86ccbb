/*
 * Pairs a millisecond timestamp with a text naming what changed; equality and hash use both
 * fields.
 */
package com.evvelin.xcertplay.fisker;

public final class Change {
    public final long atMillis;
    public final String what;

    public Change(long atMillis, String what) {
        this.atMillis = atMillis;
        this.what = what;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Change)) return false;
        Change o = (Change) other;
        // what must be non-null, since equals and hashCode call its methods. The hash is what's
        // hash plus 31 times the timestamp's Long hash.
        return this.atMillis == o.atMillis && this.what.equals(o.what);
    }

    @Override
    public final int hashCode() {
        return this.what.hashCode() + (Long.hashCode(this.atMillis) * 31);
    }

    @Override
    public final String toString() {
        return "Change(atMillis=" + this.atMillis + ", what=" + this.what + ")";
    }
}
