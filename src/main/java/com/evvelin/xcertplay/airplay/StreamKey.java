package com.evvelin.xcertplay.airplay;

/** One stream of one session, as AirPlayMedia keys its readers and audio sessions. */
public final class StreamKey {
    public final AirPlaySession2 session;
    public final int type;

    public StreamKey(AirPlaySession2 session, int type) {
        this.session = session;
        this.type = type;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof StreamKey && session == ((StreamKey) other).session && type == ((StreamKey) other).type;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(session) * 31 + type;
    }

    @Override
    public String toString() {
        return "StreamKey(session=" + session.generation + ", type=" + type + ")";
    }
}
