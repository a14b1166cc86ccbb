package com.evvelin.xcertplay;

import unnamed.EnumList;

/**
 * The app's own appearance, stored as key under "app_appearance": dark, light, or following the
 * system.
 */
public enum Appearance {
    DARK("dark"),
    LIGHT("light"),
    AUTO("auto");

    public static final EnumList entries = new EnumList(values());

    public final String key;

    Appearance(String key) {
        this.key = key;
    }
}
