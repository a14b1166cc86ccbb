package com.evvelin.xcertplay.fisker;

import android.content.Context;

import unnamed.Source;

/**
 * Tells the driver something that needs confirming. pendingAction, when set, presents the next
 * prompt (context, message, long) once; otherwise the app's toast shows it.
 */
public final class ConfirmPrompt {
    public static volatile Source pendingAction;

    public static void show(Context context, String message, boolean longDuration) {
        Source action = pendingAction;
        pendingAction = null;
        if (action != null) {
            action.invoke(context, message, longDuration);
        } else {
            FiskerSupport.showToast(context, message, longDuration);
        }
    }
}
