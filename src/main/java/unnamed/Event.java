package unnamed;

/**
 * A text input event: the selection (packed start and end) and the composition range, if any.
 */
public final class Event {
    public final long selection;
    public final Object composition;

    public Event(long selection, Object composition) {
        this.selection = selection;
        this.composition = composition;
    }
}
