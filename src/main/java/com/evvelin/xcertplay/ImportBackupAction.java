/*
 * Task that passes a backup import step to activity.runOnUi and returns Unit. The modes are
 * swapped on the way: mode 0 queues a DelayedAction with mode 1, and every other mode queues one
 * with mode 0.
 */
package com.evvelin.xcertplay;

import com.evvelin.xcertplay.backup.SettingsHttpServer;

import unnamed.Task;
import unnamed.Unit;

public final class ImportBackupAction implements Task {
    public final int mode;
    public final SettingsActivity activity;
    public final SettingsHttpServer backupData;

    public ImportBackupAction(SettingsActivity activity, SettingsHttpServer backupData, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.backupData = backupData;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        Unit unit = Unit.INSTANCE;
        SettingsHttpServer backupData = this.backupData;
        SettingsActivity activity = this.activity;
        switch (mode) {
            case 0:
                // Nothing is done here directly; the work happens when the queued action runs.
                activity.runOnUi(new DelayedAction(activity, backupData, 1));
                break;
            default:
                activity.runOnUi(new DelayedAction(activity, backupData, 0));
                break;
        }
        return unit;
    }
}
