/*
 * Requests and abandons a transient, duck-allowing audio focus for navigation prompts, and logs
 * each outcome to Android's log and to the supplied logger. requestFocus builds a request from the
 * provider's attributes, the shared handler and the focus listener, and keeps it in focusRequest
 * only when it is granted. releaseFocus cancels any scheduled releaseTask, then abandons the held
 * request and clears it. release marks the controller closed and runs releaseFocus only on its
 * first call. Exceptions thrown by the platform calls are caught and logged as a result rather
 * than passed on.
 */
package com.evvelin.xcertplay.media;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Log;

import com.evvelin.xcertplay.DispatchTask;
import com.evvelin.xcertplay.compat.AudioFocusCompat;
import com.evvelin.xcertplay.hud.ClockSource;

import unnamed.FocusCallback;
import unnamed.ReleaseTask;
import unnamed.FailureResult;
import unnamed.Lazy;
import unnamed.UnaryFunction;

public final class AudioFocusController {
    public AudioFocusCompat focusRequest;
    public ReleaseTask releaseTask;
    public boolean pending;
    public boolean closed;
    public final boolean focusEnabled;
    public final boolean duckOthers;
    public final DispatchTask attributesProvider;
    public final UnaryFunction logger;
    public final AudioManager audioManager;
    public final Lazy handler;
    public final FocusCallback focusListener;

    public AudioFocusController(Context context, boolean focusEnabled, boolean duckOthers, DispatchTask attributesProvider,
            UnaryFunction logger) {
        this.focusEnabled = focusEnabled;
        this.duckOthers = duckOthers;
        this.attributesProvider = attributesProvider;
        this.logger = logger;
        AudioManager manager = null;
        Object systemService;
        if (context != null) {
            systemService = context.getSystemService(Context.AUDIO_SERVICE);
        } else {
            systemService = null;
        }
        // With no context, or a service that is not an AudioManager, this is null. releaseFocus
        // then clears the request and logs it without abandoning anything.
        audioManager = systemService instanceof AudioManager ? (AudioManager) systemService : manager;
        ClockSource handlerFactory = new ClockSource(12);
        handler = new Lazy(handlerFactory);
        focusListener = new FocusCallback(2, this);
    }

    public final synchronized void release() {
        if (closed) {
            return;
        }
        closed = true;
        releaseFocus("closed");
    }

    public final void releaseFocus(String reason) {
        // The pending release task is removed first so it cannot fire after focus has already been
        // dropped here.
        ReleaseTask task = this.releaseTask;
        if (task != null) {
            ((Handler) handler.getValue()).removeCallbacks(task);
        }
        Object result = null;
        this.releaseTask = null;
        AudioFocusCompat request = this.focusRequest;
        // With no held request nothing is abandoned or logged, so later calls are silent.
        if (request != null) {
            this.focusRequest = null;
            AudioManager manager = this.audioManager;
            if (manager != null) {
                Object outcome;
                try {
                    outcome = request.abandonFocus(manager);
                } catch (Throwable e) {
                    outcome = new FailureResult(e);
                }
                // A thrown failure leaves result null, so the log shows result=null instead of a
                // code.
                if (!(outcome instanceof FailureResult)) {
                    result = outcome;
                }
                result = (Integer) result;
            }
            String message = "Audio: navigation prompt focus released reason=" + reason + " result=" + result;
            Log.i("DiPlay-AudioFocus", message);
            // Exceptions from the logger are swallowed so logging cannot interrupt the release.
            try {
                logger.a(message);
            } catch (Throwable e) {}
        }
    }

    public final boolean requestFocus(AudioManager manager) {
        // Each call builds a new request from the current attributes, reusing the same listener
        // and handler.
        AudioAttributes attrs = (AudioAttributes) attributesProvider.b();
        Handler value = (Handler) handler.getValue();
        FocusCallback listener = this.focusListener;
        // Gain 3 is AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK.
        AudioFocusCompat request = new AudioFocusCompat(3, attrs, listener, value);
        Object outcome;
        try {
            outcome = request.requestFocus(manager);
        } catch (Throwable e) {
            outcome = new FailureResult(e);
        }
        boolean granted = false;
        Integer failed = 0;
        // A thrown request counts as 0. Only 1 (AUDIOFOCUS_REQUEST_GRANTED) sets granted, so a
        // delayed result of 2 also gives false.
        int result = ((Number) (outcome instanceof FailureResult ? failed : outcome)).intValue();
        if (result == 1) {
            granted = true;
        }
        if (granted) {
            focusRequest = request;
        } else {
            // A denied request is still abandoned, with errors ignored, and is never stored, so
            // releaseFocus will not see it.
            try {
                request.abandonFocus(manager);
            } catch (Throwable e) {}
        }
        // The logged granted value is the raw request code, not the boolean.
        String message = "Audio: navigation prompt focus requested gain=3 usage=" + attrs.getUsage() + " contentType="
                + attrs.getContentType() + " granted=" + result;
        Log.i("DiPlay-AudioFocus", message);
        try {
            logger.a(message);
        } catch (Throwable e) {}
        return granted;
    }
}
