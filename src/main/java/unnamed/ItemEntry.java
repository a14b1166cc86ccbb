package unnamed;

public final class ItemEntry {
    public final Object key;

    public ItemEntry(Object key) {
        this.key = key;
    }
}
