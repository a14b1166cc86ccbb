package com.evvelin.xcertplay.media;

/** One open audio output of the sink; attenuationDb lowers music while a navigation prompt speaks. */
public final class AudioStream {
    public final StreamType channel;
    public volatile int attenuationDb;

    public AudioStream(StreamType channel, int attenuationDb) {
        this.channel = channel;
        this.attenuationDb = attenuationDb;
    }
}
