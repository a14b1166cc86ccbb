package com.evvelin.xcertplay;

import unnamed.EnumList;

/**
 * The instrument cluster's contrast: as the cluster theme has it, light or dark. Stored by name
 * under "diplay_cluster_layout"/"contrast".
 */
public enum ThemeMode2 {
    DEFAULT,
    LIGHT,
    DARK;

    public static final EnumList entries = new EnumList(values());
}
