/*
 * Re-renders a ConnectionStatusPanel's log text from a posted task. With case index 0 it first
 * clears the panel's logUpdatePending flag. Any other index only re-renders.
 */
package com.evvelin.xcertplay;

public final class DeferredResetRunnable implements Runnable {

    public final int caseIndex;
    public final ConnectionStatusPanel owner;

    public DeferredResetRunnable(ConnectionStatusPanel connectionStatusPanel, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = connectionStatusPanel;
    }

    @Override
    public final void run() {
        int caseIndex = this.caseIndex;
        ConnectionStatusPanel owner = this.owner;
        switch (caseIndex) {
            case 0:
                owner.logUpdatePending = false;
                owner.renderLogText();
                return;
            default:
                int shadowColor = ConnectionStatusPanel.SHADOW_COLOR;
                owner.renderLogText();
        }

    }
}
