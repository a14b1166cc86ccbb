package com.evvelin.xcertplay.telecom;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.evvelin.xcertplay.ActionDispatcher;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Puts the head unit's audio in call mode while a call whose kind has the route switched on is
 * active, and back to normal when the last one ends.
 */
public final class TelecomController {
    public final Context context;
    public final Object lock = new Object();
    public final Set<CallKind> activeSources = new LinkedHashSet<>();
    /** Whether the route is applied now. */
    public volatile Boolean state = Boolean.FALSE;

    public TelecomController(Context context) {
        this.context = context;
    }

    /** Whether the settings let calls of this kind take the route. */
    public final boolean isEnabled(CallKind kind) {
        return (Boolean) new ActionDispatcher(context, 17).invoke(kind);
    }

    public final synchronized void update() {
        ArrayList<CallKind> sources;
        synchronized (lock) {
            sources = new ArrayList<>(activeSources);
        }
        boolean wanted = false;
        if (TelecomState.enabled) {
            for (CallKind kind : sources) {
                wanted |= isEnabled(kind);
            }
        }
        if (wanted == state) return;
        AudioManager audioManager = context.getSystemService(AudioManager.class);
        audioManager.setMode(wanted ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
        state = wanted;
        Log.i("DiPlay-PhoneAudio", "phone audio route " + (wanted ? "on" : "off") + " sources=" + sources);
    }
}
