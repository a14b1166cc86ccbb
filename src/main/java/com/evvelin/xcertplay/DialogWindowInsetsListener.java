/*
 * Hides the system bars of a dialog's window when the dialog is shown, and sets bar icon contrast
 * from the app palette. onShow wraps the window's decor view and picks one InsetsController
 * implementation by API level. It then calls hideSystemBars, followed by setLightBars with the
 * palette flag looked up from the dialog's context.
 */
package com.evvelin.xcertplay;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Window;

import unnamed.DecorViewWrapper;
import unnamed.InsetsController;
import unnamed.Api26InsetsController;
import unnamed.Api30InsetsController;
import unnamed.Api35InsetsController;
import unnamed.LegacyInsetsController;

public final class DialogWindowInsetsListener implements DialogInterface.OnShowListener {
    public final Window window;
    public final Dialog dialog;

    public DialogWindowInsetsListener(Window window, Dialog dialog) {
        this.window = window;
        this.dialog = dialog;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        InsetsController insetsController;
        Window window = this.window;
        Dialog dialog = this.dialog;
        DecorViewWrapper decorViewWrapper = new DecorViewWrapper(window.getDecorView());
        // The thresholds are checked from newest to oldest, so the first match wins; for example,
        // API 31 gets the API 30 controller and API 29 gets the API 26 one.
        if (Build.VERSION.SDK_INT >= 35) {
            insetsController = new Api35InsetsController(window, decorViewWrapper);
        } else if (Build.VERSION.SDK_INT >= 30) {
            insetsController = new Api30InsetsController(window, decorViewWrapper);
        } else if (Build.VERSION.SDK_INT >= 26) {
            insetsController = new Api26InsetsController(window, decorViewWrapper);
        } else {
            insetsController = new LegacyInsetsController(window, decorViewWrapper);
        }
        insetsController.hideSystemBars();
        // The palette is resolved from the dialog's own context, so the icon contrast follows that
        // context's palette.
        insetsController.setLightBars(ActivityHolder.palette(dialog.getContext()).systemBarIconsAreDark);
    }
}
