package com.evvelin.xcertplay.network;

import java.io.IOException;

/** The Wi-Fi Direct group could not be created on the channel the user asked for. */
public final class P2pChannelUnavailableException extends IOException {
    public final int channel;

    public P2pChannelUnavailableException(int channel, Throwable cause, String message) {
        super(message, cause);
        this.channel = channel;
    }
}
