package com.evvelin.xcertplay.hud;

import java.util.concurrent.atomic.AtomicBoolean;

/** Follows the cluster's small navigation window over ADB; current is the window found, if any. */
public final class SmallWindowTracker {
    public static final AtomicBoolean running = new AtomicBoolean();
    public static volatile SmallWindowTarget current;
}
