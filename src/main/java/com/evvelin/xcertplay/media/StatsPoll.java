package com.evvelin.xcertplay.media;

/** Kind 1 is the pipeline's decoder watchdog pass; kind 0 ends a navigation prompt that was never ended. */
public final class StatsPoll implements Runnable {
    public final MediaPipeline pipeline;
    public final int kind;

    public StatsPoll(MediaPipeline pipeline, int kind) {
        this.pipeline = pipeline;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.kind == 1) {
            try {
                this.pipeline.checkStalls();
            } catch (Throwable ignored) {
                // A failed pass must not cancel the scheduled watchdog.
            }
        } else {
            this.pipeline.setNavigationPrompt(false);
        }
    }
}
