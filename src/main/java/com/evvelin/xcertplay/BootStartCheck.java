/*
 * Reads shared flags and timestamps from static fields of TraceLogParser, runs the supplied
 * picture, overlay and restore tasks, and reads an input-dispatcher dump to learn whether input
 * came after the recorded start. From these it picks a single LaunchGateState with a
 * fixed-priority chain. It records the attempt in TraceLogParser.expired when the state is
 * retryable. It then runs the restore task or logs the reason for holding back. Each run is
 * self-contained, so it is meant to be posted once per start.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import unnamed.RegexPattern;
import android.os.SystemClock;

import java.util.Arrays;
import java.util.Locale;

import unnamed.CarPlayEventHandler;
import unnamed.ContentEquality;
import unnamed.FailureResult;
import unnamed.StringsKt;

/**
 * Runs at a boot start: decides whether CarPlay is brought back once when another app holds the
 * front within 150 s of the boot start and the screen was not used since, and logs the outcome.
 */
public final class BootStartCheck implements Runnable {
    /**
     * Package reported as holding the front, or null when unknown; compared with this app's own
     * package name.
     */
    public final String packageName;
    public final Context context;
    public final ActivityTask pictureCheck;
    public final ActivityTask overlayCheck;
    public final CarPlayEventHandler logger;
    public final String detail;
    public final ActivityTask restoreAction;
    public final String inputEvent;

    public BootStartCheck(String packageName, Context context, ActivityTask pictureCheck, ActivityTask overlayCheck, CarPlayEventHandler logger, String detail, ActivityTask restoreAction, String inputEvent) {
        this.packageName = packageName;
        this.context = context;
        this.pictureCheck = pictureCheck;
        this.overlayCheck = overlayCheck;
        this.logger = logger;
        this.detail = detail;
        this.restoreAction = restoreAction;
        this.inputEvent = inputEvent;
    }

