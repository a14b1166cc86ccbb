package unnamed;

public interface EventHandler {
    /** Handles one event with the two states it goes with; may suspend. */
    Object handle(Object event, Object first, Object second, Continuation continuation);
}
