package com.evvelin.xcertplay.transport;

/** What the CH341 answers to one stream packet: status bytes for written bytes, then read data. */
public final class StreamResponseSize {
    public final int statusBytes;
    public final int dataBytes;

    public StreamResponseSize(int statusBytes, int dataBytes) {
        this.statusBytes = statusBytes;
        this.dataBytes = dataBytes;
    }
}
