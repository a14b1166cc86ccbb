package com.evvelin.xcertplay.hud;

import android.content.Context;

import java.util.concurrent.CompletableFuture;

/** Completes future with whether the car supports it: kind 0 the music rhythm, kind 1 the ambient lamps. */
public final class ContextRunnable implements Runnable {
    public final CompletableFuture future;
    public final Context context;
    public final int kind;

    public ContextRunnable(CompletableFuture future, Context context, int kind) {
        this.future = future;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        try {
            if (kind == 0) {
                future.complete(AdbRhythmController.INSTANCE.probeSupport(context));
                return;
            }
            HudDevice device = new HudDevice(context, BydAmbientLightTool.class, "DiPlay-Ambient");
            try {
                device.launch(0L);
                String reply = device.request(5000, "read");
                future.complete(reply != null && reply.startsWith("snapshot="));
            } finally {
                device.stopSession();
            }
        } catch (Throwable th) {
            future.complete(Boolean.FALSE);
        }
    }
}
