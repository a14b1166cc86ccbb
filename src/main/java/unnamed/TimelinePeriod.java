package unnamed;

/** One period of a timeline: its uid, the window holding it and its duration (unset is -9223372036854775807). */
public final class TimelinePeriod {
    public Object uid;
    public int windowIndex;
    public long durationUs = TimeValues.UNSET;
}
