package com.evvelin.xcertplay.airplay;

/** The control connection's keys from pair-verify: what we write with and what we read with. */
public final class ControlKeys {
    public final byte[] writeKey;
    public final byte[] readKey;

    public ControlKeys(byte[] writeKey, byte[] readKey) {
        this.writeKey = writeKey;
        this.readKey = readKey;
    }
}
