package com.evvelin.xcertplay.media;

import java.util.List;

/** The platform's own Opus encoder for a sample rate, tried before the FallbackConnection. */
public final class ProbeConnection implements AutoCloseable {
    public final FallbackConnection encoder;

    public ProbeConnection(int sampleRate) {
        this.encoder = new FallbackConnection(sampleRate, null, true);
    }

    public final boolean isReady() {
        return this.encoder.initialize();
    }

    public final List<byte[]> encode(byte[] pcm) {
        return this.encoder.encode(pcm);
    }

    @Override
    public final void close() {
        this.encoder.close();
    }
}
