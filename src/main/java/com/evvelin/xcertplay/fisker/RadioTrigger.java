package com.evvelin.xcertplay.fisker;

import java.util.Set;

import unnamed.Collections2;
import unnamed.RegexPattern;
import unnamed.FailureResult;
import unnamed.Unit;
import unnamed.ResultUnwrap;
import unnamed.StringsKt;
import unnamed.UnaryFunction;

/**
 * Radio-command auto-trigger, off by default.
 *
 * <p>Logs media-source commands as candidates and, when {@link #enabled} is on and the
 * command's route matches {@link #mode}, calls the injected {@link #switcher} to switch to
 * the car's screen.
 */
public abstract class RadioTrigger {

    /**
     * These are volatile so a change from another thread is seen by the next call.
     */
    public static volatile boolean enabled;

    public static volatile AudioRoute mode = AudioRoute.MEDIA;

    public static volatile UnaryFunction logger = new FiskerDispatcher(20);

    /** Injected switch, called with the trigger's detail. */
    public static volatile UnaryFunction switcher = new FiskerDispatcher(21);

    /** iAP2 actions that service the media source. */
    public static final Set<String> mediaActions;

    public static final RegexPattern sensitiveKeyPattern;

    static {
        mediaActions = Collections2.toSet(new String[]{
                "play",
                "nextItem",
                "previousItem",
                "tuneToIdentifier",
                "tuneToFrequency",
                "changeMediaSource"
        });
        // The pattern is case-insensitive, and a key containing any one of these words matches.
        sensitiveKeyPattern = new RegexPattern("(?i)auth|pass|token|secret|proxy|cookie|credential");
    }

    public static void logCandidate(String action) {
        // Candidates are dropped silently while the trigger is off.
        if (enabled) {
            logger.invoke("radio trigger candidate: " + StringsKt.take(600, action));
        }
    }

    public static boolean fireTrigger(AudioRoute category, String detail) {
        if (!enabled) {
            return false;
        }
        // Mode is read once so both comparisons see the same value even if another thread changes
        // it.
        AudioRoute cur = mode;
        // Mode ANY matches every category except LOG_ONLY, and any other mode needs an exact
        // match. For example, mode MEDIA fires only for MEDIA.
        boolean byMode = cur == category || cur == AudioRoute.ANY && category != AudioRoute.LOG_ONLY;
        if (!byMode) {
            return false;
        }
        logger.invoke("radio trigger fired: " + category.label + " (" + detail + "), switching to the car's screen");
        // A failing switcher is caught and logged by exception class name only. The method still
        // returns true because the trigger matched.
        Object outcome;
        try {
            switcher.invoke(detail);
            outcome = Unit.INSTANCE;
        } catch (Throwable t) {
            outcome = new FailureResult(t);
        }
        Throwable failure = ResultUnwrap.exceptionOrNull(outcome);
        if (failure != null) {
            logger.invoke("radio trigger: switch failed " + failure.getClass().getSimpleName());
        }
        return true;
    }
}