    @Override
    public final void run() {
        String foreground = this.packageName;
        Context context = this.context;
        ActivityTask pictureCheck = this.pictureCheck;
        ActivityTask overlayCheck = this.overlayCheck;
        CarPlayEventHandler logger = this.logger;
        String detail = this.detail;
        ActivityTask restoreAction = this.restoreAction;
        String inputState = this.inputEvent;
        RegexPattern motionPattern = TraceLogParser.motionPattern;
        TraceLogParser.active = false;
        long uptimeMillis = SystemClock.uptimeMillis();
        Long bootStartAt = TraceLogParser.startedAtMillis;
        // Tri-state result: TRUE means used, FALSE means not used, and null means unknown. It
        // stays null when there is no recorded start, or when the dump is null or lacks the "Input
        // Dispatcher State" header.
        Boolean used = null;
        if (TraceLogParser.blocked) {
            used = Boolean.TRUE;
        } else if (bootStartAt != null) {
            long longValue = bootStartAt.longValue();
            if (inputState != null && StringsKt.contains(inputState, "Input Dispatcher State", false)) {
                InputRecord inputRecord = TraceLogParser.pickLowest(inputState);
                // An input counts as after the start when now minus its age is at or past the
                // start. With start 100000 and now 160000, an age of 30000 puts the input at
                // 130000, which gives TRUE. An age of 70000 gives 90000, which gives FALSE. No
                // record gives FALSE.
                used = inputRecord == null ? Boolean.FALSE : Boolean.valueOf(uptimeMillis - inputRecord.ageMillis >= longValue);
            }
        }
        Boolean usedSinceBoot = used;
        boolean ownAppInFront = foreground != null && ContentEquality.areEqual(foreground, context.getPackageName());
        boolean alreadyDone = TraceLogParser.expired;
        boolean hasPicture = ((Boolean) pictureCheck.invoke()).booleanValue();
        boolean inFront = ((Boolean) overlayCheck.invoke()).booleanValue() || ownAppInFront;
        Object obj;
        // Any throw from the permission lookup, like a non-TRUE result, is treated as no overlay
        // permission.
        try {
            obj = (Boolean) TraceLogParser.tertiaryCache.invoke(context);
        } catch (Throwable th) {
            obj = new FailureResult(th);
        }
        if (obj instanceof FailureResult) {
            obj = Boolean.FALSE;
        }
        boolean canDrawOverlays = ((Boolean) obj).booleanValue();
        // The first matching test wins, so order matters. The window is 150000 ms past the start.
        // With start 100000, now 260000 is 160000 ms later, which gives WINDOW_OVER; so does an
        // uptime earlier than the start. An unknown input state is reported only after every
        // earlier test passed.
        LaunchGateState state = bootStartAt == null ? LaunchGateState.NOT_BOOT_START : alreadyDone ? LaunchGateState.ALREADY_DONE : (uptimeMillis < bootStartAt.longValue() || uptimeMillis - bootStartAt.longValue() > 150000) ? LaunchGateState.WINDOW_OVER : !hasPicture ? LaunchGateState.NO_PICTURE : inFront ? LaunchGateState.IN_FRONT : ContentEquality.areEqual(usedSinceBoot, Boolean.TRUE) ? LaunchGateState.USER_INTERACTED : usedSinceBoot == null ? LaunchGateState.INPUT_UNKNOWN : !canDrawOverlays ? LaunchGateState.NO_OVERLAY_PERMISSION : LaunchGateState.RETAKE;
        // Setting expired makes every later run with a recorded start stop at ALREADY_DONE, which
        // is tested second.
        if (state.retryable) {
            TraceLogParser.expired = true;
        }
        String appName = foreground == null ? "another app" : foreground;
        // NOT_BOOT_START, ALREADY_DONE, WINDOW_OVER, NO_PICTURE and IN_FRONT fall through every
        // branch below and log nothing.
        if (state == LaunchGateState.RETAKE) {
            String elapsed = null;
            String message;
            Number failedAt = TraceLogParser.lastFailedMillis;
            if (failedAt != null) {
                long failedAtMillis = failedAt.longValue();
                Number runAt = TraceLogParser.lastRunMillis;
                if (runAt != null) {
                    // Elapsed time is lastFailedMillis minus lastRunMillis in seconds, with one
                    // decimal. Locale.US forces a dot, so 3400 ms prints "3.4 s". It is shown only
                    // when both stamps exist.
                    elapsed = String.format(Locale.US, "%.1f s", Arrays.copyOf(new Object[]{Double.valueOf(((double) (failedAtMillis - runAt.longValue())) / 1000.0d)}, 1));
                }
            }
            if (elapsed != null) {
                message = "Boot start: " + appName + " took the front " + elapsed + " after CoastPlay; bringing CarPlay back once (" + detail + ')';
            } else {
                message = "Boot start: " + appName + " is in front at CarPlay's picture; bringing CarPlay back once (" + detail + ')';
            }
            logger.invoke(message);
            // The restore task reports success as a Boolean; only a false result is logged.
            if (!((Boolean) restoreAction.invoke()).booleanValue()) {
                logger.invoke("Boot start: bringing CarPlay back failed");
            }
        } else if (state == LaunchGateState.NO_OVERLAY_PERMISSION) {
            logger.invoke("Boot start: " + appName + " is in front, not bringing CarPlay back: no \"Display over other apps\" access");
        } else if (state == LaunchGateState.INPUT_UNKNOWN) {
            logger.invoke("Boot start: " + appName + " is in front, not bringing CarPlay back: input state unreadable");
        } else if (state == LaunchGateState.USER_INTERACTED) {
            String inputDetail;
            // The blocked flag takes precedence over the dump, matching how usedSinceBoot was set
            // above.
            if (TraceLogParser.blocked) {
                inputDetail = "in CoastPlay";
            } else if (inputState != null) {
                String input = "input";
                InputRecord inputRecord = TraceLogParser.pickLowest(inputState);
                if (inputRecord != null) {
                    String what = inputRecord.kind.equals("KeyEvent") ? "a key" : "a touch";
                    String source = inputRecord.source;
                    // Any kind other than "KeyEvent" is reported as a touch. The age uses
                    // whole-second integer division, so 12500 ms becomes "12 s ago".
                    input = what + (source != null ? " (" + source + ")" : "") + " " + (inputRecord.ageMillis / 1000L) + " s ago";
                }
                inputDetail = input;
            } else {
                inputDetail = "input";
            }
            logger.invoke("Boot start: " + appName + " is in front, not bringing CarPlay back: the screen was used since the boot start (" + inputDetail + ")");
        }
    }
}
