package com.evvelin.xcertplay.airplay;

import java.util.List;

import unnamed.es;

public abstract class PairingPaths {
    /**
     * Fixed request paths, kept in the order listed.
     */
    public static final List paths = es.Q(new String[] { "/info", "/pair-setup", "/pair-verify", "/auth-setup" });
}
