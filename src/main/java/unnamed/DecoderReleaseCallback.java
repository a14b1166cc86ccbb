package unnamed;

import com.evvelin.xcertplay.media.MediaPipeline;

import java.util.ArrayList;

/**
 * Kind 4 runs when a video decoder has released its codec. It is no longer outstanding; once a
 * closed pipeline has no decoder left, the release observers are told, each once.
 */
public final class DecoderReleaseCallback implements UnaryFunction {
    public final String tag;
    public final int stream;
    public final MediaPipeline pipeline;
    public final int kind;

    public DecoderReleaseCallback(String tag, int stream, MediaPipeline pipeline, int kind) {
        this.tag = tag;
        this.stream = stream;
        this.pipeline = pipeline;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object decoder) {
        MediaPipeline pipeline = this.pipeline;
        ArrayList observers = null;
        synchronized (pipeline.decoderLock) {
            pipeline.releasingDecoders.remove(decoder);
            if (pipeline.closed && pipeline.decoders.isEmpty() && pipeline.releasingDecoders.isEmpty()) {
                observers = new ArrayList(pipeline.releaseObservers);
                pipeline.releaseObservers.clear();
            }
        }
        if (observers != null) {
            for (Object observer : observers) {
                try {
                    ((Task) observer).invoke();
                } catch (Throwable e) {
                }
            }
        }
        return Unit.INSTANCE;
    }
}
