package unnamed;

/** Counts of a vehicle-state session kept for its clean-end report, and its detached streams. */
public final class SessionStatistics {
    public int answered;
    public int cancelled;
    public int pending;
    public int unsent;
    public Object streams;
}
