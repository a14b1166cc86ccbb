package unnamed;

import com.evvelin.xcertplay.media.MediaPipeline;

/** Kind 3 writes a video decoder's events to the session's event log, tagged with the stream; recovery steps also go to the pipeline's recoveryListener. */
public final class DecoderEventCallback implements UnaryFunction {
    public final MediaPipeline pipeline;
    public final int stream;
    public final int kind;

    public DecoderEventCallback(MediaPipeline pipeline, int stream, int kind) {
        this.pipeline = pipeline;
        this.stream = stream;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object event) {
        this.pipeline.eventLog.apply("Video " + this.stream + ": " + event);
        UnaryFunction recovery = this.pipeline.recoveryListener;
        if (event instanceof com.evvelin.xcertplay.media.DecoderEvent && recovery != null) recovery.invoke(event);
        return Unit.INSTANCE;
    }
}
