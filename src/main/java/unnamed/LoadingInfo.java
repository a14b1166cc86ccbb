package unnamed;

/** The playback state a loader is asked to continue loading from. */
public final class LoadingInfo {
    public final long playbackPositionUs;

    public LoadingInfo(long playbackPositionUs) {
        this.playbackPositionUs = playbackPositionUs;
    }
}
