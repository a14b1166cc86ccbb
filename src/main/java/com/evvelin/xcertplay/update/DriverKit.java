package com.evvelin.xcertplay.update;

/**
 * A Wi-Fi driver kit on offer: its name, its version (the release tag) and the release that
 * carries it.
 */
public final class DriverKit {
    public final String name;
    public final String version;
    public final DriverRelease release;

    public DriverKit(String name, String version, DriverRelease release) {
        this.name = name;
        this.version = version;
        this.release = release;
    }
}
