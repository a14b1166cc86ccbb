package com.evvelin.xcertplay;

import android.content.Context;

/**
 * Hiding the centre map card while another app is in front: it needs usage access to see which
 * app is in front.
 */
public final class CenterMapAutoHide {
    public static boolean isActive(Context context) {
        return PermissionKind.USAGE.isGranted(context);
    }
}
