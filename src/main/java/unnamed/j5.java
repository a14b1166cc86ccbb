package unnamed;

/**
 * Where playback is: the timeline (b), the window index (c), the period (d, null when none) and
 * the playback parameters in force.
 */
public final class j5 {
    public final MediaTimeline b;
    public final int c;
    public final ch1 d;
    public PlaybackParams playbackParams;

    public j5(MediaTimeline b, int c, ch1 d) {
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
