package unnamed;

import com.evvelin.xcertplay.fisker.DataKind;
import com.evvelin.xcertplay.fisker.RestartResult;
import com.evvelin.xcertplay.fisker.ServiceRestarter;
import com.evvelin.xcertplay.media.MediaPipeline;

/**
 * Kind 8 restarts the media codec services after a video decoder hung, on the pipeline's restart
 * executor. Audio decoders made before the restart are renewed; afterwards another restart may be
 * scheduled.
 */
public final class StreamTask implements Runnable {
    public final MediaPipeline pipeline;
    public final int stream;
    public final int kind;

    public StreamTask(MediaPipeline pipeline, int stream, int kind) {
        this.pipeline = pipeline;
        this.stream = stream;
        this.kind = kind;
    }

    @Override
    public final void run() {
        MediaPipeline pipeline = this.pipeline;
        try {
            RestartResult result = ServiceRestarter.restartServices(DataKind.CODECS);
            String outcome;
            if (!result.rooted) {
                outcome = "no root, nothing restarted";
            } else if (result.services.isEmpty()) {
                outcome = "no such service running";
            } else {
                pipeline.mediaRestarted = true;
                pipeline.renewAudioDecoders();
                outcome = result.allBack() ? "restarted" : "NOT all back";
            }
            pipeline.eventLog.apply("Video: media codec services for stream " + this.stream + ": " + outcome);
        } finally {
            pipeline.restartPending.set(false);
        }
    }
}
