/*
 * Applies one scheduled brightness write for dark or light mode and logs the outcome. It first
 * clears BacklightController.pendingWrite under the controller's lock. It then reads the saved
 * percentage and sends it through BacklightController.writeAction. Only a logged failure on the
 * first try can lead to a reschedule through scheduleWrite. The reschedule is checked under the
 * same lock.
 */
package com.evvelin.xcertplay.fisker;

import android.content.Context;

import unnamed.ContentEquality;
import unnamed.LogFormat;
import unnamed.Task;
import unnamed.StringsKt;
import unnamed.c53;

/**
 * Applies the saved brightness for the current day/night mode once. A failed first try
 * schedules one retry in 3 s; the retry does not schedule another.
 */
public final class BrightnessApplyTask implements Task {
    public final Context context;
    public final boolean dark;
    public final boolean firstTry;
    public final String reason;

    public BrightnessApplyTask(Context context, boolean dark, boolean firstTry, String reason) {
        this.context = context;
        this.dark = dark;
        this.firstTry = firstTry;
        this.reason = reason;
    }

    @Override
    public Object invoke() {
        Context ctx = this.context;
        boolean dark = this.dark;
        boolean firstTry = this.firstTry;
        String reason = this.reason;
        BacklightController backlight = BacklightController.INSTANCE;
        String line = null;
        synchronized (backlight) {
            // This run is no longer pending, so clearing the slot lets the retry check below see
            // whether anyone else has queued a write since.
            BacklightController.pendingWrite = null;
        }
        // For example, reason "boot" gives "boot" on the first try and "boot, retry" on the retry.
        String tag = firstTry ? reason : reason + ", retry";
        // Writes only when no mode has been applied yet or the last applied mode matches this
        // task's mode; otherwise nothing is written or logged.
        if (BacklightController.lastApplied == null || ContentEquality.equal(BacklightController.lastApplied, dark)) {
            Integer percent = BacklightController.readSavedBrightness(ctx, dark);
            // With no saved value, line stays null, so the retry check below does nothing.
            if (percent != null) {
                int value = percent;
                String mode = dark ? "Dark" : "Light";
                FiskerSupport result = (FiskerSupport) BacklightController.writeAction.invoke(ctx, percent);
                if (result.equals(ConstantMarker.DEFAULT)) {
                    // The retry check below searches the log line for " not applied ", so the
                    // failure text on the next branch must keep that phrase.
                    line = LogFormat.appendFields(LogFormat.withNumber(value, "Brightness: ", mode, " ", " % applied ("), tag, ")").toString();
                } else {
                    String detail = result.describe();
                    line = LogFormat.concat5(LogFormat.withNumber(value, "Brightness: ", mode, " ", " % not applied ("), tag, "; ", detail, ")").toString();
                }
                BacklightController.logger.log(line);
            }
        }
        // The first try failed: retry in 3 s unless another write is already pending.
        if (firstTry && line != null && StringsKt.contains(line, " not applied ", false)) {
            synchronized (backlight) {
                // A write queued by another caller since the clear at the start takes precedence,
                // so no second one is added.
                if (BacklightController.pendingWrite == null) {
                    backlight.scheduleWrite(ctx, dark, 3000L, reason, false);
                }
            }
        }
        return c53.a;
    }
}
