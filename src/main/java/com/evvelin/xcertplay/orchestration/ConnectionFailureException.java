/*
 * Checked IOException that tags a failure with the ConnectionPhase passed in, throwing
 * NullPointerException when that phase is null.
 */
package com.evvelin.xcertplay.orchestration;

import java.io.IOException;

public class ConnectionFailureException extends IOException {

    public final ConnectionPhase cause;

    public ConnectionFailureException(ConnectionPhase cause, String str, Throwable th) {
        super(str, th);
        cause.getClass();
        this.cause = cause;
    }
}
