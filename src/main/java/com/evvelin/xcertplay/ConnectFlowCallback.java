package com.evvelin.xcertplay;

import unnamed.Task;
import unnamed.Unit;

/**
 * Runs once the settings' connect flow has the phone link ready: kind 1 connects wirelessly,
 * kinds 2 and 3 over USB.
 */
public final class ConnectFlowCallback implements Task {
    public final int kind;
    public final SettingsActivity activity;

    public ConnectFlowCallback(int kind, SettingsActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        if (!this.activity.isActivityFinishing() && !this.activity.isActivityDestroyed()) {
            this.activity.connect(this.kind == 1, true);
        }
        return Unit.INSTANCE;
    }
}
