package unnamed;

/**
 * Runs on the player's event thread once audio playout advances: the analytics listeners get the
 * event (1010) with the time playout started.
 */
public final class lf implements Runnable {
    public final nf dispatcher;
    public final long playoutStartMs;

    public lf(nf dispatcher, long playoutStartMs) {
        this.dispatcher = dispatcher;
        this.playoutStartMs = playoutStartMs;
    }

    @Override
    public final void run() {
        c60 collector = this.dispatcher.b.o.s;
        j5 eventTime = collector.I(collector.d.e);
        collector.M(eventTime, 1010, new cg(eventTime, this.playoutStartMs, 10));
    }
}
