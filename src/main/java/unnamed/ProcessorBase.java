package unnamed;

/**
 * Seeks within a stream page by page: getNextSeekPosition gives the next byte position to read
 * (negative when done), createSeekMap the map once the stream is known, seek the target time.
 */
public interface ProcessorBase {
    long getNextSeekPosition(lk0 input);

    SeekMap createSeekMap();

    void seek(long timeUs);
}
