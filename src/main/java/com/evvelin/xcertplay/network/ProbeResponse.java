package com.evvelin.xcertplay.network;

import java.io.IOException;

/** How a control connect probe ended: the attempts made, the HTTP status line, or the error. */
public final class ProbeResponse implements ProbeOutcome {
    public final int attempts;
    public final String statusLine;
    public final IOException error;

    public ProbeResponse(int attempts, String statusLine, IOException error) {
        this.attempts = attempts;
        this.statusLine = statusLine;
        this.error = error;
    }
}
