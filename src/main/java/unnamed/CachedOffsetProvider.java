package unnamed;

/**
 * Memoises a single result of the wrapped resolver. A call whose two packed values match by value,
 * and whose zone is the same instance as on the previous call, returns the stored result without
 * calling the delegate; any miss replaces the one cached entry.
 */
public final class CachedOffsetProvider implements OffsetResolver {
    public PackedPoint lastTimeEpochMillis;
    public ZoneId lastZoneId;
    public PackedPoint lastOccurredDuration;
    public PackedRect lastResult;
    public final OffsetResolver delegate;

    public CachedOffsetProvider(OffsetResolver offsetDelegate) {
        this.delegate = offsetDelegate;
    }

    @Override
    public final long resolve(DateTimeInput dateTimeInput, long j, ZoneId zoneId, long j2) {
        PackedRect packedRect = this.lastResult;
        if (packedRect != null) {
            PackedPoint packedPoint = this.lastTimeEpochMillis;
            // Zones compare by reference, so an equal but distinct ZoneId misses; dateTimeInput is
            // not part of the cache key.
            if ((packedPoint == null ? false : PackedPoint.sameValue(packedPoint.packed, j)) && this.lastZoneId == zoneId) {
                PackedPoint packedPoint2 = this.lastOccurredDuration;
                if (packedPoint2 != null ? PackedPoint.sameValue(packedPoint2.packed, j2) : false) {
                    return packedRect.packed;
                }
            }
        }
        long jResolve = this.delegate.resolve(dateTimeInput, j, zoneId, j2);
        this.lastTimeEpochMillis = new PackedPoint(j);
        this.lastZoneId = zoneId;
        this.lastOccurredDuration = new PackedPoint(j2);
        this.lastResult = new PackedRect(jResolve);
        return jResolve;
    }
}
