/*
 * Finishes a lamp stop by closing the session's HUD device and then updating the LampController's
 * retry state. A stop counts as failed when an error was passed in or when close throws. After a
 * failure or a requested restart, a retry is scheduled. Otherwise the retry count resets and
 * retryAt takes the clock's current value.
 */
package com.evvelin.xcertplay.media;

import com.evvelin.xcertplay.CarPlayBridge;
import com.evvelin.xcertplay.hud.HudDevice;

import unnamed.Task;
import unnamed.Unit;

public final class LampStopTask implements Task {
    public final Throwable error;
    public final CarPlayBridge session;
    public final LampController lamp;
    public final boolean restart;

    public LampStopTask(Throwable error, CarPlayBridge session,
            LampController lamp, boolean restart) {
        this.error = error;
        this.session = session;
        this.lamp = lamp;
        this.restart = restart;
    }

    @Override
    public Object invoke() {
        // An error handed in from an earlier step marks the stop as failed even if the close below
        // succeeds.
        boolean failed =
                this.error != null;
        try {
            ((HudDevice) this.session.state).close();
        } catch (Throwable ioe) {
            // Any Throwable from close is absorbed and only flips the outcome, so the lamp state
            // below is always updated.
            failed = true;
        }
        LampController lamp = this.lamp;
        lamp.closing = false;
        lamp.suspended = failed;
        if (this.restart || failed) {
            lamp.scheduleRetry(failed);
        } else {
            lamp.retryCount = 0;
            lamp.retryAt = ((Number) lamp.clock.invoke()).longValue();
        }
        boolean enabled = lamp.enabled;
        // The recovery snapshot is cleared only after a successful stop while disabled.
        if (!enabled && !failed) {
            lamp.recovery = null;
        }
        lamp.log.invoke("lamp stop complete confirmed="
                + (!failed) + " enabled=" + enabled);
        return Unit.INSTANCE;
    }
}
