/*
 * Holds one received query with its raw frame, port and payload, so it can be answered later with
 * the same arguments answerQuery takes.
 */
package com.evvelin.xcertplay.network;

public final class QueuedPacket {
    public final byte[] frame;
    public final int port;
    public final byte[] payload;
    public final AskRequest query;

    public QueuedPacket(byte[] frame, int port, byte[] payload, AskRequest query) {
        this.frame = frame;
        this.port = port;
        this.payload = payload;
        this.query = query;
    }
}
