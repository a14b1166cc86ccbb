package com.evvelin.xcertplay.fisker;

/** A frame whose bytes offset to end (exclusive) are logged when they change. */
public final class WatchedMessage {
    public final Bus bus;
    public final int id;
    public final int offset;
    public final int end;

    public WatchedMessage(Bus bus, int id, int offset, int end) {
        this.bus = bus;
        this.id = id;
        this.offset = offset;
        this.end = end;
    }
}
