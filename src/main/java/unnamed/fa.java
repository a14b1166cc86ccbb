package unnamed;

/**
 * Released when an action mode could not be started.
 */
public interface fa {
    void close();
}
