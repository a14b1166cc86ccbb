package unnamed;

/**
 * Something that keeps loading media ahead of playback: continueLoading asks it to load more, and
 * the positions tell how far it has got.
 */
public interface SequenceableLoader {
    boolean continueLoading(LoadingInfo loadingInfo);

    boolean isLoading();

    long getNextLoadPositionUs();

    long getBufferedPositionUs();

    void reevaluateBuffer(long positionUs);
}
