/*
 * Closes the tone player when its dialog is dismissed, so every way of closing the dialog releases
 * it.
 */
package com.evvelin.xcertplay;

import android.content.DialogInterface;

public final class DialogDismissListener2 implements DialogInterface.OnDismissListener {
    public final TonePlayer resource;

    public DialogDismissListener2(TonePlayer tonePlayer) {
        this.resource = tonePlayer;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        this.resource.close();
    }
}
