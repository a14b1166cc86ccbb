package unnamed;

/**
 * Presses in progress by key code, laid out like FlatObjectMap.
 */
public final class KeyPressTable extends FlatObjectMap {
    public final Object get(long key) {
        return get(Long.valueOf(key));
    }

    public final Object put(long key, Object value) {
        return put(Long.valueOf(key), value);
    }

    public final Object remove(long key) {
        return remove(Long.valueOf(key));
    }
}
