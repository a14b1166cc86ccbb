package com.evvelin.xcertplay;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Process;
import android.provider.Settings;

import java.util.Arrays;
import java.util.List;

import unnamed.EnumList;

/**
 * The permissions the app can grant itself through the head unit's adbd: the USB auto-confirm
 * accessibility service, usage access and drawing over other apps.
 */
public enum PermissionKind {
    ACCESSIBILITY,
    USAGE,
    OVERLAY;

    public static final EnumList ENTRIES = new EnumList(values());

    public final boolean isGranted(Context context) {
        switch (this) {
            case ACCESSIBILITY:
                return ConnectionGate.isAccessibilityServiceEnabled(context);
            case USAGE: {
                AppOpsManager appOps = context.getSystemService(AppOpsManager.class);
                return appOps != null && appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                        context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
            }
            default:
                return Settings.canDrawOverlays(context);
        }
    }

    /** The shell command, as arguments, that grants this permission to packageName. */
    public final List<String> shellArgs(String packageName) {
        switch (this) {
            case ACCESSIBILITY:
                return Arrays.asList("settings", "put", "secure", "enabled_accessibility_services",
                        new ComponentName(packageName, UsbAutoConfirmService.class.getName()).flattenToString());
            case USAGE:
                return Arrays.asList("appops", "set", packageName, "GET_USAGE_STATS", "allow");
            default:
                return Arrays.asList("appops", "set", packageName, "SYSTEM_ALERT_WINDOW", "allow");
        }
    }
}
