package com.evvelin.xcertplay.airplay;

/** Outcome of checking the iPhone's SRP proof: the session key and our proof when it matched. */
public final class AuthResult {
    public final boolean matched;
    public final byte[] sessionKey;
    public final byte[] serverProof;
    public final AuthVariant variant;

    /** No match. */
    public AuthResult() {
        this(false, null, null, null);
    }

    public AuthResult(boolean matched, byte[] sessionKey, byte[] serverProof, AuthVariant variant) {
        this.matched = matched;
        this.sessionKey = sessionKey;
        this.serverProof = serverProof;
        this.variant = variant;
    }
}
