package unnamed;

/** A choice with its priority; choices sort by priority first. */
public final class PriorityItem {
    public final Object value;
    public final Object priority;

    public PriorityItem(Object value, Object priority) {
        this.value = value;
        this.priority = priority;
    }
}
