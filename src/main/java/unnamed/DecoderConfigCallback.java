package unnamed;

import com.evvelin.xcertplay.media.MediaPipeline;

/**
 * Kind 4 gets the codec and codec config a stream's decoder was configured with. The main
 * decoders (no mirror tag) keep them in the pipeline, so a replacement decoder starts configured.
 */
public final class DecoderConfigCallback implements BinaryFunction {
    public final String tag;
    public final MediaPipeline pipeline;
    public final int stream;
    public final int kind;

    public DecoderConfigCallback(String tag, MediaPipeline pipeline, int stream, int kind) {
        this.tag = tag;
        this.pipeline = pipeline;
        this.stream = stream;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object codec, Object config) {
        if (this.tag == null) {
            this.pipeline.codecConfigs.put(this.stream, new Pair3(codec, (byte[]) config));
        }
        return Unit.INSTANCE;
    }
}
