package com.evvelin.xcertplay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

/**
 * Once the usage access dialog shows, its positive button checks the access instead of closing
 * the dialog (ActionClickListener2 kind 5).
 */
public final class UsageAccessShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final TextView statusView;
    public final SettingsActivity activity;

    public UsageAccessShowListener(AlertDialog dialog, TextView statusView, SettingsActivity activity) {
        this.dialog = dialog;
        this.statusView = statusView;
        this.activity = activity;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // -1 is DialogInterface.BUTTON_POSITIVE.
        dialog.getButton(-1).setOnClickListener(new ActionClickListener2(activity, dialog, statusView, 5));
    }
}
