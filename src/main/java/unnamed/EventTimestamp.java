package unnamed;

/** When a player event was raised (elapsed realtime, ms). */
public final class EventTimestamp {
    public final long realtimeMs;

    public EventTimestamp(long realtimeMs) {
        this.realtimeMs = realtimeMs;
    }
}
