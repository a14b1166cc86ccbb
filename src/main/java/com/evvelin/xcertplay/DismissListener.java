/*
 * Clears the SettingsActivity's record of a dialog once that dialog is dismissed. Mode 0 nulls
 * currentDialog, and other modes call clearPendingDialog for the pending dialog.
 */
package com.evvelin.xcertplay;

import android.app.AlertDialog;
import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final int mode;
    public final SettingsActivity owner;
    public final AlertDialog dialog;

    public DismissListener(SettingsActivity settingsActivity, AlertDialog alertDialog, int mode) {
        this.mode = mode;
        this.owner = settingsActivity;
        this.dialog = alertDialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        int mode = this.mode;
        AlertDialog alertDialog = this.dialog;
        SettingsActivity settingsActivity = this.owner;
        switch (mode) {
            case 0:
                // The identity check keeps a late dismiss of a replaced dialog from clearing the
                // newer dialog that now holds the field.
                if (settingsActivity.currentDialog == alertDialog) {
                    settingsActivity.currentDialog = null;
                    return;
                }
                return;
            default:
                // Nothing happens unless the dismissed dialog is still the pending one.
                if (settingsActivity.pendingDialog == alertDialog) {
                    settingsActivity.clearPendingDialog();
                    return;
                }
                return;
        }
    }
}
