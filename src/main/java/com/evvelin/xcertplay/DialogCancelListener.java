/*
 * Sends a dialog cancel back to the owning SettingsActivity, with the handler chosen by the mode
 * set at construction. Modes 0, 1 and 3 call handleDialogCancel and mode 2 calls handleFlowCancel.
 * Any other mode first stores config_write as false in the diplay_car_hotspot preferences, then
 * calls handleDialogCancel.
 */
package com.evvelin.xcertplay;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final int mode;
    public final SettingsActivity owner;

    public DialogCancelListener(int mode, SettingsActivity settingsFragment) {
        this.mode = mode;
        this.owner = settingsFragment;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        switch (this.mode) {
            case 0:
                this.owner.handleDialogCancel();
                return;
            case 1:
                this.owner.handleDialogCancel();
                return;
            case 2:
                this.owner.handleFlowCancel();
                return;
            case 3:
                this.owner.handleDialogCancel();
                return;
            default:
                // apply() updates the in-memory preferences at once and writes to disk later, so
                // handleDialogCancel already reads config_write as false.
                this.owner.getSharedPreferences("diplay_car_hotspot", 0).edit().putBoolean("config_write", false).apply();
                this.owner.handleDialogCancel();
                return;
        }
    }
}
