/*
 * Immutable record of a pending start, made of a nullable string, two flags and a millisecond
 * timestamp. Its equality and hash cover all four fields, so two instances built from the same
 * inputs compare and hash alike.
 */
package com.evvelin.xcertplay;

import unnamed.ContentEquality;
import unnamed.LogFormat;

public final class PendingState {

    public final String iphone;
    public final boolean wired;
    public final boolean ultra;
    public final long lastStartMillis;

    public PendingState(long lastStartMillis, String iphone, boolean wired, boolean ultra) {
        this.iphone = iphone;
        this.wired = wired;
        this.ultra = ultra;
        this.lastStartMillis = lastStartMillis;
    }

    /**
     * Builds a new instance that differs only in iphone. The given state is left unchanged,
     * because every field is final.
     */
    public static PendingState copyWithIphone(PendingState state, String iphone) {
        return new PendingState(state.lastStartMillis, iphone, state.wired, state.ultra);
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31 and treats a null iphone as 0.
        // This keeps the hash consistent with equals, which compares the same four fields.
        int result = (iphone == null ? 0 : iphone.hashCode()) * 31;
        result = LogFormat.hashWith(result, 31, wired);
        result = LogFormat.hashWith(result, 31, ultra);
        return result + Long.hashCode(lastStartMillis);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof PendingState)) return false;

        PendingState other = (PendingState) obj;
        if (!(ContentEquality.equal(iphone, other.iphone))) return false;
        if (this.wired != other.wired) return false;
        if (this.ultra != other.ultra) return false;

        return lastStartMillis == other.lastStartMillis;
    }

    @Override
    public final String toString() {
        return "Pending(iphone=" + iphone + ", wired=" + wired
                + ", ultra=" + ultra + ", lastStartMillis=" +
                lastStartMillis + ")";
    }

}
