/*
 * Holds one artwork transfer as an integer id plus its raw bytes, and compares, hashes and prints
 * it by the array's contents rather than the array's identity.
 */
package com.evvelin.xcertplay.transport;

import java.util.Arrays;

public final class ArtworkTransfer {

    public final int artworkId;

    public final byte[] bytes;

    public ArtworkTransfer(int i, byte[] bArr) {
        this.artworkId = i;
        // The array is kept as passed in, not copied, so later writes to it by the caller change
        // what equals and hashCode return.
        this.bytes = bArr;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ArtworkTransfer)) {
            return false;
        }
        ArtworkTransfer artworkTransfer = (ArtworkTransfer) obj;
        return this.artworkId == artworkTransfer.artworkId && Arrays.equals(this.bytes, artworkTransfer.bytes);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.bytes) + (Integer.hashCode(this.artworkId) * 31);
    }

    @Override
    public final String toString() {
        return "Iap2ArtworkTransfer(id=" + this.artworkId + ", bytes=" + Arrays.toString(this.bytes) + ")";
    }
}
