package com.evvelin.xcertplay.hud;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;

/** Sends "resize width height density" to the helper, unless a newer session started meanwhile. */
public final class ResizeTask implements Runnable {
    public final HudDevice device;
    public final long generation;
    public final CompletableFuture output;
    public final int width;
    public final int height;
    public final int density;

    public ResizeTask(HudDevice device, long generation, CompletableFuture output, int width, int height, int density) {
        this.device = device;
        this.generation = generation;
        this.output = output;
        this.width = width;
        this.height = height;
        this.density = density;
    }

    @Override
    public final void run() {
        if (device.generation.get() != generation) {
            output.completeExceptionally(new CancellationException("stale-generation"));
            return;
        }
        String reply = device.request(5000, "resize " + width + ' ' + height + ' ' + density);
        if (reply == null) {
            output.completeExceptionally(new IllegalStateException("worker-resize-failed"));
        } else {
            output.complete(reply);
        }
    }
}
