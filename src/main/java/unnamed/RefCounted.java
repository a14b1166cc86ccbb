package unnamed;

/**
 * Something shared: counter counts its current users.
 */
public final class RefCounted {
    public final Object counter;

    public RefCounted(Object counter) {
        this.counter = counter;
    }
}
