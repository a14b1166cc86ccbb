/*
 * Delayed reconnect step. It always clears the host's stopping, pending-retry and Bluetooth-prompt
 * flags first. It restarts the connection only if its attempt still equals retryCount3 and the
 * host is neither destroyed, destroying nor finishing, with the quick menu closed.
 */
package com.evvelin.xcertplay;

public final class ReconnectTask implements Runnable {
    public final CarPlayHostActivity activity;
    public final int attempt;
    public final int generation;
    public final String reason;

    public ReconnectTask(int i, int i2, CarPlayHostActivity carPlayHostActivity, String str) {
        this.activity = carPlayHostActivity;
        this.attempt = i;
        this.generation = i2;
        this.reason = str;
    }

    @Override
    public final void run() {
        CarPlayHostActivity activity = this.activity;
        activity.isStopping = false;
        activity.pendingRetry = null;
        activity.bluetoothPromptShown = false;
        boolean quickMenuOpen = activity.quickMenuOpen;
        int attempt = this.attempt;
        // A task that is still current while the quick menu is open only records hadFailure
        // instead of reconnecting.
        if (quickMenuOpen && attempt == activity.retryCount3) {
            activity.hadFailure = true;
        }
        if (!activity.destroyed.get() && !activity.quickMenuOpen && !activity.destroying && !activity.finishing
                && attempt == activity.retryCount3) {
            int current = activity.connectGeneration;
            int generation = this.generation;
            String reason = this.reason;
            // A changed connectGeneration means another attempt started after this task was made,
            // for example task generation 4 against current 5; reconnectForced bypasses this
            // check.
            if (current != generation && !activity.reconnectForced) {
                activity.debugLog("Not reconnecting after " + reason + ": the same attempt is running again");
                return;
            }
            activity.restartConnection("Reconnecting after ".concat(reason));
        }
    }
}
