package unnamed;

import java.util.Arrays;

/**
 * Open-addressing hash set. metadata holds one control byte per slot, eight per long, lowest byte
 * first: a byte below 128 marks an occupied slot whose element is at the same index of elements,
 * 0x80 an empty slot and 0xFE a removed one. The last metadata word is a sentinel and is never
 * scanned, and the last scanned group has 7 slots, so capacity is 8 * (words - 1) - 1.
 */
public final class FlatObjectSet {
    private static final long EMPTY_GROUP = 0x8080808080808080L;
    public long[] metadata = {EMPTY_GROUP};
    public Object[] elements = new Object[0];
    public int size;

    public FlatObjectSet() {
    }

    private int capacity() {
        return elements.length;
    }

    private int tag(int slot) {
        return (int) (metadata[slot >> 3] >>> ((slot & 7) << 3)) & 255;
    }

    private void setTag(int slot, int tag) {
        int shift = (slot & 7) << 3;
        metadata[slot >> 3] = (metadata[slot >> 3] & ~(255L << shift)) | ((long) tag << shift);
    }

    private int find(Object element) {
        int capacity = capacity();
        if (capacity == 0) {
            return -1;
        }
        int hash = element != null ? element.hashCode() * -862048943 : 0;
        int slot = (hash >>> 7) % capacity;
        for (int probe = 0; probe < capacity; probe++) {
            int index = (slot + probe) % capacity;
            int tag = tag(index);
            if (tag == 128) {
                return -1;
            }
            if (tag < 128 && java.util.Objects.equals(elements[index], element)) {
                return index;
            }
        }
        return -1;
    }

    public final boolean contains(Object element) {
        return find(element) >= 0;
    }

    /** Adds element; false when it was already present. */
    public final boolean add(Object element) {
        if (find(element) >= 0) {
            return false;
        }
        if ((size + 1) * 8 > capacity() * 7) {
            resize(capacity() == 0 ? 7 : capacity() * 2 + 1);
        }
        insert(element);
        size++;
        return true;
    }

    private void insert(Object element) {
        int capacity = capacity();
        int hash = element != null ? element.hashCode() * -862048943 : 0;
        int index = (hash >>> 7) % capacity;
        while (tag(index) < 128) {
            index = (index + 1) % capacity;
        }
        elements[index] = element;
        setTag(index, hash & 127);
    }

    private void resize(int capacity) {
        Object[] oldElements = elements;
        long[] oldMetadata = metadata;
        elements = new Object[capacity];
        metadata = new long[(capacity + 1) / 8 + 1];
        Arrays.fill(metadata, EMPTY_GROUP);
        for (int i = 0; i < oldElements.length; i++) {
            if (((oldMetadata[i >> 3] >>> ((i & 7) << 3)) & 255) < 128) {
                insert(oldElements[i]);
            }
        }
    }

    public final boolean remove(Object element) {
        int index = find(element);
        if (index < 0) {
            return false;
        }
        elements[index] = null;
        setTag(index, 0xFE);
        size--;
        return true;
    }

    public final boolean isNotEmpty() {
        return size != 0;
    }

    public final void clear() {
        Arrays.fill(elements, null);
        Arrays.fill(metadata, EMPTY_GROUP);
        size = 0;
    }
}
