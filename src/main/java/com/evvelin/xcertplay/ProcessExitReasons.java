/*
 * Fetches up to three recent exit records for the package; pid 0 covers all its processes.
 */
package com.evvelin.xcertplay;

import android.app.ActivityManager;

import java.util.List;

public abstract class ProcessExitReasons {
    public static List getExitReasons(ActivityManager am, String pkg) {
        List reasons = am.getHistoricalProcessExitReasons(pkg, 0, 3);
        return reasons;
    }
}
