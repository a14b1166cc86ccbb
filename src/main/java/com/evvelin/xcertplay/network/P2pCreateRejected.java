package com.evvelin.xcertplay.network;

import java.io.IOException;

/**
 * A Wi-Fi Direct group creation that was refused: code is the WifiP2pManager failure reason, or -1
 * when the request was refused here before reaching the framework; replyMs is how long the
 * framework took to answer.
 */
public final class P2pCreateRejected extends IOException {
    public final int code;
    public final Long replyMs;

    public P2pCreateRejected(int code, String message, Long replyMs) {
        super(message);
        this.code = code;
        this.replyMs = replyMs;
    }

    public P2pCreateRejected(String message) {
        this(-1, message, null);
    }
}
