/*
 * An immutable pairing of a value with the long time atMillis, with equality and hashing over both
 * fields.
 */
package com.evvelin.xcertplay.fisker;

import unnamed.ContentEquality;

public final class Timed {
    public final Object value;
    public final long atMillis;

    /**
     * The time comes first and the value second, which is the reverse of the field order.
     */
    public Timed(long j, Object obj) {
        this.value = obj;
        this.atMillis = j;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Timed)) {
            return false;
        }
        Timed timed = (Timed) obj;
        return ContentEquality.areEqual(this.value, timed.value) && this.atMillis == timed.atMillis;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        Object obj = this.value;
        // Computes value hash × 31 + hash of atMillis; a null value contributes 0.
        return Long.hashCode(this.atMillis) + ((obj == null ? 0 : obj.hashCode()) * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Timed(value=" + this.value + ", atMillis=" + this.atMillis + ")";
    }
}
