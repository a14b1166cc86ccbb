package unnamed;

/**
 * A track output handed out in place of the extractor output's own, with a listener for its
 * samples. hasMadeSinceLastReset is set once tracks have been marked complete.
 */
public final class WrappedTrackOutput implements TrackOutput {
    public final TrackOutput delegate;
    public final SampleQueueListener listener;
    public boolean hasMadeSinceLastReset;

    public WrappedTrackOutput(TrackOutput delegate, SampleQueueListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }
}
