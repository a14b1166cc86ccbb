/*
 * Thin static wrappers over Android framework calls: a non-throwing check of the fine-location app
 * op, starting a session service in the foreground, and letting a popup lay out in screen
 * coordinates.
 */
package com.evvelin.xcertplay;

import android.app.AppOpsManager;
import android.app.Notification;
import android.widget.PopupWindow;

public abstract class CompatUtils {
    public static int checkFineLocationOp(AppOpsManager appOpsManager, int uid, String packageName) {
        return appOpsManager.unsafeCheckOpNoThrow("android:fine_location", uid, packageName);
    }

    public static void startForegroundCompat(DiPlaySessionService service, Notification notification, int foregroundServiceType) {
        // Notification id 1 is fixed, so every call targets the same foreground notification.
        service.startForeground(1, notification, foregroundServiceType);
    }

    public static void allowLayoutInScreen(PopupWindow popupWindow) {
        popupWindow.setIsLaidOutInScreen(true);
    }
}
