/*
 * Constant list of four request paths: info, pair-setup, pair-verify and auth-setup.
 */
package com.evvelin.xcertplay.airplay;

import java.util.List;

import unnamed.Collections2;

public abstract class PairingPaths {
    public static final List paths = Collections2.listOf(new String[] { "/info", "/pair-setup", "/pair-verify", "/auth-setup" });
}
