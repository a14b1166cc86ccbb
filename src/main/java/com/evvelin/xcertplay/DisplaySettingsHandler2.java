package com.evvelin.xcertplay;

/**
 * Posted 10 s after a feedback report is confirmed: the feedback status leaves the page again.
 */
public final class DisplaySettingsHandler2 implements Runnable {
    public final SettingsActivity activity;

    public DisplaySettingsHandler2(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SettingsActivity activity = this.activity;
        if (activity.isActivityFinishing() || activity.isActivityDestroyed()) {
            return;
        }
        activity.feedbackState = null;
        activity.feedbackMessage = null;
        activity.renderPage();
    }
}
