package unnamed;

/** Maps a time in microseconds to the frame it falls in. */
public interface Sink {
    long toFrameIndex(long timeUs);
}
