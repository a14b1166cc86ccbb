package com.evvelin.xcertplay.airplay;

import java.util.List;

import unnamed.Collections2;

/**
 * One way of encoding the SRP integers: whether A and B are padded to the modulus length for the
 * scrambler u, for the proof M1, and whether S is padded before it is hashed into the key.
 */
public final class AuthVariant {
    public static final AuthVariant DEFAULT = new AuthVariant(true, false, false);
    /** DEFAULT first, then the other seven encodings. */
    public static final List ALL = Collections2.listOf(new AuthVariant[]{DEFAULT,
            new AuthVariant(false, false, false), new AuthVariant(true, true, false), new AuthVariant(false, true, false),
            new AuthVariant(true, false, true), new AuthVariant(false, false, true), new AuthVariant(true, true, true),
            new AuthVariant(false, true, true)});

    public final boolean padScrambler;
    public final boolean padProof;
    public final boolean padSecret;

    public AuthVariant(boolean padScrambler, boolean padProof, boolean padSecret) {
        this.padScrambler = padScrambler;
        this.padProof = padProof;
        this.padSecret = padSecret;
    }

    @Override
    public String toString() {
        return "AuthVariant(padScrambler=" + padScrambler + ", padProof=" + padProof + ", padSecret=" + padSecret + ")";
    }
}
