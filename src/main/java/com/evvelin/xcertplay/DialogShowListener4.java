/*
 * Installs click handlers on the dialog's positive and neutral buttons once the dialog is shown.
 * The positive button gets a DialogClickListener built from the stored range, input, store, saver,
 * callback, activity and title; the neutral button gets a TextSetClickListener on the input.
 */
package com.evvelin.xcertplay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import unnamed.IntRange;

public final class DialogShowListener4 implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final EditText input;
    public final IntRange range;
    public final SettingsActivity activity;
    public final SettingsAction saver;
    public final SettingToggleListener store;
    public final DisclosureButton callback;
    public final String title;

    public DialogShowListener4(IntRange range, AlertDialog dialog, EditText input, SettingToggleListener store, SettingsAction saver, DisclosureButton callback, SettingsActivity activity, String title) {
        this.dialog = dialog;
        this.input = input;
        this.range = range;
        this.activity = activity;
        this.saver = saver;
        this.store = store;
        this.callback = callback;
        this.title = title;
    }

    @Override
    public final void onShow(DialogInterface d) {
        // Buttons exist only after the dialog is shown, and a listener set on the button view
        // replaces the default handling, so a click no longer dismisses the dialog by itself.
        AlertDialog dialog = this.dialog;
        EditText input = this.input;
        // -1 is DialogInterface.BUTTON_POSITIVE, -3 is BUTTON_NEUTRAL
        dialog.getButton(-1).setOnClickListener(new DialogClickListener(this.range, dialog, input, this.store, this.saver, this.callback, this.activity, this.title));
        dialog.getButton(-3).setOnClickListener(new TextSetClickListener(input, 2));
    }
}
