package com.evvelin.xcertplay.airplay;

/** What decrypting a buffer of chunks gave, and the bytes of an incomplete chunk after them. */
public final class Chunk {
    public final byte[] decrypted;
    public final byte[] remainder;

    public Chunk(byte[] decrypted, byte[] remainder) {
        this.decrypted = decrypted;
        this.remainder = remainder;
    }
}
