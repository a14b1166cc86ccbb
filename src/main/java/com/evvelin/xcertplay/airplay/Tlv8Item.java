/*
 * Pairs an int type tag with a byte-array value, with equality and hashing over both.
 */
package com.evvelin.xcertplay.airplay;

import java.util.Arrays;
import unnamed.q31;


public final class Tlv8Item {
    public final int type;
    public final byte[] value;

    public Tlv8Item(int type, byte[] value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Tlv8Item)) {
            return false;
        }
        Tlv8Item other = (Tlv8Item) obj;
        if (this.type != other.type) {
            return false;
        }
        if (!q31.i(this.value, other.value)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(this.type);
        // For example, type 6 with a null value hashes to 6 * 31 + 0 = 186. Equal byte contents in
        // distinct arrays hash alike.
        return (result * 31) + Arrays.hashCode(this.value);
    }

    @Override
    public final String toString() {
        String valuesString = Arrays.toString(this.value);
        return "Tlv8Item(type=" + this.type + ", value=" + valuesString + ")";
    }
}
