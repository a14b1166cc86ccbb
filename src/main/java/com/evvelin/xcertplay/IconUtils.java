package com.evvelin.xcertplay;

/**
 * Icon counts used by the charging-plug rows.
 */
public final class IconUtils {
    /** Icons shown before a plug's name: the plug face and its profile. */
    public static final int CC_ICONS = 2;
}
