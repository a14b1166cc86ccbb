package com.evvelin.xcertplay;

/**
 * Feature sections of the settings pages, each with the key its section is stored under.
 */
public enum FeatureTag {
    ADB("adb");

    public final String key;

    FeatureTag(String key) {
        this.key = key;
    }
}
