package unnamed;

/**
 * A player as its renderer callbacks see it: s and G its analytics collector, m its listener set,
 * h0 the current video size, and m() the current timeline.
 */
public final class yj0 implements pz1 {
    public final c60 s = new c60();
    public final c60 G = s;
    public final EventCollector m = new EventCollector();
    public n73 h0 = new n73(0, 0);
    public MediaTimeline timeline = MediaTimeline.EMPTY;

    public MediaTimeline m() {
        return timeline;
    }
}
