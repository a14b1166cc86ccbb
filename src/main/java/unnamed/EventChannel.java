package unnamed;

/** A sink that takes events. */
public interface EventChannel {
    void emit(Object event);

    /** Reads the elements in order, suspending while none is waiting. */
    EventIterator iterator();

    /** Takes the next element without waiting: the element, or a FailureResult when none is waiting. */
    Object poll();
}
