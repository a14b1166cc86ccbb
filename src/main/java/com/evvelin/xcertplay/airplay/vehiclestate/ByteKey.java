/*
 * Wraps a byte array so that equality and hashing follow its contents, as map keys need. The array
 * is held as given, so it must not change while it is used as a key.
 */
package com.evvelin.xcertplay.airplay.vehiclestate;

import java.util.Arrays;

public final class ByteKey {

    public final byte[] bytes;

    public ByteKey(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ByteKey)) {
            return false;
        } else {
            return Arrays.equals(((ByteKey) other).bytes, this.bytes);
        }
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(this.bytes);
    }
}
