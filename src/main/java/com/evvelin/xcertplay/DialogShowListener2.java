/*
 * Puts a custom positive-button handler on an AlertDialog once it is shown. The mode set by the
 * constructor picks the handler: mode 0 wires a DialogClickListener for a ScreenState, mode 1
 * wires an ActionClickListener2 for a stats TextView. Both handlers get the dialog and the
 * SettingsActivity, so they decide for themselves when the dialog closes.
 */
package com.evvelin.xcertplay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import unnamed.DialogClickListener;
import unnamed.ScreenState;

public final class DialogShowListener2 implements DialogInterface.OnShowListener {
   /**
    * Either 0 or 1, fixed by which constructor ran; onShow casts payload according to it.
    */
   public final int mode;
   public final AlertDialog dialog;
   public final SettingsActivity host;
   public final Object payload;

   public DialogShowListener2(AlertDialog dialog, ScreenState delayed, SettingsActivity preferences) {
      this.mode = 0;
      this.dialog = dialog;
      this.payload = delayed;
      this.host = preferences;
   }

   public DialogShowListener2(AlertDialog dialog, TextView stats, SettingsActivity preferences) {
      this.mode = 1;
      this.dialog = dialog;
      this.host = preferences;
      this.payload = stats;
   }

   // Replaces the positive button's handler so the dialog is not dismissed automatically
   @Override
   public final void onShow(DialogInterface dialogInterface) {
      Object payload = this.payload;
      switch (this.mode) {
         case 0: {
            ScreenState state = (ScreenState) payload;
            AlertDialog dialog = this.dialog;
            // AlertDialog only creates its buttons when shown, which is why the handler is
            // attached in onShow rather than while building.
            View button = dialog.getButton(-1);
            button.setOnClickListener(new DialogClickListener(state, button, this.host, dialog, 2));
            return;
         }
         // Any mode other than 0 treats payload as the TextView.
         default: {
            TextView stats = (TextView) payload;
            AlertDialog dialog = this.dialog;
            dialog.getButton(-1).setOnClickListener(new ActionClickListener2(this.host, dialog, stats, 5));
            return;
         }
      }
   }
}
