package unnamed;

/** Timing facts of a stream: frame rate, duration and its metadata. */
public interface TimeSource {
    float getFrameRate();

    long getDurationUs();

    Metadata getMetadata();
}
