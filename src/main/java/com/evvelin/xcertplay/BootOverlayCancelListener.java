/*
 * Treats a cancelled boot-overlay dialog as a NOT_NOW answer, saved under "boot_overlay_answer" in
 * the "diplay" preferences, and then calls SettingsActivity.afterBootOverlayAnswer.
 */
package com.evvelin.xcertplay;

import android.content.DialogInterface;

import unnamed.BootOverlayState;

public final class BootOverlayCancelListener implements DialogInterface.OnCancelListener {

    public final BootOverlayState state;

    public final SettingsActivity activity;

    public BootOverlayCancelListener(BootOverlayState state, SettingsActivity activity) {
        this.state = state;
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // A prompt already answered keeps its stored answer and skips the follow-up call.
        if (state.answered) {
            return;
        }
        BootOverlayAnswer answer = BootOverlayAnswer.NOT_NOW;
        activity.getSharedPreferences("diplay", 0).edit().putString("boot_overlay_answer", answer.name()).apply();
        activity.afterBootOverlayAnswer();
    }
}
