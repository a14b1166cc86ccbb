package unnamed;

/**
 * A pool size setting: at most capacity released objects are kept.
 */
public final class StringBuilderPool {
    public final int capacity;

    public StringBuilderPool(int capacity) {
        this.capacity = capacity;
    }
}
