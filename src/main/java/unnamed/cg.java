package unnamed;

/**
 * An analytics event with its time and a value, applied to each analytics listener: kind 4 a
 * renderer disabled with its decoder counters, kind 10 audio playout advancing from a time. The
 * player's listeners here take neither, so applying it changes nothing.
 */
public final class cg implements Observer {
    public final j5 eventTime;
    public final Object value;
    public final int kind;

    public cg(j5 eventTime, Object value, int kind) {
        this.eventTime = eventTime;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void handle(Object listener) {
    }
}
