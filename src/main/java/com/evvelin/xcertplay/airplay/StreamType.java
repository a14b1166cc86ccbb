package com.evvelin.xcertplay.airplay;

/** An audio stream of a session as the media pipeline keys it: RTP payload type and audio type. */
public final class StreamType {
    public final int payloadType;
    public final String audioType;

    public StreamType(int payloadType, String audioType) {
        this.payloadType = payloadType;
        this.audioType = audioType;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof StreamType && payloadType == ((StreamType) other).payloadType
                && audioType.equals(((StreamType) other).audioType);
    }

    @Override
    public int hashCode() {
        return payloadType * 31 + audioType.hashCode();
    }

    @Override
    public String toString() {
        return "StreamType(payloadType=" + payloadType + ", audioType=" + audioType + ")";
    }
}
