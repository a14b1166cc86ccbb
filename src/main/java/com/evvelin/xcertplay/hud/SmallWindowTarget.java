package com.evvelin.xcertplay.hud;

/** The cluster small-window activity found over ADB. */
public final class SmallWindowTarget {
    public final String name;

    public SmallWindowTarget(String name) {
        this.name = name;
    }
}
