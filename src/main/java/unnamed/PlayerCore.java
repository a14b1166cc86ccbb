package unnamed;

/**
 * A player's shared state: the analytics collector, the listener set, the current video output and
 * the queue of pending state updates.
 */
public final class PlayerCore {
    public EventCollector analytics;
    public EventCollector listeners;
    public Object videoOutput;
    public UpdateQueue updateQueue;
}
