package unnamed;

/**
 * A listener registration that cancel removes.
 */
public interface Subscription {
    void cancel();
}
