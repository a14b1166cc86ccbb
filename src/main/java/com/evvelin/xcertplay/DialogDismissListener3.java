/*
 * Runs when a settings dialog closes. It detaches the crop overlay's rectangle callback, and
 * releases the shared safe-area state in AdbClusterController if this dialog's owner still holds
 * it. It also forgets the dialog in SettingsActivity if it is still the current one.
 */
package com.evvelin.xcertplay;

import android.app.Dialog;
import android.content.DialogInterface;

public final class DialogDismissListener3 implements DialogInterface.OnDismissListener {
   public final CropOverlayView callback;
   public final Object owner;
   public final SettingsActivity fragment;
   public final Dialog dialog;

   public DialogDismissListener3(CropOverlayView callback, Object owner, SettingsActivity fragment, Dialog dialog) {
      this.callback = callback;
      this.owner = owner;
      this.fragment = fragment;
      this.dialog = dialog;
   }

   @Override
   public final void onDismiss(DialogInterface dialogInterface) {
      // Cleared first, so no rectangle-change handler stays attached to the overlay after the
      // dialog is gone.
      this.callback.setOnRectChanged(null);
      // Clear the cluster state only if this dialog still owns it
      if (AdbClusterController.safeAreaOwner == this.owner) {
         AdbClusterController.safeAreaOwner = null;
         AdbClusterController.fallbackHostRef.clear();
         AdbClusterController.safeAreaValue = null;
         // The cluster screen is redrawn only when the reference still yields an activity.
         AdbClusterActivity clusterActivity = AdbClusterController.hudActivityRef.get();
         if (clusterActivity != null) {
            clusterActivity.updateClusterView();
         }

         // With no CarPlay host left either, the whole HUD state is reset too.
         if (AdbClusterController.carPlayHost == null) {
            AdbClusterController.resetHudState();
         }
      }

      SettingsActivity fragment = this.fragment;
      // Compared by identity, so a newer dialog opened in the meantime stays registered.
      if (fragment.currentDialog == this.dialog) {
         fragment.currentDialog = null;
      }
   }
}
