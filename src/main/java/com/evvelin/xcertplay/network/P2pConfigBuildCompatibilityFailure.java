package com.evvelin.xcertplay.network;

import java.io.IOException;

/** The framework cannot build a custom Wi-Fi Direct configuration (Android 10 builder gap). */
public final class P2pConfigBuildCompatibilityFailure extends IOException {
    public P2pConfigBuildCompatibilityFailure(String message, NoSuchMethodError cause) {
        super(message, cause);
    }
}
