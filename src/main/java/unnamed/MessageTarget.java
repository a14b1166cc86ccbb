package unnamed;

/** Receives a message posted by key. */
public interface MessageTarget {
    void handleMessage(int key, Object value);
}
