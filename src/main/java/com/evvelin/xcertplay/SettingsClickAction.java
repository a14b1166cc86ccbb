package com.evvelin.xcertplay;

import unnamed.Task;
import unnamed.Unit;

/**
 * Action rows of the settings page. Kind 13 opens the ambient light configuration, kind 18 opens
 * the browser backup page.
 */
public final class SettingsClickAction implements Task {
    public final int kind;
    public final SettingsActivity page;

    public SettingsClickAction(int kind, SettingsActivity page) {
        this.kind = kind;
        this.page = page;
    }

    @Override
    public final Object invoke() {
        if (kind == 13) {
            page.showAmbientConfiguration();
        } else {
            page.openBackupServer();
        }
        return Unit.INSTANCE;
    }
}
