/*
 * Wires a dialog's buttons once the dialog is showing, since AlertDialog.getButton returns the
 * buttons only after show. The positive button gets a DialogClickListener2 carrying the input,
 * validator and settings objects, replacing the dialog's built-in click handling. The neutral
 * button resets the field to a default.
 */
package com.evvelin.xcertplay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import unnamed.IntRange;

public final class DialogShowListener implements DialogInterface.OnShowListener {
   public final AlertDialog dialog;
   public final EditText input;
   public final IntRange validator;
   public final SettingsActivity host;
   public final SettingsAction rules;
   public final SettingsAction2 buttons;
   public final SettingValueView state;

   public DialogShowListener(AlertDialog dialog, EditText input, IntRange validator, SettingsActivity host, SettingsAction rules, SettingsAction2 buttons, SettingValueView state) {
      this.dialog = dialog;
      this.input = input;
      this.validator = validator;
      this.host = host;
      this.rules = rules;
      this.buttons = buttons;
      this.state = state;
   }

   @Override
   public final void onShow(DialogInterface dialogInterface) {
      AlertDialog dialog = this.dialog;
      // -1 is DialogInterface.BUTTON_POSITIVE.
      Button positiveButton = dialog.getButton(-1);
      EditText input = this.input;
      positiveButton.setOnClickListener(new DialogClickListener2(input, this.validator, this.host, this.rules, this.buttons, this.state, dialog, 1));
      // -3 is BUTTON_NEUTRAL; TextSetClickListener kind 0 writes "100" into the field and clears
      // its error.
      dialog.getButton(-3).setOnClickListener(new TextSetClickListener(input, 0));
   }
}
