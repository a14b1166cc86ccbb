package com.evvelin.xcertplay.airplay;

import java.util.List;

/** The complete requests found in a buffer and the bytes left over for the next read. */
public final class ParsedFrame {
    public final List requests;
    public final byte[] remaining;

    public ParsedFrame(List requests, byte[] remaining) {
        this.requests = requests;
        this.remaining = remaining;
    }
}
