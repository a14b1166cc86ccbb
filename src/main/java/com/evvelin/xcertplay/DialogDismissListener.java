/*
 * Dismiss listener whose kind selects one of two cleanups: kind 0 clears the host activity's
 * cluster renderer, and any other kind clears the Wi-Fi driver installer's dialog and then runs a
 * follow-up task.
 */
package com.evvelin.xcertplay;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.evvelin.xcertplay.hud.HudManager;

import unnamed.MultiActionTask;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object owner;
    public final Object target;

    public DialogDismissListener(int kind, Object owner, Object target) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0: {
                CarPlayHostActivity carPlayHostActivity = (CarPlayHostActivity) this.owner;
                ClusterPresentation clusterPresentation = (ClusterPresentation) this.target;
                // Acts only when the dismissed presentation is still the current renderer, so
                // dismissing one that was already replaced leaves the newer renderer alone.
                if (carPlayHostActivity.carPlayRenderer == clusterPresentation) {
                    carPlayHostActivity.carPlayRenderer = null;
                    HudManager.setSuppressed(false);
                    carPlayHostActivity.updateSurfaceState();
                }
                break;
            }
            default: {
                AlertDialog alertDialog = (AlertDialog) this.owner;
                MultiActionTask multiActionTask = (MultiActionTask) this.target;
                // The static dialog and pending task are cleared only if they still belong to this
                // dialog, but the task below runs in either case.
                if (WifiDriverInstaller.dialog == alertDialog) {
                    WifiDriverInstaller.dialog = null;
                    WifiDriverInstaller.pendingTask = null;
                }
                multiActionTask.run();
                break;
            }
        }
    }
}
