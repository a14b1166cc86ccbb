/*
 * Deferred step tied to one settings HTTP server instance. It acts on the activity only if that
 * exact server is still the current one and the activity is neither closing nor torn down. Kind 0
 * stops the server and returns to the settings page at its saved anchor; any other kind just
 * re-renders.
 */
package com.evvelin.xcertplay;

import com.evvelin.xcertplay.backup.SettingsHttpServer;

public final class DelayedAction implements Runnable {
    public final int kind;
    public final SettingsActivity activity;
    public final SettingsHttpServer expectedServer;

    public DelayedAction(SettingsActivity SettingsActivity, SettingsHttpServer SettingsHttpServer, int i) {
        this.kind = i;
        this.activity = SettingsActivity;
        this.expectedServer = SettingsHttpServer;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SettingsActivity SettingsActivity = this.activity;
                SettingsHttpServer SettingsHttpServer = this.expectedServer;
                // Only act while the activity is alive and the same server is still current
                if (!SettingsActivity.isClosing() && !SettingsActivity.isTornDown() && SettingsActivity.settingsServer == SettingsHttpServer) {
                    // The check above compares references, so once the server has been replaced or
                    // cleared, a late run changes nothing.
                    SettingsActivity.stopSettingsServer();
                    SettingsActivity.page = "settings";
                    SettingsActivity.pageAnchor = SettingsActivity.settingsAnchor;
                    SettingsActivity.renderPage();
                    return;
                }
                return;
            default:
                SettingsActivity SettingsActivity2 = this.activity;
                SettingsHttpServer SettingsHttpServer2 = this.expectedServer;
                // Same guard as kind 0, so a redraw happens only for the still-current server.
                if (!SettingsActivity2.isClosing() && !SettingsActivity2.isTornDown() && SettingsActivity2.settingsServer == SettingsHttpServer2) {
                    SettingsActivity2.renderPage();
                    return;
                }
                return;
        }
    }
}
