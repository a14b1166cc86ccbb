/*
 * Holds one message parameter as a 16-bit id and a private copy of its payload, both checked on
 * construction. getPayload and its two aliases hand out fresh copies, and equality and hashing
 * follow id and payload content.
 */
package com.evvelin.xcertplay.iap2.wire;

import unnamed.Logger;
import unnamed.StringsKt;

public final class Iap2Parameter {
    public final int id;
    public final byte[] payload;

    public Iap2Parameter(int id, byte[] payload) {
        if (id < 0 || id >= 0x10000) {
            Logger.fail("CSM parameter id must fit in u16");
            throw null;
        }
        // 0xFFFB is 65531, four below the largest 16-bit value 65535.
        if (payload.length > 0xFFFB) {
            Logger.fail("CSM parameter payload exceeds 65531 bytes");
            throw null;
        }
        this.id = id;
        this.payload = java.util.Arrays.copyOf(payload, payload.length);
    }

    /**
     * Each call returns a new array, so edits to it leave the stored payload unchanged.
     */
    public byte[] getPayload() {
        return java.util.Arrays.copyOf(payload, payload.length);
    }

    public byte[] data() {
        return getPayload();
    }

    public byte[] bytes() {
        return getPayload();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Iap2Parameter p && id == p.id && java.util.Arrays.equals(payload, p.payload);
    }

    @Override
    public int hashCode() {
        return id * 31 + java.util.Arrays.hashCode(payload);
    }

    @Override
    public String toString() {
        StringsKt.checkRadix(16);
        String hex = Integer.toString(id, 16);
        return "Iap2Parameter(id=0x" + StringsKt.padStart(4, hex) + ", payload=" + payload.length + " bytes)";
    }
}
