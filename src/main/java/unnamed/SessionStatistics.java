package unnamed;

/** Counts of a vehicle-state session kept for its clean-end report, and its detached streams. */
public final class SessionStatistics {
    public int answered;
    public int cancelled;
    public int pending;
    public int unsent;
    public Object streams;

    /** The outcome of a replay of the held messages: how many, answered, failed, and the streams open for it. */
    public SessionStatistics(int pending, int answered, int cancelled, Object streams) {
        this.pending = pending;
        this.answered = answered;
        this.cancelled = cancelled;
        this.streams = streams;
    }
}
