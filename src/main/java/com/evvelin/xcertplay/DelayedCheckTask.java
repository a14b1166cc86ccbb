package com.evvelin.xcertplay;

import unnamed.ContentEquality;

/**
 * Posted with a token; when it runs and the token is still the activity's current one,
 * it runs the activity's delayed check.
 */
public final class DelayedCheckTask implements Runnable {

    // Fields
    public final int mode;
    public final int value;
    public final SettingsActivity target;

    // Constructor
    public DelayedCheckTask(int value, int mode, SettingsActivity target) {
        // The constructor takes value before mode, which is the opposite of the field order.
        this.mode = mode;
        this.value = value;
        this.target = target;
    }

    // run
    @Override
    public final void run() {
        // Mode 0 is the home check, 1 a probe of this generation about to connect (the head unit
        // may ask to allow ADB). Any other mode is the retry check.
        switch (mode) {
            case 0: {

                // A task whose token no longer matches was superseded after posting and does
                // nothing. It runs only on the home screen or the settings About page.
                if (Integer.valueOf(value).equals(target.homeCheckToken)
                        && !target.isCheckBlocked()
                        && !target.isCheckDeferred()
                        && (ContentEquality.areEqual(target.page, "home")
                        || (ContentEquality.areEqual(target.page, "settings") && target.settingsCategory == SettingsPage.ABOUT))) {

                    target.runDelayedCheck();
                }
                break;
            }
            case 1: {
                if (value == target.probeGeneration) {
                    target.adbAuthorizationPending = true;
                    target.refreshUi();
                }
                break;
            }
            default: {

                if (Integer.valueOf(value).equals(target.retryCheckToken)
                        && !target.isCheckBlocked()
                        && !target.isCheckDeferred()) {

                    // The retry is marked as used before the check runs.
                    target.retryScheduled = false;
                    target.retryFired = true;
                    target.runDelayedCheck();
                }
                break;
            }
        }
    }
}
