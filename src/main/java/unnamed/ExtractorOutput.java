package unnamed;

/**
 * Receives what an extractor finds: a track output per track id and type, the seek map, and
 * markPending once all tracks are known.
 */
public interface ExtractorOutput {
    TrackOutput createTrack(int id, int type);

    void configure(SeekMap seekMap);

    void markPending();
}
