/*
 * Wraps a call to ColorSchemes.applyResult with a host object, an alert dialog and an integer
 * result, so the call can be posted to a queue and run later. Both switch branches make the same
 * call, so the case index does not change what happens.
 */
package com.evvelin.xcertplay;

import android.app.AlertDialog;

import unnamed.DialogHost;

public final class AlertDialogRunnable implements Runnable {

    public final Object host;
    public final AlertDialog dialog;
    public final Integer result;
    /**
     * Read only by run to pick a branch, and any value, 0 or not, leads to the same applyResult
     * call.
     */
    public final int caseIndex;

    public AlertDialogRunnable(Object dialogHost, AlertDialog alertDialog, Integer result, int caseIndex) {
        this.caseIndex = caseIndex;
        this.host = dialogHost;
        this.dialog = alertDialog;
        this.result = result;
    }

    @Override
    public final void run() {
        int caseIndex = this.caseIndex;
        Integer result = this.result;
        AlertDialog dialog = this.dialog;
        Object host = this.host;
        switch (caseIndex) {
            case 0: {
                ColorSchemes.applyResult(host, dialog, result);
                return;
            }
            default: {
                ColorSchemes.applyResult(host, dialog, result);
                return;
            }
        }
    }
}
