package com.evvelin.xcertplay.transport;

import unnamed.h72;

public abstract class ErrorPatterns {
    /**
     * Matches EACCES or EPERM only as whole words, not inside longer tokens.
     */
    public static final h72 accessDeniedPattern = new h72("\\bE(ACCES|PERM)\\b");
}
