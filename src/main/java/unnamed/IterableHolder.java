package unnamed;

/**
 * Holds an Iterable whose elements are paired with their index (see IterableAdapter).
 */
public class IterableHolder {
    public final Object iterable;

    public IterableHolder(Object iterable) {
        this.iterable = iterable;
    }
}
