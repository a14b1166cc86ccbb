package unnamed;

/** Maps times from one time base to another; transformLong converts one value. */
public abstract class TimeMapping {
    public final TimeBase first;
    public final TimeBase second;
    public final int flags;

    public TimeMapping(TimeBase first, TimeBase second, int flags) {
        this.first = first;
        this.second = second;
        this.flags = flags;
    }

    public abstract long transformLong(long value);
}
