package com.evvelin.xcertplay.media;

import com.evvelin.xcertplay.airplay.VideoCodec;

/** A recovery step a video decoder took: waiting for a keyframe, a new codec (attempt of 2), software, or holding. */
public final class DecoderEvent {
    public final DecoderRecoveryState state;
    public final VideoCodec codec;
    public final boolean flag;
    public final int attempt;

    public DecoderEvent(DecoderRecoveryState state, VideoCodec codec, boolean flag, int attempt) {
        this.state = state;
        this.codec = codec;
        this.flag = flag;
        this.attempt = attempt;
    }

    @Override
    public final String toString() {
        return "DecoderEvent(state=" + state + ", codec=" + codec + ", flag=" + flag + ", attempt=" + attempt + ")";
    }
}
