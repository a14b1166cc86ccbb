package unnamed;

/** Frames dropped and rendered since the last report. */
public final class FrameCounters {
    public final int dropped;
    public final int rendered;

    public FrameCounters(int dropped, int rendered) {
        this.dropped = dropped;
        this.rendered = rendered;
    }
}
