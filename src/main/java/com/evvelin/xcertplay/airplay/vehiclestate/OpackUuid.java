package com.evvelin.xcertplay.airplay.vehiclestate;

import java.util.Arrays;

/** An OPACK UUID value: its 16 raw bytes. */
public final class OpackUuid {
    public final byte[] bytes;

    public OpackUuid(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof OpackUuid && Arrays.equals(bytes, ((OpackUuid) other).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }

    @Override
    public String toString() {
        return "<uuid>";
    }
}
