package com.evvelin.xcertplay.telecom;

import android.content.Context;
import android.media.AudioManager;

import com.evvelin.xcertplay.hud.HudOverlayChecker;
import com.evvelin.xcertplay.network.ConversionFunction;

import java.util.concurrent.Executor;

/**
 * Watches the head unit's own calls: a VoIP app puts the audio in communication (or call) mode
 * for the length of its call. Each start and end goes to the VOIP_APP source of the phone audio
 * route (ConversionFunction kind 24). The listener runs on TelecomState's executor, after the
 * route's own steps.
 */
public final class CallMonitor {
    public static final CallMonitor INSTANCE = new CallMonitor();
    /** The audio manager whose mode is watched; a repeated start with the same one adds nothing. */
    public static AudioManager watched;

    /** Starts the route state (on until the session's reset) and watches the calls. */
    public final synchronized void start(Context context) {
        TelecomState.INSTANCE.start(context);
        AudioManager audioManager = context.getApplicationContext().getSystemService(AudioManager.class);
        if (!HudOverlayChecker.isAudioRouteSupported() || audioManager == watched) return;
        watched = audioManager;
        ConversionFunction onCall = new ConversionFunction(24);
        audioManager.addOnModeChangedListener((Executor) TelecomState.executor.getValue(), mode -> {
            boolean inCall = mode == AudioManager.MODE_IN_COMMUNICATION || mode == AudioManager.MODE_IN_CALL;
            TelecomController controller = TelecomState.controller;
            // While the route is on, a call mode may be the route's own; an end always passes.
            if (inCall && controller != null && controller.state) return;
            onCall.invoke(inCall);
        });
    }
}
