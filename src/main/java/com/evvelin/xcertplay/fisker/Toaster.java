package com.evvelin.xcertplay.fisker;

import android.content.Context;

import unnamed.Task;

/** Shows a message as the app's toast; callback runs once after the next toast. */
public final class Toaster {
    public static volatile Task callback;

    public static void show(Context context, String message, boolean longDuration) {
        FiskerSupport.showToast(context, message, longDuration);
        Task after = callback;
        callback = null;
        if (after != null) {
            after.invoke();
        }
    }
}
