/*
 * Four reuse choices, each carrying a fixed string in value that differs from the constant's name.
 */
package com.evvelin.xcertplay.orchestration;

public enum ReuseMode {
    USE("reuse-descriptors"),
    USE_WITHOUT_APPLE_ETHERNET("reuse-without-apple-ethernet"),
    REQUEST_TRANSITION("request-transition"),
    REJECT("reject-missing-configuration");

    public final String value;

    ReuseMode(String value) {
        this.value = value;
    }

    public static final ReuseModeCompanion Companion = new ReuseModeCompanion();
}
