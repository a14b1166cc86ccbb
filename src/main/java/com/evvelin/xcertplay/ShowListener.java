/*
 * Finishes setting up a credentials dialog once it is on screen. It lets the window resize around
 * the soft keyboard and replaces the click handlers of the neutral and positive buttons.
 * AlertDialog's own button handling dismisses the dialog on any click, and listeners set here on
 * the shown buttons take over from it. The dialog then stays open unless ActionClickListener2 or
 * ConnectDialogClickListener closes it. AlertDialog.getButton returns buttons only after the
 * dialog is shown, which is why this runs in onShow.
 */
package com.evvelin.xcertplay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import unnamed.CredentialsCallback;
import unnamed.ScreenState;

public final class ShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final EditText nameField;
    public final EditText valueField;
    public final SettingsActivity owner;
    public final boolean flag;
    public final TextView label;
    public final ScreenState host;
    public final EditText extraField;
    public final CredentialsCallback callback;

    public ShowListener(CredentialsCallback callback, ScreenState host, AlertDialog dialog, EditText nameField, EditText valueField, EditText extraField, TextView label, SettingsActivity owner, boolean flag) {
        this.dialog = dialog;
        this.nameField = nameField;
        this.valueField = valueField;
        this.owner = owner;
        this.flag = flag;
        this.label = label;
        this.host = host;
        this.extraField = extraField;
        this.callback = callback;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        AlertDialog alertDialog = this.dialog;
        Window window = alertDialog.getWindow();
        // getWindow can return null, in which case the keyboard mode is left unchanged.
        if (window != null) {
            // SOFT_INPUT_ADJUST_RESIZE
            window.setSoftInputMode(16);
        }
        // -3 is the neutral button; its handler gets only the name and value fields.
        alertDialog.getButton(-3).setOnClickListener(new ActionClickListener2(this.nameField, this.valueField, this.owner));
        // -1 is the positive button; its handler gets every field, the label, the host state and
        // the flag.
        alertDialog.getButton(-1).setOnClickListener(new ConnectDialogClickListener(this.callback, this.host, alertDialog, this.valueField, this.nameField, this.extraField, this.label, this.owner, this.flag));
    }
}
