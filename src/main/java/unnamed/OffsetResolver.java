package unnamed;

/** Resolves the offset for a time, duration and zone. */
public interface OffsetResolver {
    long resolve(DateTimeInput input, long timeEpochMillis, ZoneId zoneId, long occurredDuration);
}
