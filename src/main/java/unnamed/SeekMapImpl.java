package unnamed;

/**
 * Seek maps of a stream that starts at startTimeUs. Kind 1 seeks through the timestamps its
 * tracker holds; the plain form knows only the start.
 */
public class SeekMapImpl implements SeekMap {
    public final Tracker tracker;
    public final long startTimeUs;
    public final int kind;

    public SeekMapImpl(Tracker tracker, long startTimeUs, int kind) {
        this.tracker = tracker;
        this.startTimeUs = startTimeUs;
        this.kind = kind;
    }

    public SeekMapImpl(long startTimeUs) {
        this(null, startTimeUs, 0);
    }
}
