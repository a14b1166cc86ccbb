package unnamed;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Small array-backed map; entries are also reachable by index.
 */
public final class CallbackMap {
    public final ArrayList<Object> keys;
    public final ArrayList<Object> values;

    public CallbackMap(int capacity) {
        this.keys = new ArrayList<>(capacity);
        this.values = new ArrayList<>(capacity);
    }

    public final int indexOfKey(Object key) {
        for (int i = 0; i < keys.size(); i++) {
            if (Objects.equals(keys.get(i), key)) {
                return i;
            }
        }
        return -1;
    }

    public final Object get(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? values.get(index) : null;
    }

    public final Object put(Object key, Object value) {
        int index = indexOfKey(key);
        if (index >= 0) {
            return values.set(index, value);
        }
        keys.add(key);
        values.add(value);
        return null;
    }

    public final Object valueAt(int index) {
        return values.get(index);
    }

    public final Object removeAt(int index) {
        keys.remove(index);
        return values.remove(index);
    }

    public final Object remove(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? removeAt(index) : null;
    }

    public final int size() {
        return keys.size();
    }
}
