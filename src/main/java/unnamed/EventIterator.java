package unnamed;

/**
 * Reads a channel's elements in order: hasNext suspends until an element arrives or the channel
 * closes, and next returns the element hasNext found.
 */
public interface EventIterator {
    /** Boolean.TRUE when an element is there, Boolean.FALSE once the channel is closed. */
    Object hasNext(Continuation continuation);

    Object next();
}
