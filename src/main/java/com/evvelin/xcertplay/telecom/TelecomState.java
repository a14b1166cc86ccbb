package com.evvelin.xcertplay.telecom;

import android.content.Context;

import java.util.concurrent.Executors;

import unnamed.Lazy;

/**
 * Process-wide phone audio route state. enabled is on from the host's start until the session's
 * reset; the controller's steps run one at a time on the executor.
 */
public final class TelecomState {
    public static final TelecomState INSTANCE = new TelecomState();
    public static volatile boolean enabled;
    public static volatile TelecomController controller;
    public static final Lazy executor = new Lazy(() -> Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task, "diplay-phone-audio");
        thread.setDaemon(true);
        return thread;
    }));

    public final void start(Context context) {
        refresh(context);
        enabled = true;
    }

    /** Creates the controller on first use; the next step reads the saved route settings again. */
    public final synchronized void refresh(Context context) {
        if (controller == null) {
            controller = new TelecomController(context.getApplicationContext());
        }
    }
}
