/*
 * Wraps an iAP command payload as a value whose equality and hash follow the payload bytes, with
 * the session id fixed at 10.
 */
package com.evvelin.xcertplay.transport;

import java.util.Arrays;

import unnamed.LogFormat;

public final class IapCommand {
    private static final int sessionId = 10;
    public final byte[] payload;

    public IapCommand(byte[] payload) {
        this.payload = payload;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof IapCommand
                && Arrays.equals(payload, ((IapCommand)other).payload));
    }

    @Override
    public String toString() {
        return LogFormat.concat(
            "Command(sessionId=10, payload=",
            Arrays.toString(payload),
            ")"
        );
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode gives equal hashes for equal contents and 0 for a null payload, matching
        // the Arrays.equals test in equals.
        return Integer.hashCode(sessionId) * 31 + Arrays.hashCode(payload);
    }
}
