/*
 * Receives decoder events from a MediaPipeline and moves their handling onto the activity's UI
 * thread. Each event is wrapped with the activity, the captured index and pipeline in a
 * DeferredActionRunnable. In mode 0 the event is a VideoDecoderStuck, which runs the runnable in
 * its mode 1. Other modes take a DecoderEvent, which runs the runnable in its mode 2. The callback
 * itself only posts and returns Unit.
 */
package com.evvelin.xcertplay;

import java.util.Set;

import com.evvelin.xcertplay.media.MediaPipeline;
import com.evvelin.xcertplay.media.DecoderEvent;
import com.evvelin.xcertplay.media.VideoDecoderStuck;

import unnamed.UnaryFunction;
import unnamed.Unit;

public final class MediaEventDispatcher implements UnaryFunction {
    public final int mode;
    public final CarPlayHostActivity activity;
    public final int index;
    public final MediaPipeline pipeline;

    public MediaEventDispatcher(CarPlayHostActivity activity, int index, MediaPipeline pipeline, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.index = index;
        this.pipeline = pipeline;
    }

    @Override
    public final Object invoke(Object obj) {
        int mode = this.mode;
        Unit unit = Unit.INSTANCE;
        switch (mode) {
            case 0:
                VideoDecoderStuck videoDecoderStuck = (VideoDecoderStuck) obj;
                Set eventNames = CarPlayHostActivity.giveUpStates;
                // A null event fails here on the calling thread, before anything reaches the UI
                // thread.
                videoDecoderStuck.getClass();
                // The index and pipeline captured at construction travel with the event, so the
                // UI-thread handler knows which pipeline sent it.
                this.activity.runOnUiThread(new DeferredActionRunnable(this.activity, this.index, this.pipeline, videoDecoderStuck, 1));
                return unit;
            default:
                DecoderEvent statusEvent = (DecoderEvent) obj;
                Set eventNames2 = CarPlayHostActivity.giveUpStates;
                statusEvent.getClass();
                this.activity.runOnUiThread(new DeferredActionRunnable(this.activity, this.index, this.pipeline, statusEvent, 2));
                return unit;
        }
    }
}
