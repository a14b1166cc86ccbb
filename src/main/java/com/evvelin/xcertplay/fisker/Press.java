package com.evvelin.xcertplay.fisker;

public final class Press {
    public final boolean wanted;

    public final long atMillis;

    /**
     * Takes the time first and the flag second, the reverse of the field order.
     */
    public Press(long j, boolean z) {
        this.wanted = z;
        this.atMillis = j;
    }

    /**
     * Equal only when both the flag and the time match exactly.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Press)) {
            return false;
        }
        Press press = (Press) obj;
        return this.wanted == press.wanted && this.atMillis == press.atMillis;
    }

    public final int hashCode() {
        int hashCode = Boolean.hashCode(this.wanted);
        // Hash is Boolean.hashCode(wanted) * 31 + Long.hashCode(atMillis).
        return Long.hashCode(this.atMillis) + (hashCode * 31);
    }

    public final String toString() {
        return "Press(wanted=" + this.wanted + ", atMillis=" + this.atMillis + ")";
    }
}
