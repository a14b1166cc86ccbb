/*
 * Maps PermissionKind ordinals to case numbers 1 to 3 for USAGE, OVERLAY and ACCESSIBILITY; any
 * other kind keeps 0, and a constant missing at run time is skipped.
 */
package com.evvelin.xcertplay;

public abstract class PermissionTypeMap {
    public static final int[] $SwitchMap$com$evvelin$xcertplay$PermissionType;

    static {
        int[] map = new int[PermissionKind.values().length];
        try {
            map[PermissionKind.USAGE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[PermissionKind.OVERLAY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[PermissionKind.ACCESSIBILITY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$PermissionType = map;
    }
}
