package unnamed;

/** Data stored under a key. */
public abstract class KeyedItem {
    public final String key;

    public KeyedItem(String key) {
        this.key = key;
    }
}
