/*
 * Handles a dialog click in one of two ways, fixed by the kind given at construction. Kind 0
 * stores the clicked index in a ProgressState target; any other kind sends a cancellation message
 * to a UnaryFunction target. A target of the wrong type fails its cast with a ClassCastException
 * when the click arrives.
 */
package com.evvelin.xcertplay;

import android.content.DialogInterface;

import unnamed.ProgressState;
import unnamed.UnaryFunction;

public final class ClickHandler implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            // which is the index of the clicked item, or a negative DialogInterface button
            // constant when a dialog button was pressed.
            case 0:
                // Remember the chosen item.
                ((ProgressState) target).progress = which;
                return;
            default:
                ((UnaryFunction) target).invoke("Reboot Pulse: cancelled");
                return;
        }
    }
}
