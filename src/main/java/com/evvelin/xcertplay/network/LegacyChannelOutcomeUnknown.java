package com.evvelin.xcertplay.network;

import java.io.IOException;

/** The legacy Wi-Fi Direct channel call gave no answer, so whether a channel is pinned is unknown. */
public final class LegacyChannelOutcomeUnknown extends IOException {
    public LegacyChannelOutcomeUnknown(String message, Throwable cause) {
        super(message, cause);
    }
}
