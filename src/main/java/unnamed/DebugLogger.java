package unnamed;

import com.evvelin.xcertplay.media.MediaPipeline;

/**
 * Debug lines of one video stream's decoder, handed to the log the pipeline keeps for that stream;
 * dropped while the stream has none. The kind argument is not used.
 */
public final class DebugLogger {
    public final MediaPipeline pipeline;
    public final int stream;

    public DebugLogger(MediaPipeline pipeline, int stream, int kind) {
        this.pipeline = pipeline;
        this.stream = stream;
    }

    public void log(Object message) {
        UnaryFunction streamLog = (UnaryFunction) pipeline.streamLogs.get(stream);
        if (streamLog != null) {
            streamLog.invoke(String.valueOf(message));
        }
    }
}
