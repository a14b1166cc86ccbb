/*
 * Runs one of two cleanups when a dialog is dismissed, chosen by kind, with owner, payload and
 * callback cast to types that depend on that kind. Kind 0 treats them as an AlertDialog, a
 * BooleanHolder and a Completable: it clears UiHelper.cachedInstance if that still holds this
 * dialog, sets the holder and completes the Completable. Any other kind treats them as a
 * SettingsActivity, a PeriodicTask and a BluetoothStateReceiver: it removes the task, unregisters
 * the receiver and clears the activity's dialog fields.
 */
package com.evvelin.xcertplay;

import android.app.AlertDialog;
import android.content.DialogInterface;

import unnamed.BluetoothStateReceiver;
import unnamed.BooleanHolder;
import unnamed.Completable;

public final class DismissHandler implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object owner;
    public final Object payload;
    public final Object callback;

    public DismissHandler(Object owner, Object payload, Object callback, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.callback = callback;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 0:
                {
                    AlertDialog alertDialog = (AlertDialog) this.owner;
                    BooleanHolder dismissed = (BooleanHolder) this.payload;
                    Completable completion = (Completable) this.callback;
                    SessionTracker lastDialog = UiHelper.cachedInstance;
                    // The cache is cleared only when its first slot is this very dialog, so
                    // dismissing another dialog leaves the cached one in place.
                    if ((lastDialog != null ? (AlertDialog) lastDialog.first : null) == alertDialog) {
                        UiHelper.cachedInstance = null;
                    }
                    dismissed.value = true;
                    completion.complete();
                    return;
                }
            default:
                {
                    SettingsActivity fragment = (SettingsActivity) this.owner;
                    PeriodicTask task = (PeriodicTask) this.payload;
                    BluetoothStateReceiver receiver = (BluetoothStateReceiver) this.callback;
                    fragment.handler.removeCallbacks(task);
                    // A failure to unregister is swallowed so the dialog fields below are still
                    // cleared.
                    try {
                        fragment.unregisterReceiver(receiver);
                    } catch (Throwable t) {}
                    fragment.currentDialog = null;
                    fragment.currentDialogState = null;
                    return;
                }
        }
    }
}
