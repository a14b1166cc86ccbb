/*
 * Dialog show listener that passes its stored ScreenState to UiHelper.dismissCallback as soon as
 * the dialog appears.
 */
package com.evvelin.xcertplay;

import android.content.DialogInterface;

import unnamed.ScreenState;

public final class DialogShowListener5 implements DialogInterface.OnShowListener {
    public final ScreenState target;

    public DialogShowListener5(ScreenState target) {
        this.target = target;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        UiHelper.dismissCallback(this.target);
    }
}
