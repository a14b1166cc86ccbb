/*
 * Answers whether startup may go ahead, based on a set of pending keys and three supplied checks.
 */
package com.evvelin.xcertplay.network;

import com.evvelin.xcertplay.ActionDispatcher;
import com.evvelin.xcertplay.DispatchTask;
import unnamed.UnaryFunction;

import java.util.LinkedHashSet;

/** Startup check built on a set of pending keys and three collaborating checks. */
public final class StartupGate {
    public boolean waiting;
    public final ActionDispatcher settings;
    public final DispatchTask permissionCheck;
    public final UnaryFunction hotspotDone;
    public final LinkedHashSet pendingKeys;

    public StartupGate(ActionDispatcher settings, DispatchTask dispatchTask, UnaryFunction dispatchTask2) {
        this.settings = settings;
        this.permissionCheck = dispatchTask;
        this.hotspotDone = dispatchTask2;
        this.pendingKeys = new LinkedHashSet<>();
    }

    /**
     * Returns true at once while any key is pending, leaving waiting unchanged. With none pending,
     * it clears waiting and returns true if permissionCheck is false. Otherwise it returns false
     * unless settings.invoke(true) yields WifiScanResult.DONE, and then returns hotspotDone's
     * answer for false.
     */
    public final boolean isComplete() {
        if (this.pendingKeys.isEmpty()) {
            this.waiting = false;
            if ((Boolean) this.permissionCheck.invoke()) {
                if (this.settings.invoke(Boolean.TRUE) != WifiScanResult.DONE) {
                    return false;
                }
                return (Boolean) this.hotspotDone.invoke(Boolean.FALSE);
            }
        }
        return true;
    }
}
