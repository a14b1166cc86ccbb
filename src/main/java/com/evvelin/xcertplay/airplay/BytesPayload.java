/*
 * Payload variant carrying one byte array, kept as the same reference it was given.
 */
package com.evvelin.xcertplay.airplay;

public final class BytesPayload extends Payload {
    public final byte[] bytes;

    public BytesPayload(byte[] bytes) {
        this.bytes = bytes;
    }
}
