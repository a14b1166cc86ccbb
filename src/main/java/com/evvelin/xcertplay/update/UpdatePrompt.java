package com.evvelin.xcertplay.update;

import com.evvelin.xcertplay.DisplaySettingsHandler;
import com.evvelin.xcertplay.SettingsActivity;

/**
 * Shows update and feedback states on the settings screens while they exist, instead of as
 * system notifications.
 */
public final class UpdatePrompt {
    public static void attach(SettingsActivity screens) {
        UpdateNotifier.listener = new DisplaySettingsHandler(2, screens);
    }
}
