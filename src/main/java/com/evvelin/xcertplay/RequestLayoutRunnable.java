package com.evvelin.xcertplay;

import android.app.AlertDialog;
import android.view.View;

/**
 * Both modes request a layout of view only while dialog is still showing. After dismissal, the run
 * does nothing.
 */
public final class RequestLayoutRunnable implements Runnable {
   public final int mode;
   public final AlertDialog dialog;
   public final View view;

   public RequestLayoutRunnable(AlertDialog dialog, View view, int mode) {
      this.mode = mode;
      this.dialog = dialog;
      this.view = view;
   }

   @Override
   public final void run() {
      switch (this.mode) {
         case 0:
            if (this.dialog.isShowing()) {
               this.view.requestLayout();
            }

            return;
         default:
            if (this.dialog.isShowing()) {
               this.view.requestLayout();
            }

      }
   }
}
