package com.evvelin.xcertplay;

import unnamed.EnumList;

/**
 * The CarPlay night mode: follow the system, always day, always night, a time schedule, or the
 * car's ambient light (headlights).
 */
public enum ThemeMode {
    SYSTEM,
    DAY,
    NIGHT,
    SCHEDULE,
    AMBIENT;

    public static final EnumList entries = new EnumList(values());
}
