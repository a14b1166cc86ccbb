/*
 * Runs one delayed re-check, with the behaviour chosen by the constructor that built it. Mode 0
 * works on a CarPlayHostActivity. Given the front package and an optional input dump, it records
 * the time of a recent press and may show a return message. Unless the activity is gone or the
 * front reads as the host itself, it then calls evaluateReturnToCarPlay. Mode 1 works on a
 * SettingsActivity and calls showSession(null) only when five conditions hold. The refresh token
 * must still match, the activity must be neither finishing nor switching, the saved render target
 * must be unchanged, and the background session must hold the same controller.
 */
package com.evvelin.xcertplay;

import android.content.ContextWrapper;

import java.util.Arrays;
import java.util.Locale;

import com.evvelin.xcertplay.airplay.RenderTarget;
import com.evvelin.xcertplay.fisker.CarPlaySettings;
import com.evvelin.xcertplay.orchestration.SessionController;

import unnamed.ContentEquality;
import unnamed.LogFormat;
import unnamed.StringsKt;

// Mode 0 re-checks the front app for CarPlayHostActivity; mode 1 re-checks the session shown by SettingsActivity.
public final class DeferredFrontTask implements Runnable {
    public final ContextWrapper context;
    /**
     * In mode 0, true skips the early exit taken when the front is the host itself; in mode 1,
     * true makes the task do nothing.
     */
    public final boolean flag;
    public final Object first;
    public final Object second;
    /**
     * In mode 0, the reference time that a record's age is subtracted from; in mode 1, the token
     * compared with activity.refreshToken.
     */
    public final long timestamp;
    public final int mode;

    public DeferredFrontTask(CarPlayHostActivity context, boolean flag, String first, String second, long timestamp) {
        this.mode = 0;
        this.context = context;
        this.flag = flag;
        this.first = first;
        this.second = second;
        this.timestamp = timestamp;
    }

    public DeferredFrontTask(boolean flag, long timestamp, SettingsActivity context, RenderTarget first, SessionController second) {
        this.mode = 1;
        this.flag = flag;
        this.timestamp = timestamp;
        this.context = context;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        int returnSeconds;
        switch (this.mode) {
            case 0:
                ContextWrapper contextWrapper = this.context;
                CarPlayHostActivity host = (CarPlayHostActivity) contextWrapper;
                String front = (String) this.first;
                String dump = (String) this.second;
                // Cleared before any exit, so the flag also ends up false on a destroyed or
                // finishing activity.
                host.pipActive = false;
                if (host.isDestroyed() || host.isFinishing()) {
                    return;
                }
                boolean pip = host.isPipWindowActive();
                // With the host's own package in front and no picture-in-picture, there is nothing
                // to return from.
                if (!this.flag && ContentEquality.isEqual(front, host.getPackageName()) && !pip) {
                    host.showReturnToCarPlay("not returning: the front reads as CoastPlay itself");
                    host.scheduleStatsPoll();
                    return;
                }
                // The host's own package in front during picture-in-picture counts as no front app
                // at all.
                String effectiveFront = (ContentEquality.isEqual(front, host.getPackageName()) && pip) ? null : front;
                // The dump is only parsed when it contains the input dispatcher section, matched
                // case-sensitively.
                boolean waitRestarted = dump != null && StringsKt.contains(dump, "Input Dispatcher State", false);
                InputRecord record = waitRestarted ? TraceLogParser.pickLowest(dump) : null;
                if (record != null) {
                    // Moment of the press that the dump reports.
                    DialogTracker.getTicker().markPress(this.timestamp - record.ageMillis);
                }
                returnSeconds = CarPlaySettings.getReturnWindowSeconds(host);
                // Reported only when the press is younger than the return window; for example,
                // with a 3 s window a 2500 ms age is shown as "2.5 s ago".
                if (record != null && record.ageMillis < ((long) returnSeconds) * 1000) {
                    String kind = record.kind;
                    String ages = String.format(Locale.ROOT, "%.1f", Arrays.copyOf(new Object[]{Double.valueOf(((double) record.ageMillis) / 1000.0d)}, 1));
                    String source = record.source;
                    if (source == null) {
                        source = "?";
                    }
                    // The target falls back from effectiveFront to front, then to "unknown".
                    String target = effectiveFront;
                    if (target == null) {
                        target = front;
                        if (target == null) {
                            target = "unknown";
                        }
                    }
                    String mode = pip ? ", picture-in-picture" : "";
                    StringBuilder sb = new StringBuilder();
                    sb.append("wait restarted: a " + kind + " press " + ages + " s ago (source=");
                    LogFormat.appendFields(sb, source, ", front ", target, mode);
                    sb.append(")");
                    host.showReturnToCarPlay(sb.toString());
                }
                // Runs whether or not a message was shown, and effectiveFront may be null here.
                host.evaluateReturnToCarPlay(waitRestarted, effectiveFront);
                return;
            default:
                ContextWrapper contextWrapper2 = this.context;
                SettingsActivity activity = (SettingsActivity) contextWrapper2;
                RenderTarget renderTarget = (RenderTarget) this.first;
                SessionController session = (SessionController) this.second;
                // A different refreshToken means a newer refresh has replaced this one.
                if (!this.flag && this.timestamp == activity.refreshToken && !activity.isActivityFinishing() && !activity.isSwitching()) {
                    RenderTarget prefs = SettingsHelper.getRenderTarget(activity);
                    // A reference comparison: the saved target must be the same instance that was
                    // captured.
                    if (prefs == renderTarget) {
                        CarPlayBackgroundSession.Snapshot snapshot = CarPlayBackgroundSession.INSTANCE.snapshot();
                        if ((snapshot != null ? snapshot.controller : null) == session) {
                            activity.showSession(null);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
