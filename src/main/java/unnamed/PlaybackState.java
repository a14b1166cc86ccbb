package unnamed;

/** The state of a playback item. */
public enum PlaybackState {
    IDLE,
    BUFFERING,
    READY,
    ENDED
}
