package com.evvelin.xcertplay.fisker;

import android.content.Context;

/** Shows a notice as the app's toast, above the climate bar. */
public final class FiskerNotices {
    public static void show(Context context, String message, boolean longDuration) {
        FiskerSupport.showToast(context, message, longDuration);
    }
}
