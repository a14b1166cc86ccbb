package unnamed;

/** An entry sorted by its key. */
public final class SortableEntry {
    public final Object key;

    public SortableEntry(Object key) {
        this.key = key;
    }
}
