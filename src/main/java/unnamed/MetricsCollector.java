package unnamed;

/** Accumulates playback statistics from analytics events: the last error, frame counts, the data type loaded. */
public final class MetricsCollector implements AnalyticsSink {
    public PlaybackFailure lastError;
    public int droppedFrames;
    public int renderedFrames;
    public int loadDataType;
}
