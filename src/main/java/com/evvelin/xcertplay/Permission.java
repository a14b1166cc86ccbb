/*
 * Two permissions, each carrying a permission name and checked through the matching Settings
 * query: HOTSPOT checks write-settings access and BOOT_LAUNCH checks overlay drawing.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.provider.Settings;

import unnamed.Unreachable;

public enum Permission {
    HOTSPOT("WRITE_SETTINGS"),
    BOOT_LAUNCH("SYSTEM_ALERT_WINDOW");

    public final String permissionName;

    Permission(String name) {
        this.permissionName = name;
    }

    public final boolean isGranted(Context context) {
        switch (this) {
            case HOTSPOT:
                return Settings.System.canWrite(context);
            case BOOT_LAUNCH:
                return Settings.canDrawOverlays(context);
            default:
                Unreachable.noWhenBranchMatched();
                return false;
        }
    }
}
