package unnamed;

/** A time base: the number of ticks per second. */
public final class TimeBase {
    public final long ticksPerSecond;

    public TimeBase(long ticksPerSecond) {
        this.ticksPerSecond = ticksPerSecond;
    }
}
