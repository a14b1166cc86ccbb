/*
 * Picks an icon for each SettingsPage constant with an exhaustive switch that has one case per
 * page. Each case returns the IconId category that shares its constant's name, for example AUDIO
 * to CATEGORY_AUDIO.
 */
package com.evvelin.xcertplay;

import unnamed.Unreachable;

/**
 * Translates a settings page into its category icon.
 */
public final class ScreenCategoryMapper {

    public static IconId toCategory(SettingsPage page) {
        // Fails with NullPointerException on a null page before the switch runs.
        page.getClass();
        switch (page) {
            case OVERVIEW:
                return IconId.CATEGORY_OVERVIEW;
            case CONNECTION:
                return IconId.CATEGORY_CONNECTION;
            case DISPLAY:
                return IconId.CATEGORY_DISPLAY;
            case AUDIO:
                return IconId.CATEGORY_AUDIO;
            case NAVIGATION:
                return IconId.CATEGORY_NAVIGATION;
            case VEHICLE:
                return IconId.CATEGORY_VEHICLE;
            case ULTRA:
                return IconId.CATEGORY_ULTRA;
            case PERMISSIONS:
                return IconId.CATEGORY_PERMISSIONS;
            case ABOUT:
                return IconId.CATEGORY_ABOUT;
            case DIAGNOSTICS:
                return IconId.CATEGORY_DIAGNOSTICS;
            case ADVANCED:
                return IconId.CATEGORY_ADVANCED;
            default:
                // Reached only by a SettingsPage constant that has no case above. The null return
                // exists so the method compiles after this call.
                Unreachable.noWhenBranchMatched();
                return null;
        }
    }
}
