package com.evvelin.xcertplay.media;

public final class CodecState {
    /**
     * Only watchdogCount is mutable. The retry count and the software permission are fixed at construction.
     */
    public int watchdogCount;
    public final int freshCodecRetries;
    public final boolean softwareFallbackAllowed;

    public CodecState(int freshCodecRetries, boolean softwareFallbackAllowed) {
        this.freshCodecRetries = freshCodecRetries;
        this.softwareFallbackAllowed = softwareFallbackAllowed;
    }
}
