package com.evvelin.xcertplay.media;

/** The PCM buffer an audio track is built with. */
public final class BufferConfig {
    public final int bufferSizeBytes;

    public BufferConfig(int bufferSizeBytes) {
        this.bufferSizeBytes = bufferSizeBytes;
    }
}
