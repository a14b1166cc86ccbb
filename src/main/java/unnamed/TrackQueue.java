package unnamed;

/**
 * Queues the samples of one track. rewriteSpan is where a subclass may change each format before
 * it is passed on; by default formats pass unchanged.
 */
public class TrackQueue {
    public final BufferAllocator allocator;
    public final SessionProvider sessionProvider;
    public final EventRelay eventRelay;

    public TrackQueue(BufferAllocator allocator, SessionProvider sessionProvider, EventRelay eventRelay) {
        this.allocator = allocator;
        this.sessionProvider = sessionProvider;
        this.eventRelay = eventRelay;
    }

    public TrackFormat rewriteSpan(TrackFormat format) {
        return format;
    }
}
