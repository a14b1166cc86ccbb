package unnamed;

public abstract class Duration implements Comparable {
    public static final ix Companion = new ix();
    public static final long INFINITE = es.z(4611686018427387903L);
    public static final long NEG_INFINITE = es.z(-4611686018427387903L);

    // Adds the whole milliseconds of the second value to the first; stays in the
    // shifted nanosecond form while the sum is in range.
    public static final long plus(long millis, long nanos) {
        long wholeMillis = nanos / 1000000L;
        long unitTime = es.g(millis, wholeMillis);
        // The bounds keep unitTime * 1000000 within a long before the shift. Outside them the sum
        // is kept in the form es.z builds.
        if (-4611686018426L <= unitTime && unitTime < 4611686018427L) {
            // The shift binds looser than +, so the whole sum is shifted. Example: 7 ms and 500000
            // ns gives 15000000.
            return unitTime * 1000000L + (nanos - wholeMillis * 1000000L) << 1;
        }
        return es.z(unitTime);
    }
}
