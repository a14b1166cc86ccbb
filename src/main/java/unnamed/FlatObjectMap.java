package unnamed;

import java.util.Arrays;
import java.util.Objects;

/**
 * Open-addressing hash map laid out like FlatObjectSet: metadata control bytes (below 128 for an
 * occupied slot), with each occupied slot's key and value at the same index of keys and values.
 */
public class FlatObjectMap {
    private static final long EMPTY_GROUP = 0x8080808080808080L;
    public long[] metadata = {EMPTY_GROUP};
    public Object[] keys = new Object[0];
    public Object[] values = new Object[0];
    public int size;

    private int tag(int slot) {
        return (int) (metadata[slot >> 3] >>> ((slot & 7) << 3)) & 255;
    }

    private void setTag(int slot, int tag) {
        int shift = (slot & 7) << 3;
        metadata[slot >> 3] = (metadata[slot >> 3] & ~(255L << shift)) | ((long) tag << shift);
    }

    private static int hash(Object key) {
        return key != null ? key.hashCode() * -862048943 : 0;
    }

    private int find(Object key) {
        int capacity = keys.length;
        if (capacity == 0) {
            return -1;
        }
        int start = (hash(key) >>> 7) % capacity;
        for (int probe = 0; probe < capacity; probe++) {
            int index = (start + probe) % capacity;
            int tag = tag(index);
            if (tag == 128) {
                return -1;
            }
            if (tag < 128 && Objects.equals(keys[index], key)) {
                return index;
            }
        }
        return -1;
    }

    public final Object get(Object key) {
        int index = find(key);
        return index >= 0 ? values[index] : null;
    }

    /** Sets the value for key; returns the previous value or null. */
    public final Object put(Object key, Object value) {
        int index = find(key);
        if (index >= 0) {
            Object previous = values[index];
            values[index] = value;
            return previous;
        }
        if ((size + 1) * 8 > keys.length * 7) {
            resize(keys.length == 0 ? 7 : keys.length * 2 + 1);
        }
        insert(key, value);
        size++;
        return null;
    }

    private void insert(Object key, Object value) {
        int capacity = keys.length;
        int index = (hash(key) >>> 7) % capacity;
        while (tag(index) < 128) {
            index = (index + 1) % capacity;
        }
        keys[index] = key;
        values[index] = value;
        setTag(index, hash(key) & 127);
    }

    private void resize(int capacity) {
        Object[] oldKeys = keys;
        Object[] oldValues = values;
        long[] oldMetadata = metadata;
        keys = new Object[capacity];
        values = new Object[capacity];
        metadata = new long[(capacity + 1) / 8 + 1];
        Arrays.fill(metadata, EMPTY_GROUP);
        for (int i = 0; i < oldKeys.length; i++) {
            if (((oldMetadata[i >> 3] >>> ((i & 7) << 3)) & 255) < 128) {
                insert(oldKeys[i], oldValues[i]);
            }
        }
    }

    public final Object remove(Object key) {
        int index = find(key);
        if (index < 0) {
            return null;
        }
        Object previous = values[index];
        keys[index] = null;
        values[index] = null;
        setTag(index, 0xFE);
        size--;
        return previous;
    }

    public final void clear() {
        Arrays.fill(keys, null);
        Arrays.fill(values, null);
        Arrays.fill(metadata, EMPTY_GROUP);
        size = 0;
    }
}
