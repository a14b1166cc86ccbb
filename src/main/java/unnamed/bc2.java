package unnamed;

/**
 * A sample stream as OffsetSampleStream sees it: a() is ready, f() the stream's state, i(..) reads
 * a sample, j() throws a pending error and l(..) skips to a position.
 */
public interface bc2 {
    boolean a();

    int f();

    int i(TrackHolder formatHolder, SampleBuffer buffer, int flags);

    void j();

    int l(long positionUs);
}
