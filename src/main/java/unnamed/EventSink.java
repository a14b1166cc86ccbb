package unnamed;

/**
 * Receives state and item changes with their index.
 */
public interface EventSink {
    void onStateChanged(Object state, int index);

    void onItemChanged(ItemInfo item, int index);
}
