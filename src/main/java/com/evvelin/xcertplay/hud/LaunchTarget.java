package com.evvelin.xcertplay.hud;

import unnamed.EnumList;

/** How the OEM cluster map is held off while CarPlay shows its own: not at all, by component or by package. */
public enum LaunchTarget {
    OFF,
    COMPONENT,
    PACKAGE;

    public static final EnumList entries = new EnumList(values());
}
