package unnamed;

/**
 * Tracks the media period queue for analytics: a the window/period scratch, b the queue (a b01),
 * d the period now playing, e the first period of the queue, f the period being read, and the
 * timeline last seen.
 */
public final class hx {
    public g03 a;
    public Object b;
    public Object d;
    public ch1 e;
    public ch1 f;
    public MediaTimeline timeline = MediaTimeline.EMPTY;

    /** The period playing: the playing period when given, else the first of the queue (null when empty). */
    public static Object b(pz1 player, b01 queue, ch1 playingPeriod, g03 scratch) {
        if (playingPeriod != null) {
            return playingPeriod;
        }
        return queue == null || queue.items.isEmpty() ? null : queue.items.get(0);
    }

    public void d(MediaTimeline timeline) {
        this.timeline = timeline;
    }
}
