/*
 * Toggles the rhythm through a reflective handle from the helper tool's findAudioOutput, with no
 * adb session. Both directions use one static Binder. A failure in finding the handle or in the
 * call is logged and turned into false, never thrown.
 */
package com.evvelin.xcertplay.hud;

import android.content.Context;
import android.os.Binder;
import android.util.Log;

import unnamed.FailureResult;
import unnamed.ResultUnwrap;
import unnamed.Unit;

/** Starts and stops the media rhythm by calling the BYD media manager in-process. */
public final class DirectRhythmController implements RhythmController {
    public static final DirectRhythmController INSTANCE = new DirectRhythmController();

    /**
     * One token for the life of the process, so start and stop pass the same object.
     */
    public static final Binder binder = new Binder();

    public static boolean setRhythmActive(boolean active) {
        Object result;
        try {
            MediaToolHandle handle = BydCarMusicRhythmTool.findAudioOutput();
            try {
                // Starting calls the state method with the package name and binder. Stopping goes
                // through registerBinder, which calls the info method instead.
                if (active) {
                    Binder binder = DirectRhythmController.binder;
                    binder.getClass();
                    handle.setStateMethod.invoke(handle.target, "com.byd.mediacenter", binder);
                } else {
                    handle.registerBinder(binder);
                }
                result = Unit.INSTANCE;
            } catch (Throwable th) {
                result = new FailureResult(th);
            }
        } catch (Throwable th2) {
            result = new FailureResult(th2);
        }
        Throwable error = ResultUnwrap.exceptionOrNull(result);
        if (error != null) {
            Log.w("DiPlay-CarRhythm", "direct " + (active ? "start" : "stop") + " failed: " + describeFailure(error));
        }
        return !(result instanceof FailureResult);
    }

    /**
     * Prefers the cause because reflective calls wrap the thrown error in
     * InvocationTargetException. Example: a wrapped SecurityException with message denied reads
     * SecurityException: denied.
     */
    public static String describeFailure(Throwable th) {
        Throwable cause = th.getCause();
        Throwable reported = cause != null ? cause : th;
        return reported.getClass().getSimpleName() + ": " + reported.getMessage();
    }

    @Override
    public boolean start(Context context) {
        context.getClass();
        return setRhythmActive(true);
    }

    /**
     * The outcome is dropped, though a failure still reaches the log.
     */
    @Override
    public void stop(Context context) {
        context.getClass();
        setRhythmActive(false);
    }
}
