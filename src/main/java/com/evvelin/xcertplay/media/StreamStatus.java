package com.evvelin.xcertplay.media;

/** The live audio streams of the stream cache: whether any plays, the lowest stream type of them, and whether any is priority voice. */
public final class StreamStatus {
    public final boolean active;
    public final Integer streamType;
    public final boolean priorityVoice;

    public StreamStatus(boolean active, Integer streamType, boolean priorityVoice) {
        this.active = active;
        this.streamType = streamType;
        this.priorityVoice = priorityVoice;
    }
}
