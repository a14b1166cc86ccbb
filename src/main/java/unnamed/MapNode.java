/*
 * Read-only map entry that pairs a key with an EntryValue and carries mutable next, prev and
 * marked fields for linking nodes together. Keys compare by equals but values compare by identity,
 * and setValue always throws.
 */
package unnamed;

import java.util.Map;

public final class MapNode implements Map.Entry, MapEntryMarker {
    public MapNode next;
    public MapNode prev;
    public boolean marked;
    public final Object key;
    public final EntryValue value;

    public MapNode(Object key, EntryValue value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Values match only when they are the same object, so two entries with equal but distinct
        // values are unequal.
        return (other instanceof MapNode) && this.key.equals(((MapNode) other).key) && this.value == ((MapNode) other).value;
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final int hashCode() {
        // Key and value must both be non-null. For example, a key hash of 2 and a value hash of 5
        // give 2*31+5 = 67.
        return this.key.hashCode() * 31 + this.value.hashCode();
    }

    @Override
    public final Object setValue(Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final String toString() {
        return "Entry(key=" + this.key + ", value=" + this.value + ")";
    }
}
