/*
 * Defers dialog work until a view joins a window: on attach it posts an AlertDialogRunnable, built
 * from the stored owner, dialog and extra value with mode 1, to the view's message queue.
 * Detaching only checks the view for null.
 */
package com.evvelin.xcertplay;

import android.app.AlertDialog;
import android.view.View;

import unnamed.DialogHost;

public final class DialogAttachListener implements View.OnAttachStateChangeListener {
    public final Object owner;
    public final AlertDialog dialog;
    public final Integer extra;

    public DialogAttachListener(final Object owner, final AlertDialog dialog, final Integer extra) {
        this.owner = owner;
        this.dialog = dialog;
        this.extra = extra;
    }

    @Override
    public final void onViewAttachedToWindow(final View view) {
        view.getClass();
        // Posting runs the runnable on a later pass of the view's thread instead of inside the
        // attach callback.
        view.post((Runnable)new AlertDialogRunnable(this.owner, this.dialog, this.extra, 1));
    }

    @Override
    public final void onViewDetachedFromWindow(final View view) {
        view.getClass();
    }
}
